package io.alfa.obfuscated

import io.alfa.core.Context

import scala.collection.JavaConverters._

case class ExpressionSequenceVisitorImpl(context: Context,
                                     scope: Scope,
                                     typeInfo: Option[Alias],
                                     settings: ExpressionSettings
                                    ) extends ParseTreeBuilder[Seq[Expression]](context) {

  override def visit(ctx: ExpressionList): Seq[Expression] = toExpressionList(ctx)

  def toExpressionList(ctx: ExpressionList): Seq[Expression] = {
    // One resolver, given this visitor's typeInfo, resolves every element.
    val resolver = ExpressionResolver(context, scope, typeInfo, DefaultFlags.defaults, settings)
    // Source order is kept. An empty list gives an empty sequence.
    ctx.expressions.asScala.map(resolver.resolve)
  }
}
