/*
 * Turns a fragment-expression parse node into a FragmentExpression. The head yields a constructor
 * resolution, and each argument, named or not, is resolved as a separate expression. The fragment
 * parts are built by FragmentBuilder against identifiers collected from the configured resolution.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

case class FragmentExpressionVisitorImpl(context: Context, scope: Scope, fallback: Option[TypeReference], binding: VisitorEnvironment) extends ParseTreeBuilder[Expression](context) {
   override def visit(source: FragmentExpressionContext): Expression = buildFragment(source)
   def buildFragment(source: FragmentExpressionContext): Expression = {
      val head = convertHead(source.head)
      val resolution = new ConstructorResolution(head.owner(), scope, head)
      // A missing argument list gives Nil and error nodes are skipped. Each value is resolved by a
      // fresh ExpressionVisitorImpl with no fallback type.
      val arguments = (if ((source.args == null)) Nil else nodesWithoutErrors(source.args.argument()))
       .map(
         (argument) => (
           convertNodeOptional(argument.name), new ExpressionVisitorImpl(context, scope, None, DefaultFlags.standard(), binding).resolve(argument.value)
         )

       )

      // Runs before Identifiers.collect and FragmentBuilder, which both read this resolution.
      resolution.configure(context, binding)

      val identifiers = Identifiers.collect(context, resolution)
      val fragment = (
        new FragmentBuilder(context, scope, identifiers, resolution, binding)
         .build(sourceSpan(source), source.parts(), true)
      )

      // The arguments go only into this copy; the builder above received the resolution without
      // them.
      new FragmentExpression(sourceSpan(source), scope, resolution.copy(args = arguments), fragment)
   }
}
