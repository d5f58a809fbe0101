/*
 * Builds Expression trees from ANTLR parse contexts. ExpressionVisitorImpl.resolve matches the
 * context's class and either hands it to a dedicated visitor that gets the same context, scope,
 * expected type and settings, or builds the node itself, recursing for sub-expressions.
 * ScopedExpressionVisitor, LambdaExpressionVisitorImpl, FragmentBuilder and ExpressionConverter
 * each create an ExpressionVisitorImpl with default flags and no expected type, then resolve
 * through it. The only shared state is the Context passed down, which literals and duplicate
 * fragment fields are checked against.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._
import org.antlr.v4.runtime.ParserRuleContext

import scala.collection.JavaConverters._

/**
 * Turns a value expression into an Expression: dispatches each kind of expression to its visitor.
 * expectedType is the type the expression is expected to have, if known.
 */
case class ExpressionVisitorImpl(context: Context, scope: Scope, expectedType: Option[TypeReference] = None,
                                 modifiers: Modifiers = Modifiers.empty, settings: VisitorEnvironment)
    extends ParseTreeBuilder[Expression](context) {

  /**
   * A copy of this visitor whose expected type is replaced (none by default), so an element, a
   * field target or a let value does not inherit the outer expected type; modifiers and settings
   * carry over.
   */
  private def nested(expected: Option[TypeReference] = None) =
    ExpressionVisitorImpl(context, scope, expected, modifiers, settings)

  /**
   * The identifier's span covers the whole token, and its text is the token's unquoted form.
   */
  private def unquoted(token: org.antlr.v4.runtime.Token): Identifier = Identifier(tokenSpan(token), token.unquoted)

  /** Literals are checked as they are made. */
  private def validated(literal: Literal): Literal = {
    // The check runs against context, and the literal is returned whatever it finds, so a literal
    // that fails still becomes part of the tree.
    literal.validate(context)
    literal
  }

  /**
   * A context of a class not matched below raises a MatchError.
   */
  def resolve(ctx: ParserRuleContext): Expression = ctx match {
    case c: MethodCallExpressionContext => MethodCallExpressionVisitor(context, scope, expectedType, settings).visit(c)
    case c: MathExpressionContext       => MathExpressionVisitor(context, scope, expectedType, settings).visit(c)
    case c: EqualityExpressionContext   => EqualityExpressionVisitorImpl(context, scope, expectedType, settings).visit(c)
    case c: LogicalExpressionContext    => LogicalExpressionVisitor(context, scope, expectedType, settings).visit(c)
    case c: NewExpressionContext        => NewExpressionVisitor(context, scope, expectedType, settings).visit(c)
    case c: BracesExpressionContext     => BracesExpressionVisitorImpl(context, scope, expectedType, settings).visit(c)
    case c: FragmentExpressionContext   => FragmentExpressionVisitorImpl(context, scope, expectedType, settings).visit(c)
    case c: IfElseExpressionContext     => IfElseExpressionVisitorImpl(context, scope, expectedType, settings).visit(c)
    case c: DecisionTableContext        => DecisionTableExpressionVisitorImpl(context, scope, expectedType, settings).visit(c)
    case c: LambdaExpressionContext     => LambdaExpressionVisitorImpl(context, scope, expectedType, settings).visit(c)
    // The branches are statement blocks, built by a fresh ActivityBuilder with error nodes
    // dropped; the else branch is None when the source has none.
    case c: IfElseArgsContext =>
      val steps = new ActivityBuilder(context, scope, None)
      def block(b: BlockContext) = nodesWithoutErrors(b.statements).map(steps.build)
      IfElseArgsExpr(sourceSpan(c), nested().resolve(c.condition), block(c.thenBranch), Option(c.elseBranch).map(block))
    // Parentheses, unary operands and let bodies call resolve on this visitor, so they keep the
    // outer expected type, while the other sub-expressions go through nested() and lose it.
    case c: ParenExpressionContext     => ParenthesizedExpression(sourceSpan(c), resolve(c.inner))
    case c: TupleExpressionContext     => TupleExpr(sourceSpan(c), nested().resolve(c.first) +: c.rest.expressions.asScala.map(nested().resolve))
    case c: FieldAccessExpressionContext => FieldAccessExpr(sourceSpan(c), nested().resolve(c.target), convertNode(c.field))
    case c: UnaryExpressionContext     => UnaryExpr(sourceSpan(c), c.operator.getText, resolve(c.operand))
    case c: CastExpressionContext      => CastExpr(sourceSpan(c), convertExpr(context, c.targetType, scope), nested().resolve(c.value))
    case c: TypeOfExpressionContext    => TypeOfExpr(sourceSpan(c), nested().resolve(c.value))
    case c: LetExpressionContext =>
      val tpe = Option(c.typeSpec).map(t => convertExpr(context, t.typeExpression, scope))
      // The declared type, when given, is the expected type of the bound value; the body is
      // resolved under the outer expected type.
      LetExpr(sourceSpan(c), convertNode(c.name), tpe, nested(tpe).resolve(c.value), resolve(c.body))
    case c: OptionalExpressionContext  => OptionalExpr(sourceSpan(c), Option(c.value).map(nested().resolve))
    case c: ListExpressionContext      => ListExpr(sourceSpan(c), Option(c.items).map(_.expressions.asScala.map(nested().resolve)).getOrElse(Nil))
    // The parsed number gets expectedType as its alias before the check; if parsing fails, the
    // result is a TypeError node rather than a thrown exception.
    case c: NumberContext              => parseNumber(c).map(n => validated(n.copy(alias = expectedType))).getOrElse(new TypeError(sourceSpan(c), "number", "Failed to parse number"))
    case c: ScalarLiteralContext =>
      val text = unquoted(c.value)
      // The token type picks the scalar: DECIMAL becomes a BigDecimal of the unquoted text (so
      // "1.50" keeps scale 2), STRING becomes a string, and any other token becomes a boolean.
      validated(c.value.getType match {
        case GrammarParser.DECIMAL =>
          NumberLiteral(expectedType, NumericLexeme(ScalarType(ScalarTypes.decimalType), new java.math.BigDecimal(text.text), text.span, text.text))
        case GrammarParser.STRING => ValueLiteral(expectedType, text, ScalarType(ScalarTypes.stringType))
        case _                    => ValueLiteral(expectedType, text, ScalarType(ScalarTypes.booleanType))
      })
    case c: TemporalLiteralContext =>
      val text = unquoted(c.text)
      // Any keyword other than the four matched here falls to a period literal.
      validated(c.kind.getText match {
        case "date"       => DateLiteral(expectedType, text)
        case "datetime"   => DatetimeLiteral(expectedType, text)
        case "datetimetz" => DatetimetzLiteral(expectedType, text)
        case "duration"   => DurationLiteral(expectedType, text)
        case _            => PeriodLiteral(expectedType, text)
      })
    // The reference keeps the scope and the expected type, so the name can be looked up later.
    case c: VarRefExpressionContext => ReferenceExpression(sourceSpan(c), Some(scope), convertNode(c.name), expectedType)
    case c: CallTargetContext       => QualifiedNameExpr(sourceSpan(c), convertNodes(c.names))
  }
}

