/*
 * Resolves each expression of a parsed expression list, in source order, with one shared
 * expression visitor that carries this visitor's expected type.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

import scala.collection.JavaConverters._

case class ExpressionSequenceVisitorImpl(context: Context,
                                     scope: Scope,
                                     typeInfo: Option[TypeReference],
                                     settings: VisitorEnvironment
                                    ) extends ParseTreeBuilder[Seq[Expression]](context) {

  override def visit(ctx: ExpressionListContext): Seq[Expression] = toExpressionList(ctx)

  def toExpressionList(ctx: ExpressionListContext): Seq[Expression] = {
    val resolver = ExpressionVisitorImpl(context, scope, typeInfo, DefaultFlags.defaults, settings)
    // asScala wraps the Java list, so mapping it yields a Scala Seq, and an empty list gives an
    // empty Seq.
    ctx.expressions.asScala.map(resolver.resolve)
  }
}
