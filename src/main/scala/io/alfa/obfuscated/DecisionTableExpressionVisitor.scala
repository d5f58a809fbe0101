/*
 * Builds a DecisionTable node from a parsed decision table. The input expressions are resolved
 * first and passed to the decision visitor, so they must exist before any rule is read. Each rule
 * then becomes a pair of its resolved decision and resolved result, and the optional hit policy
 * text is checked against HitPolicy's names.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

case class DecisionTableExpressionVisitorImpl(context: Context,
                                          scope: Scope,
                                          typeInfo: Option[TypeReference],
                                          settings: VisitorEnvironment
                                    ) extends ParseTreeBuilder[DecisionTable](context) {

  override def visit(ctx: DecisionTableContext): DecisionTable = toDecisionTable(ctx)

  def toDecisionTable(ctx: DecisionTableContext): DecisionTable = {
    val inputs = ExpressionSequenceVisitorImpl(context, scope, None, settings).toExpressionList(ctx.inputs)
    // The decision visitor receives the resolved inputs, so each rule's decision is resolved
    // against them.
    val decisionVisitor = DecisionExpressionVisitorImpl(context, scope, None, inputs, settings)

    val resolver = ExpressionVisitorImpl(context, scope, None, DefaultFlags.defaults, settings)

    // nodesWithoutErrors drops rules whose nodes carry parse errors, so the table can hold fewer
    // rules than the source.
    val rules = nodesWithoutErrors(ctx.rules).map { rule =>
      val decision = decisionVisitor.resolveDecision(rule.decision)
      val expr = resolver.resolve(rule.result)
      decision -> expr
    }

    val hitPolicy = {
      var hitPolicy: Option[HitPolicy.HitPolicy] = None
      val option = convertNodeOptional(ctx.hitPolicy)
      if (option.isDefined) {
        // An unknown hit policy is reported as an error, and the table is still built with no hit
        // policy.
        if (!HitPolicy.isValid(option.get.text)) {
          context.report(
            option.get.token,
            ErrorLevel,
            s"match hit policy needs to be one of ${HitPolicy.values.mkString(", ")}")
        } else {
          hitPolicy = Some(HitPolicy.withName(option.get.text))
        }
      }
      hitPolicy
    }

    DecisionTable(
      sourceSpan(ctx),
      scope,
      inputs,
      hitPolicy,
      rules
    )

  }
}
