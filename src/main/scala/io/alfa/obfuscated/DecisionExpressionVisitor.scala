/*
 * Builds a DecisionExpression from one row of decision cells, turning each cell into an expression
 * by its node kind while keeping row order. Value and condition cells are resolved through a
 * ScopedExpressionVisitor with no expected type. Comparison and match cells resolve their operand
 * through an ExpressionVisitorImpl. Wildcard cells are paired by position with the supplied items.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

case class DecisionExpressionVisitorImpl(context: Context,
                                     scope: Scope,
                                     expectedType: Option[TypeReference],
                                     items: Seq[Expression],
                                     implicit val typeResolver: VisitorEnvironment) extends ParseTreeBuilder[DecisionExpression](context) {

  override def visit(decision: DecisionCellsContext): DecisionExpression = {
    resolveDecision(decision)
  }

  def resolveDecision(decision: DecisionCellsContext): DecisionExpression = {
    val scoped = ScopedExpressionVisitor(context, scope, None, None)
    val resolver = new ExpressionVisitorImpl(context, scope, None, DefaultFlags.Default, typeResolver)

    // The cell's position in the row is the index used to look up its matching entry in items.
    val seq = decision.nodes.zipWithIndex.map(n => {
      val node = n._1
      val index = n._2
      // A node of any context type not listed here raises a MatchError.
      node match {
        case v: ValueCellContext => scoped.resolveExpression(v.node)
        case item: AnyCellContext =>
          // If items is shorter than the row, the branch gets None; for example, with two items a
          // wildcard at index 3 has no entry.
          val sequence = items.size > index match {
            case true => Some(items(index))
            case false => None
          }
          DecisionBranch(item, None, sequence)
        // A type cell without a type node yields an untyped value; otherwise the parsed type is
        // wrapped and the flag is set to true.
        case tv: TypeCellContext => tv.typeNode == null match {
          case true => TypedValueExpr(tv, None)
          case false =>
            val alias = TypeParser(context, scope).parse(tv.typeNode)
            TypedValueExpr(tv, Some(TypeUtils(alias = alias)), true)
        }
        // The presence of a type node becomes a boolean flag, and both the then and else parts are
        // resolved eagerly.
        case c: ConditionCellContext => ConditionExpr(c, None, c.typeNode != null, scoped.resolveExpression(c.thenNode), scoped.resolveExpression(c.elseNode))
        case e: ComparisonCellContext =>
          val value = EqualityOperator.withName(e.node.text)
          EnumValueExpr(e, value, resolver.resolve(e.value))
        case t: MatchCellContext =>
          val value = ExpressionKind.withName(t.node.text)
          TypedEnumExpr(t, None, value, resolver.resolve(t.value))
      }
    })
    DecisionExpression(decision, seq.toList)
  }
}
