/*
 * Builds a NewInstanceExpression from constructor syntax by wrapping the type name in a
 * ConstructorResolution located at that name's span.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

case class NewExpressionVisitor(context: Context, scope: Scope, alias: Option[TypeReference] = None, projection: VisitorEnvironment)
    extends ParseTreeBuilder[Expression](context) {

  override def visit(ctx: NewExpressionContext): Expression = {
    val resolution: ConstructorResolution = {
      val typeName: Identifier = convertNameNode(ctx.typeRef)
      new ConstructorResolution(typeName.span, scope, typeName)
    }

    val outer = if (ctx.alias != null) Some(convertExpr(context, ctx.alias, scope)) else None

    // The arguments stay as the raw ctx.arguments parse tree rather than resolved expressions.
    NewInstanceExpression(sourceSpan(ctx), scope, resolution, outer, Some(ctx.arguments), None)
  }

}
