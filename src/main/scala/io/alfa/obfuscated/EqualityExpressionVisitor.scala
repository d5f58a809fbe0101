/*
 * Builds an EqualityExpression from a parsed comparison. Each operand is resolved by its own
 * expression visitor with default flags and no expected type. The operator token's text picks the
 * EqualityOperator value.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

case class EqualityExpressionVisitorImpl(context: Context,
                                     scope: Scope,
                                     typeInfo: Option[TypeReference] = None,
                                     settings: VisitorEnvironment
                                    ) extends ParseTreeBuilder[Expression](context) {

  override def visit(ctx: EqualityExpressionContext): Expression = toEqualityExpression(ctx)

  def toEqualityExpression(ctx: EqualityExpressionContext): Expression = {
    val left = ExpressionVisitorImpl(context, scope, None, DefaultFlags.defaults, settings).resolve(ctx.left)
    val right = ExpressionVisitorImpl(context, scope, None, DefaultFlags.defaults, settings).resolve(ctx.right)
    // withName throws NoSuchElementException if the token text matches no operator name.
    val value = EqualityOperator.withName(convertToken(ctx.operator).text)
    EqualityExpression(value, left, right)
  }

}
