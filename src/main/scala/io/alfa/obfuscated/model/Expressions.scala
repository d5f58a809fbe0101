/*
 * Models the language's value expressions as a tree of immutable nodes, each able to give its
 * SourceSpan. Grammar-backed nodes build their span from the start and stop tokens of their parse
 * context, while binary operators take theirs from their two operands. The three enumerations use
 * the operator symbols as value names, so the parsed symbol text maps straight to a value. A
 * Conditional is both an expression and a Flow: its branches are flattened into lines through
 * Conditional.flow, which reads the steps that function bodies are made of.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._
import org.antlr.v4.runtime.Token

/** A value expression. */
trait Expression {
  def span: SourceSpan
  /**
   * The default visits nothing, so a visitor only reaches nodes that override this, such as
   * ValueLiteral.
   */
  def accept(visitor: ModelVisitor): Unit = ()

  /** Whether this is `none`. */
  def isNone: Boolean = false
}

object EqualityOperator extends Enumeration {
  /**
   * Each value is named by its symbol, so withName("<=") gives le and le.toString gives "<=".
   */
  val eq = Value("=="); val ne = Value("!="); val lt = Value("<"); val le = Value("<="); val gt = Value(">"); val ge = Value(">=")
}

object LogicalOperators extends Enumeration {
  val and = Value("&&"); val or = Value("||")
}

object MathOperators extends Enumeration {
  val times = Value("*"); val div = Value("/"); val mod = Value("%"); val plus = Value("+"); val minus = Value("-")
}

/** The tests a decision cell can apply to a text. */
object ExpressionKind extends Enumeration {
  val matches, contains = Value
}

/** How a decision table picks among the rows that match. */
object HitPolicy extends Enumeration {
  type HitPolicy = Value
  /**
   * These values are named by their identifiers, so their toString values are "unique", "first",
   * "any" and "collect".
   */
  val unique, first, any, collect = Value

  /**
   * Compares exactly against each value's name: "first" is valid but "First" is not. Unlike
   * withName, an unknown name gives false rather than throwing.
   */
  def isValid(name: String): Boolean = values.exists(_.toString == name)
}

/** A literal value of the language. */
abstract class Literal(val span: SourceSpan, alias: Option[TypeReference]) extends Expression {
  def evaluate: Any
  def getType: TypeReference
  /**
   * Validation is the format check alone, and the base check does nothing until a subclass
   * overrides validateFormat.
   */
  def validate(context: Context): Unit = validateFormat(context)
  def validateFormat(context: Context): Unit = ()

  /** The type an optional declared type stands for. */
  def lookup(alias: TypeReference): TypeReference = alias match {
    // Unwraps optional types recursively, so an optional of an optional of a type gives that inner
    // type; any other type is returned unchanged.
    case o: OptionalDataType => lookup(o.componentType)
    case other               => other
  }
}

trait DateExpr; trait DatetimeExpr; trait DatetimetzExpr; trait DurationExpr; trait PeriodExpr; trait NumberExpr

/** A number as written, with the scalar type it has on its own. */
case class NumericLexeme(unit: TypeReference, value: Number, span: SourceSpan, text: String)

class PeriodValue(val period: java.time.Period) {
  /**
   * Delegates to java.time.Period, which prints the ISO-8601 form; for example, Period.of(1, 2, 3)
   * prints as "P1Y2M3D".
   */
  override def toString: String = period.toString
}

/** A string or boolean literal. */
case class ValueLiteral(alias: Option[TypeReference], text: Identifier, getType: TypeReference) extends Literal(text.span, alias) {
  /**
   * A literal has no children, so exit follows enter directly.
   */
  override def accept(visitor: ModelVisitor): Unit = { visitor.enter(this); visitor.exit(this) }
  /**
   * Gives a Boolean only when the type equals the boolean scalar type. Scala's toBoolean accepts
   * "true" or "false" in any case and throws IllegalArgumentException on any other text. Every
   * other type gives the raw text as a String.
   */
  override def evaluate: Any = if (getType == ScalarType(ScalarTypes.booleanType)) text.text.toBoolean else text.text
  /**
   * Prints the label of the identifier's span, not text.text.
   */
  override def toString: String = text.span.label
}

