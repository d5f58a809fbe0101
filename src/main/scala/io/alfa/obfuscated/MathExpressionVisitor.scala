/*
 * Turns a parsed binary arithmetic expression into a MathOperation: it resolves the left and then
 * the right operand, and maps the operator token's text to a MathOperators value.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

case class MathExpressionVisitor(context: Context,
                                 scope: Scope,
                                 alias: Option[TypeReference] = None,
                                 projection: VisitorEnvironment)
    extends ParseTreeBuilder[Expression](context) {

  override def visit(ctx: MathExpressionContext): Expression = {
    // The alias is passed to the operand resolver as well as to the final operation.
    val resolver = new ExpressionVisitorImpl(context, scope, alias, DefaultFlags.flags, projection)

    val left: Expression = resolver.resolve(ctx.left)
    val right: Expression = resolver.resolve(ctx.right)

    val operator = MathOperators.withName(convertToken(ctx.operator).text)

    MathOperation(alias, operator, left, right)
  }

}
