/*
 * Compiles the example model with a silenced logger and inspects the resolved definitions: the
 * fields it includes from another type and their order, keys, and the members of unions, enums and
 * services. Edited copies test an inline key and a misspelled type. A hand-built record whose
 * header was never resolved is walked with NodeStateChecker and with StatusTracker.
 */
package io.alfa.obfuscated

import java.io.{ ByteArrayOutputStream, PrintStream }
import java.nio.file.Path

import org.junit.Assert._
import org.junit.Test

class ModelTest {
  private def compile(dir: Path) =
    new AlfaCompiler(new ConsoleLogger(false, false, new PrintStream(new ByteArrayOutputStream))).compile(dir)

  @Test def theExampleResolves(): Unit = {
    val model = compile(Examples.shop)
    assertFalse(model.hasErrors())
    assertEquals(12, model.definitions.size)
    val customer = model.findUdt("com.acme.shop.Customer").get.asInstanceOf[EntityDefinition]
    // The two fields from the included Audited type come first, and isLocal is false for them;
    // Customer's own fields follow in declared order.
    assertEquals(Seq("CreatedBy", "CreatedAt", "Name", "Home", "Tags", "Scores", "Since"), customer.allFields.keys.toSeq)
    assertEquals(Seq(false, false, true), customer.allFields.values.take(3).map(customer.isLocal).toSeq)
    assertEquals(Some("com.acme.shop.CustomerKey"), customer.key.map(_.fullyQualifiedName))
    assertEquals(Seq(model.findUdt("com.acme.shop.Audited")), customer.includes.map(_.resolved))
    val home = customer.allFields("Home").dataType.asInstanceOf[UdtRef]
    assertEquals(Some("com.acme.shop.Address"), home.target.map(_.fullyQualifiedName))
    // Home was named before Address was known, so its reference counts as resolved after the first
    // pass.
    assertTrue(home.isPostResolved)
    assertTrue(model.findUdt("com.acme.shop.Value").get.isInstanceOf[UnionDefinition])
    assertEquals(Seq("place", "cancel"), model.findUdt("com.acme.shop.OrderService").get.methods.keys.toSeq)
    assertEquals(Seq("Open", "Closed"), model.findUdt("com.acme.shop.Status").get.asInstanceOf[EnumDefinition].members.keys.toSeq)
  }

  @Test def anEntityWithKeyFieldsGetsAResolvedSyntheticKey(): Unit = {
    // An inline key becomes a synthetic key definition whose fields keep their declared order.
    val model = compile(Examples.shopWith("entity Customer key CustomerKey", "entity Customer key (Id : uuid, Home : Address)"))
    assertFalse(model.hasErrors())
    val key = model.findUdt("com.acme.shop.Customer").get.asInstanceOf[EntityDefinition].key.get
    assertTrue(key.isSynthetic)
    assertEquals(Seq("Id", "Home"), key.allFields.keys.toSeq)
  }

  @Test def anUnknownTypeIsReportedAtItsLine(): Unit = {
    val dir = Examples.shopWith("Home : Address", "Home : Adress")
    assertEquals(Seq(15 -> "Unknown type Adress"), compile(dir).errors.map(e => e.span.startLine -> e.message))
    assertEquals(1, Main.run(Array("--no-color", "check", dir.toString)))
  }

  /**
   * A record made from its header alone and never resolved; each call makes a new one, so one
   * test's changes don't reach another.
   */
  private def unresolved = new RecordDefinition(UdtHeader(VersionedName("a.A"), NoSpan, Nil, Modifiers.empty))

  @Test(expected = classOf[RuntimeException]) def nodeStateCheckerThrowsOnAnUnresolvedNode(): Unit =
    ModelWalker.walk(Seq(unresolved), new NodeStateChecker())

  @Test def statusTrackerFlagsAnErroredType(): Unit = {
    val record = unresolved
    // An ErroredDataType stands for the unknown type Nope, so the walk must flag the record.
    record.localFields = scala.collection.immutable.ListMap("x" ->
      FieldDescriptor(fieldName = Identifier.fromName("x"), dataType = new ErroredDataType(Identifier.fromName("Nope"))))
    val tracker = new StatusTracker
    ModelWalker.walk(Seq(record), tracker)
    assertTrue(tracker.isFlagged)
  }
}