case class MapExpr(entries: Seq[(Expression, Expression)], mapType: Option[TypeReference], start: Token, stop: Token) extends Expression {
  /**
   * The span runs from the start token to the stop token, so it covers the whole map expression.
   */
  def span: SourceSpan = TokenSpan(start, stop)
}

case class SetExpr(elements: Seq[Expression], setType: Option[TypeReference], start: Token, stop: Token) extends Expression {
  def span: SourceSpan = TokenSpan(start, stop)
}

/** An expression that could not be given a value; its problem is reported where it is made. */
class TypeError(val span: SourceSpan, val expected: String, val message: String) extends Expression {
  def this(at: Token, context: Context, expected: String, message: String) = {
    // Scala requires the primary constructor call first, so span is set before the report below
    // uses it. Only this token-based constructor reports; the primary one does not.
    this(TokenSpan(at), expected, message)
    context.report(Diagnostic(span, ErrorLevel, Nil, message))
  }
}

case class DecisionExpression(decision: DecisionCellsContext, cells: List[Expression]) extends Expression {
  def span: SourceSpan = TokenSpan(decision.start, decision.stop)
}

case class DecisionBranch(item: AnyCellContext, expected: Option[TypeReference] = None, input: Option[Expression]) extends Expression {
  def span: SourceSpan = TokenSpan(item.start, item.stop)
}

case class TypedValueExpr(node: TypeCellContext, tpe: Option[TypeUtils], typed: Boolean = false) extends Expression {
  def span: SourceSpan = TokenSpan(node.start, node.stop)
}

case class ConditionExpr(node: ConditionCellContext, expected: Option[TypeReference], hasType: Boolean, thenExpr: Expression,
                         elseExpr: Expression) extends Expression {
  def span: SourceSpan = TokenSpan(node.start, node.stop)
}

case class EnumValueExpr(node: ComparisonCellContext, op: EqualityOperator.Value, value: Expression) extends Expression {
  def span: SourceSpan = TokenSpan(node.start, node.stop)
}

case class TypedEnumExpr(node: MatchCellContext, expected: Option[TypeReference], kind: ExpressionKind.Value, value: Expression)
    extends Expression {
  def span: SourceSpan = TokenSpan(node.start, node.stop)
}

/**
 * Each rule pairs a row's decision cells with the expression that row gives.
 */
case class DecisionTable(span: SourceSpan, scope: Scope, inputs: Seq[Expression], hitPolicy: Option[HitPolicy.HitPolicy],
                         rules: Seq[(DecisionExpression, Expression)]) extends Expression

trait BinaryExpr extends Expression {
  def left: Expression
  def right: Expression
  /**
   * Derived from the operands by merging the left span with the right span. No operator token is
   * kept, so a binary node has no span of its own.
   */
  def span: SourceSpan = left.span.merge(right.span)
}

case class EqualityExpression(op: EqualityOperator.Value, left: Expression, right: Expression) extends BinaryExpr

case class LogicalOperation(alias: Option[TypeReference], op: LogicalOperators.Value, left: Expression, right: Expression)
    extends BinaryExpr

case class MathOperation(alias: Option[TypeReference], op: MathOperators.Value, left: Expression, right: Expression)
    extends BinaryExpr

case class MethodCallNode(span: SourceSpan, scope: Scope, tpe: Option[TypeReference], target: Option[Expression], name: Identifier,
                          args: Seq[((Option[Identifier], Expression), Int)], extra: Option[TypeReference]) extends Expression

case class ParenthesizedExpression(span: SourceSpan, inner: Expression) extends Expression

case class NewInstanceExpression(span: SourceSpan, scope: Scope, resolution: ConstructorResolution, outer: Option[TypeReference],
                                 args: Option[CallArgsContext], last: Option[Expression] = None) extends Expression

/** The condition and branches of an if expression. */
case class IfElseArgsExpr(span: SourceSpan, condition: Expression, thenBranch: Seq[Node], elseBranch: Option[Seq[Node]])
    extends Expression

trait IfElseExpr extends Expression

