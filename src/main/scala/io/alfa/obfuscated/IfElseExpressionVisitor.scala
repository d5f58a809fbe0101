/*
 * Turns an if-else parse node into a Conditional. Its args are resolved with the default data type
 * as fallback, while the visitor's own fallback and the raw node are passed to the Conditional.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

case class IfElseExpressionVisitorImpl(context: Context, scope: Scope, fallback: Option[TypeReference], binding: VisitorEnvironment) extends ParseTreeBuilder[Expression](context) {
   override def visit(source: IfElseExpressionContext): Expression = buildIfElse(source)
   def buildIfElse(source: IfElseExpressionContext): Expression = {
      val resolved = new ExpressionVisitorImpl(context, scope, Some(DataTypes.defaultType()), DefaultFlags.standard(), binding).resolve(source.args)
      new Conditional(sourceSpan(source), fallback, resolved, Some(source), scope)
   }
}