/** Resolves an expression in a scope of its own; with a call, the expression is the call's receiver. */
case class ScopedExpressionVisitor(context: Context, scope: Scope, pushScope: Option[Scope], call: Option[MethodCallNode]) {

  /**
   * pushScope, when present, replaces the outer scope; no expected type is passed.
   */
  def resolveExpression(ctx: ParserRuleContext): Expression =
    ExpressionVisitorImpl(context, pushScope.getOrElse(scope), None, DefaultFlags.Default, VisitorEnvironment.default).resolve(ctx)

  def visit(receiver: ParserRuleContext): Expression = {
    val target = resolveExpression(receiver)
    // With a call, the resolved receiver becomes its target and the span is widened from the
    // receiver to the call; without one, the receiver is returned as it is.
    call.map(c => c.copy(span = target.span.merge(c.span), target = Some(target))).getOrElse(target)
  }
}

case class LambdaExpressionVisitorImpl(context: Context, scope: Scope, expectedType: Option[TypeReference], settings: VisitorEnvironment)
    extends ParseTreeBuilder[Expression](context) {

  /**
   * The body is resolved in the lambda's enclosing scope with no expected type.
   */
  override def visit(ctx: LambdaExpressionContext): Expression =
    LambdaExpr(sourceSpan(ctx), convertParams(ctx.params),
      ExpressionVisitorImpl(context, scope, None, DefaultFlags.Default, settings).resolve(ctx.body))
}

/** The statement builder under the names its Java companion reads. */
case class StatementVisitorImpl(context: Context, scope: Scope, expectedType: Option[TypeReference])
    extends ActivityBuilder(context, scope, expectedType)

/** The field names of a fragment's type that the fragment may set. */
object Identifiers {
  /**
   * Yields a one-element sequence holding the resolution's name.
   */
  def collect(context: Context, resolution: ConstructorResolution): Seq[Identifier] = Seq(resolution.name)
}

/** Builds the field values of a fragment; with strict set, a field given twice is reported. */
class FragmentBuilder(context: Context, scope: Scope, identifiers: Seq[Identifier], resolution: ConstructorResolution,
                      settings: VisitorEnvironment) extends ParseTreeBuilder[Fragment](context) {

  def build(span: SourceSpan, parts: PartsContext, strict: Boolean): Fragment = {
    val resolver = ExpressionVisitorImpl(context, scope, None, DefaultFlags.Default, settings)
    // Assignments that hold errors are dropped; each remaining name is paired with its resolved
    // value, in source order.
    val values = nodesWithoutErrors(parts.assigns)
      .map(a => convertNode(a.name) -> resolver.resolve(a.value))
    if (strict)
      // Each name given more than once is reported once, at its second occurrence: for a=1, b=2,
      // a=3 the report falls on a=3. Every pair, duplicates included, still goes into the
      // Fragment.
      values.groupBy(_._1.text).values.filter(_.size > 1).foreach { twice =>
        context.report(twice(1)._1.span, ErrorLevel, s"Field ${twice.head._1.text} is set twice")
      }
    Fragment(span, identifiers, values)
  }
}

/** Converts a value expression with no expected type. */
class ExpressionConverter(context: Context, scope: Scope) {
  /**
   * No expected type, empty modifiers and the default environment.
   */
  def convert(ctx: ParserRuleContext): Expression =
    new ExpressionVisitorImpl(context, scope, None, Modifiers.empty, VisitorEnvironment.default).resolve(ctx)
}