/** An if expression; as a step of a function it is a flow with a then and an else branch. */
class Conditional(val span: SourceSpan, val expected: Option[TypeReference], val args: Expression,
                  val source: Option[IfElseExpressionContext], val scope: Scope) extends IfElseExpr with Flow {
  /**
   * The condition's text as parsed. An instance built without a parse context has no lines.
   */
  def lines: Seq[String] = source.map(s => Seq(s.args.condition.getText)).getOrElse(Nil)

  /**
   * Branch steps are only available when args is an IfElseArgsExpr; any other args give an empty
   * flow.
   */
  def thenFlow: Flow = args match {
    case a: IfElseArgsExpr => Conditional.flow(a.thenBranch)
    case _                 => StepFlow(Nil)
  }

  /**
   * None both when there is no else branch and when args is not an IfElseArgsExpr.
   */
  def elseFlow: Option[Flow] = args match {
    case a: IfElseArgsExpr => a.elseBranch.map(Conditional.flow)
    case _                 => None
  }
}

object Conditional {
  /** A branch's steps as one flow of their lines. */
  def flow(steps: Seq[Node]): Flow = StepFlow(steps.flatMap {
    case ActivityStep(f)   => f.lines
    case l: LoopStep       => l.body.lines
    case ConcurrentStep(f) => f.lines
    case _                 => Nil
  })
}

/** The field values of a fragment, checked against each other. */
case class Fragment(span: SourceSpan, names: Seq[Identifier], values: Seq[(Identifier, Expression)])

case class FragmentExpression(span: SourceSpan, scope: Scope, resolution: ConstructorResolution, fragment: Fragment) extends Expression

/** A name that refers to a value or, for a type alias, to a type. */
case class ReferenceExpression(span: SourceSpan, scope: Option[Scope] = None, name: Identifier, expected: Option[TypeReference] = None,
                               qualifier: Option[Expression] = None, isType: Boolean = false, resolved: Option[TypeReference] = None)
    extends Expression

object ReferenceExpression {
  /**
   * These helpers return the same None values as the constructor's defaults for scope, expected,
   * qualifier and resolved.
   */
  def defaultSpan(): Option[Scope] = None
  def defaultPrimaryOption(): Option[TypeReference] = None
  def defaultSecondaryOption(): Option[Expression] = None
  def defaultTertiaryOption(): Option[TypeReference] = None
}

case class QualifiedNameExpr(span: SourceSpan, names: Seq[Identifier]) extends Expression
case class TupleExpr(span: SourceSpan, items: Seq[Expression]) extends Expression
case class CastExpr(span: SourceSpan, tpe: TypeReference, value: Expression) extends Expression
case class TypeOfExpr(span: SourceSpan, value: Expression) extends Expression
case class FieldAccessExpr(span: SourceSpan, target: Expression, field: Identifier) extends Expression
case class UnaryExpr(span: SourceSpan, op: String, operand: Expression) extends Expression
case class LambdaExpr(span: SourceSpan, params: Seq[FieldDescriptor], body: Expression) extends Expression
case class LetExpr(span: SourceSpan, name: Identifier, tpe: Option[TypeReference], value: Expression, body: Expression) extends Expression
case class ListExpr(span: SourceSpan, items: Seq[Expression]) extends Expression
case class OptionalExpr(span: SourceSpan, value: Option[Expression]) extends Expression {
  /**
   * Only an OptionalExpr with no value counts as none; every other expression keeps the trait's
   * false.
   */
  override def isNone: Boolean = value.isEmpty
}
case class AssignmentExpr(span: SourceSpan, target: Expression, value: Expression) extends Expression
case class ReturnExpr(span: SourceSpan, value: Option[Expression]) extends Expression
case class ThrowExpr(span: SourceSpan, value: Expression) extends Expression
case class VarDeclExpr(span: SourceSpan, element: ElementDeclaration, init: Option[Expression]) extends Expression
case class BlockExpr(span: SourceSpan, steps: Seq[Node]) extends Expression
case class FunctionCallExpr(span: SourceSpan, name: Identifier, args: Seq[Expression]) extends Expression
