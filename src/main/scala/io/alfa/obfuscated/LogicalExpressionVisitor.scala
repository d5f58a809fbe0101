/*
 * Turns a parsed binary logical expression into a LogicalOperation by resolving both operand
 * subtrees and looking up the operator from its token text.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

case class LogicalExpressionVisitor(context: Context,
                                    scope: Scope,
                                    alias: Option[TypeReference] = None,
                                    projection: VisitorEnvironment)
    extends ParseTreeBuilder[Expression](context) {

  override def visit(ctx: LogicalExpressionContext): Expression = {
    // The operand resolver is given None instead of the alias, so the alias is attached to the
    // resulting operation only.
    val resolver = new ExpressionVisitorImpl(context, scope, None, DefaultFlags.flags, projection)

    val left: Expression = resolver.resolve(ctx.left)
    val right: Expression = resolver.resolve(ctx.right)

    val operator = LogicalOperators.withName(convertToken(ctx.operator).text)

    LogicalOperation(alias, operator, left, right)
  }

}
