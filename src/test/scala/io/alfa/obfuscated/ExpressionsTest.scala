/*
 * Compiles Alfa models with a logger that writes into a discarded byte buffer, then checks three
 * things: the expression tree the compiler resolves for the example's Pricing library, the
 * messages it reports for malformed literals and a number that doesn't fit its declared type, and
 * the apply and unapply of a visitor companion reached through MODULE$. Each test compiles its own
 * folder, so the silent logger is the only state the tests share.
 */
package io.alfa.obfuscated

import java.io.{ ByteArrayOutputStream, PrintStream }
import java.nio.file.Path

import org.junit.Assert._
import org.junit.Test

class ExpressionsTest {
  /**
   * The two false flags and the throwaway stream keep compiler output out of the test log, so only
   * the returned errors are checked.
   */
  private val logger = new ConsoleLogger(false, false, new PrintStream(new ByteArrayOutputStream))

  private def compile(dir: Path) = new AlfaCompiler(logger).compile(dir)

  /**
   * Gives one value per step of a member's body, so the class names line up with the statements in
   * the source. An assignment step gives its assigned value, any other step with an expression
   * gives that expression, and every other step, such as a loop, is kept as it is.
   */
  private def statements(member: LibraryMember): Seq[Any] = member.method.nested.map {
    case ActivityStep(StepFlow(_, Some(a: Assignment))) => a.value
    case ActivityStep(StepFlow(_, Some(e)))             => e
    case other                                          => other
  }

  @Test def thePricingLibraryResolves(): Unit = {
    val pricing = compile(Examples.shop).declarations.collect { case d: UdtDecl if d.name.text == "Pricing" => d }.head
    val total   = statements(pricing.members.head).map(_.getClass.getSimpleName)
    assertEquals(Seq("ReferenceExpression", "NumberLiteral", "LoopStep", "DecisionTable", "MapExpr", "SetExpr", "FragmentExpression",
      "Conditional", "NewInstanceExpression", "PeriodLiteral", "ReturnExpr"), total)
    // Binding the last statement by pattern checks its shape and extracts the call: it must be a
    // return of an `or` whose left side is an `and` that begins with a method call. Any other
    // shape throws a MatchError and fails the test.
    val ReturnExpr(_, Some(LogicalOperation(_, LogicalOperators.or, LogicalOperation(_, LogicalOperators.and, call: MethodCallNode, _), _))) =
      statements(pricing.members.head).last
    assertEquals(Some(QualifiedNameExpr(call.target.get.span, Seq(Identifier(call.target.get.span, "Pricing")))), call.target)
    // Each argument carries an optional name, so the first argument here is positional and the
    // second is named places.
    assertEquals(Seq(None, Some("places")), call.args.map(_._1._1.map(_.text)))
  }

  @Test def badLiteralsAndEmptyCollectionsAreReportedOnce(): Unit = {
    // One edit inserts five faulty lets, and each must give exactly one message, in source order.
    val errors = compile(Examples.shopWith("let w = period \"P1D\"",
      "let w = period \"x\"\n let d = duration \"P1X\"\n let e = date \"2020-13-45\"\n let t = {}\n" +
        " let u = decision (sum) hit sometimes { [ - ] -> 1 }")).errors
    assertEquals(Seq("Failed to parse period x", "Failed to parse duration P1X", "Failed to parse date \"2020-13-45\"",
      "not possible to infer empty type", "match hit policy needs to be one of unique, first, any, collect"), errors.map(_.message))
    val mismatch = compile(Examples.shopWith("    City : string", "    City : short = 5")).errors
    assertEquals(Seq(7 -> "Declared type shortType ranks below the number's type int"), mismatch.map(e => e.span.startLine -> e.message))
  }

  @Test def aJavaCompanionBuildsAndTakesApartItsVisitor(): Unit = {
    val context = new io.alfa.core.CompilerContext(logger)
    val scope   = new Scope("a")
    // Calling apply through MODULE$ must give the same value as building the Impl case class
    // directly, and unapply must return its four fields.
    val visitor = EqualityExpressionVisitor.MODULE$.apply(context, scope, None, VisitorEnvironment.default)
    assertEquals(EqualityExpressionVisitorImpl(context, scope, None, VisitorEnvironment.default), visitor)
    assertEquals(Some((context, scope, None, VisitorEnvironment.default)), EqualityExpressionVisitor.MODULE$.unapply(visitor))
  }
}
