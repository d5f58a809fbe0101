/*
 * Compiles the shop example and checks what the compiler records for each declared type: its kind,
 * full name, fields with their types and bounds, key, includes, asserts, annotations, enum
 * members, operations and library members. It also compiles two variants of the example, each with
 * one line replaced, and checks the line and message of the single error each one reports.
 */
package io.alfa.obfuscated

import java.io.{ ByteArrayOutputStream, PrintStream }
import java.nio.file.Path

import org.junit.Assert._
import org.junit.Test

class DeclarationsTest {
  private def compile(dir: Path) =
    new AlfaCompiler(new ConsoleLogger(false, false, new PrintStream(new ByteArrayOutputStream))).compile(dir)

  /**
   * Declarations are keyed by simple name, so if two types share a simple name, the later one
   * wins. The value is lazy, so the example is compiled only when a test first reads it.
   */
  private lazy val shop = compile(Examples.shop).declarations.collect { case d: UdtDecl => d.name.text -> d }.toMap

  @Test def theExampleHasOneDeclarationPerType(): Unit = {
    import SymbolKinds._
    assertEquals(
      Map("Address" -> record, "CustomerKey" -> key, "Audited" -> `trait`, "Customer" -> entity, "Status" -> enumeration,
        "Payment" -> union, "Value" -> untaggedUnion, "Order" -> record, "OrderService" -> service, "Pricing" -> library,
        "OrderToInvoice" -> transform, "PricingTests" -> testcase),
      shop.mapValues(_.kind))
    val customer = shop("Customer")
    assertEquals("com.acme.shop.Customer", customer.fullName)
    assertEquals(Seq("Name", "Home", "Tags", "Scores", "Since"), customer.fields.map(_.name))
    // Tags is the third field. Its type prints as the element type followed by its bounds.
    assertEquals("set<string>(0 .. 10)", customer.fields(2).dataType.toString)
    assertEquals(Some("CustomerKey"), customer.key.map(_.toString))
    assertEquals(Seq("Audited"), customer.includes.map(_.toString))
    assertEquals(Seq("NameNotEmpty", "ValidTags"), customer.asserts.map(_.name.text))
    assertEquals(Seq("com.acme.common.Internal"), customer.modifiers.annotations.map(_.name.text))
    // Each enum member pairs its name with an optional value: Open has none, and Closed has
    // "closed".
    assertEquals(Seq("Open" -> None, "Closed" -> Some("closed")), shop("Status").enumMembers.map(m => m._1.text -> m._2))
    assertEquals(Seq("place", "cancel"), shop("OrderService").operations.map(_.name.text))
    assertEquals(Seq("total", "round"), shop("Pricing").members.map(_.definition.name.text))
    assertTrue(shop("Order").fields.find(_.name == "Due").get.dataType.isOptional)
  }

  /**
   * The untagged union Value must get the case names Case1, Case2 and Case3, numbered in the order
   * its types are written.
   */
  @Test def anUntaggedUnionGetsNumberedCases(): Unit =
    assertEquals(Seq("Case1" -> "int", "Case2" -> "string", "Case3" -> "Address"),
      shop("Value").fields.map(f => f.name -> f.dataType.toString))

  @Test def aKeywordAsAFieldNameIsReportedAtItsLine(): Unit = {
    val errors = compile(Examples.shopWith("    City : string", "    record : string")).errors
    assertEquals(Seq(7 -> "Keyword in use on or before this token. Rename to `record` to escape using `"),
      errors.map(e => e.span.startLine -> e.message))
  }

  @Test def aNumberTooLargeForAnIntIsReported(): Unit = {
    val errors = compile(Examples.shopWith("Tags : set<string>(0 .. 10)", "Tags : set<string>(0 .. 10000000000)")).errors
    assertEquals(Seq(16 -> "Failed to parse number"), errors.map(e => e.span.startLine -> e.message))
  }
}
