/*
 * Builds TypeReference values from the type-expression parse tree, recursing through parse into
 * each nested type expression. Size and value constraints are read through bounds. Tuple and union
 * fields go through a FieldBuilder that shares this context and scope. parseWith instead resolves
 * a named type with argument expressions into a ConstructorResolution, resolving each argument
 * with a new ExpressionVisitorImpl.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

import scala.collection.JavaConverters._

/** Turns type expressions into data types, and type references with arguments into resolutions. */
case class TypeParser(context: Context, scope: Scope) extends ParseTreeBuilder[TypeReference](context) {

  /**
   * The FieldBuilder is lazy, so it is created only when a tuple or union type is first parsed.
   */
  private lazy val fields = new FieldBuilder(context, scope)

  /** A bound of a type: only literals are accepted. */
  private def bound(ctx: ExpressionContext): Option[Expression] = ctx match {
    // A bound that is absent is null in the parse tree and yields no bound.
    case null => None
    case literal @ (_: NumberContext | _: ScalarLiteralContext | _: TemporalLiteralContext) =>
      Some(ExpressionVisitorImpl(context, scope, None, DefaultFlags.Default, VisitorEnvironment.default).resolve(literal))
    case other =>
      // A bound that is not a literal is reported and dropped, so parsing goes on with that side
      // left open.
      context.report(other, ErrorLevel, s"A literal is needed here, not ${other.getText}")
      None
  }

  /**
   * The result is (min, max, pattern). A constraint that has a pattern yields no min or max, and
   * no constraint at all yields three Nones.
   */
  private def bounds(ctx: TypeConstraintContext): (Option[Expression], Option[Expression], Option[String]) =
    if (ctx == null) (None, None, None)
    else if (ctx.pattern != null) (None, None, Some(ctx.pattern.unquoted))
    else (bound(ctx.min), bound(ctx.max), None)

  /**
   * The match has no default case, so a TypeExpressionContext subclass that is not listed raises
   * MatchError.
   */
  def parse(ctx: TypeExpressionContext): TypeReference = ctx match {
    case c: ScalarTypeExprContext =>
      val (min, max, pattern) = bounds(c.constraint)
      // Only a scalar keeps the pattern part of its constraint.
      ScalarType(ScalarTypes.named(c.scalar.getText).get, min, max, pattern)
    case c: ListTypeExprContext =>
      // A list or set size constraint drops any pattern.
      val (min, max, _) = bounds(c.size)
      ListType(parse(c.elem), min, max)
    case c: SetTypeExprContext =>
      val (min, max, _) = bounds(c.size)
      SetType(parse(c.elem), min, max)
    case c: MapTypeExprContext =>
      // The key and value names are optional and become None when they are absent.
      MapType(parse(c.key), parse(c.value), Option(c.keyName).map(_.getText), Option(c.valueName).map(_.getText))
    case c: OptionalTypeExprContext => new OptionalDataType(parse(c.inner))
    case c: EitherTypeExprContext =>
      // The same rule covers pair: the kind text "pair" gives PairDataType, and any other kind
      // gives EitherValueType.
      if (c.kind.getText == "pair") new PairDataType(parse(c.left), parse(c.right)) else EitherValueType(parse(c.left), parse(c.right))
    case c: TupleTypeExprContext => TupleValueType(nodesWithoutErrors(c.fields).map(fields.build))
    case c: WrapperTypeExprContext =>
      // The optional and stream kinds get their own types, with optional giving the same
      // OptionalDataType as the optional form above. Every other kind is kept as a WrappedType
      // carrying the kind.
      WrapperKinds.withName(c.kind.getText) match {
        case WrapperKinds.optional => new OptionalDataType(parse(c.inner))
        case WrapperKinds.stream   => new StreamDataType(parse(c.inner))
        case kind                  => new WrappedType(kind, parse(c.inner))
      }
    case c: EnumTypeExprContext  => EnumValueType(convertNodes(c.names))
    case c: UnionTypeExprContext => UnionValueType(nodesWithoutErrors(c.fields).map(fields.build))
    case c: UdtTypeExprContext =>
      // No argument clause gives None, while a present clause gives Some with its parsed
      // arguments.
      UdtRef(Identifier(sourceSpan(c.name), c.name.getText), Option(c.args).map(a => nodesWithoutErrors(a.args).map(parse)))
    case c: MetaTypeExprContext     => MetaType(c.kind.getText)
    // A function type without a parameter list gets an empty parameter list.
    case c: FunctionTypeExprContext => FunctionValueType(convertOptionalExprs(this, c.params).getOrElse(Nil), parse(c.result))
  }

  /** A type named with arguments, as in a test case `case Order(Id = none)`. */
  def parseWith(spec: OptionalSpecContext, parts: Option[Parts]): ConstructorResolution = {
    val resolver = ExpressionVisitorImpl(context, scope, None, DefaultFlags.Default, VisitorEnvironment.default)
    // Without an argument list the result has no arguments. Each argument's name is optional, and
    // its value is resolved as an expression.
    val args = if (spec.args == null) Nil else nodesWithoutErrors(spec.args.params).map(a => (convertNodeOptional(a.name), resolver.resolve(a.value)))
    ConstructorResolution(sourceSpan(spec), scope, Identifier(sourceSpan(spec.name), spec.name.getText), args, parts)
  }

  /**
   * This parser supplies no default parts.
   */
  def defaults(): Option[Parts] = None
}
