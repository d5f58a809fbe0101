/*
 * Builds a method call node from parsed call syntax. It resolves the optional target and each
 * named or positional argument, then picks the type reference for the node. It may then route the
 * call through a receiver scope and wrap the result in parentheses.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

case class MethodCallExpressionVisitor(context: Context,
                                       scope: Scope,
                                       alias: Option[TypeReference] = None,
                                       projection: VisitorEnvironment)
    extends ParseTreeBuilder[Expression](context) {

  override def visit(ctx: MethodCallExpressionContext): Expression = {
    val resolver = new ExpressionVisitorImpl(context, scope, alias, DefaultFlags.flags, projection)
    val call: MethodCallNode = {
      val methodCall = ctx.methodCall
      val methodName = convertNode[Identifier](methodCall.name)
      val target: Option[Expression] = if (methodCall.target != null) Some(resolver.resolve(methodCall.target)) else None

      // zipWithIndex pairs each argument with its zero-based position, so f(a, y = b) gives
      // ((None, a), 0) and ((Some(y), b), 1).
      val args: Seq[((Option[Identifier], Expression), Int)] = if (methodCall.args != null) {
        nodesWithoutErrors(methodCall.args.params).map { param =>
          val name: Option[Identifier] = convertNodeOptional[Identifier](param.name)
          // Each argument gets a fresh resolver with no alias, so the call's alias never reaches
          // an argument value.
          val value: Expression = new ExpressionVisitorImpl(context, scope, None, DefaultFlags.flags, projection).resolve(param.value)
          name -> value
        }.zipWithIndex
      } else {
        Nil
      }

      val extra: Option[TypeReference] =
        if (ctx.methodCall.extra != null) Some(convertExpr(context, ctx.methodCall.extra, scope)) else None
      // An explicit extra type takes precedence over the alias for the node's type slot, and extra
      // is also passed on unchanged as the last field.
      val extraOrAlias = if (extra.isDefined) extra else alias
      MethodCallNode(sourceSpan(ctx), scope, extraOrAlias, target, methodName, args, extra)
    }

    val node: Expression = if (ctx.receiver != null) {
      new ScopedExpressionVisitor(context, scope, pushScope = None, call = Some(call)).visit(ctx.receiver)
    } else {
      call
    }

    if (ctx.parens != null) {
      ParenthesizedExpression(sourceSpan(ctx), node)
    } else {
      node
    }
  }

}
