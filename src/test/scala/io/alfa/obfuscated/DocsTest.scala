package io.alfa.obfuscated

import java.nio.file.Files

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class DocsTest {
  private val json = new ObjectMapper

  @Test def theDocModelIsJsonOfEachTypeAndItsFields(): Unit = {
    val (code, out) = Examples.generate(Examples.shop, "alfa-doc-model")
    assertEquals(0, code)
    val udts = json.readTree(out.resolve("AllUdts.json").toFile).get("udts")
    assertEquals(12, udts.size)
    assertFalse(udts.get(0).has("$type"))
    val order = json.readTree(out.resolve("UDT-com.acme.shop.Order.json").toFile)
    assertEquals("alfa.rt.model.UdtBaseNode", order.get("$type").asText)
    assertEquals(Seq("CreatedBy", "CreatedAt", "Id", "Lines", "State", "Payment", "Due", "Window"), order.get("allFields").fieldNames.asScala.toSeq)
    assertEquals("alfa.rt.model.ComponentDataType", order.at("/allFields/Lines/dataType/$type").asText)
    assertEquals("com.acme.shop.Audited", order.at("/includes/0/fullyQualifiedName").asText)
    assertTrue(json.readTree(out.resolve("AllNamespaces.json").toFile).get("namespaces").has("com.acme.shop"))
  }

  @Test def markdownPagesListTheTypesAndAnIndexLinksThem(): Unit = {
    val (code, out) = Examples.generate(Examples.shop, "markdown")
    assertEquals(0, code)
    val page = Examples.read(out, "com.acme.shop.md")
    assertTrue(page, page.contains("## Address\n\nrecord\n\nA postal address\n") && page.contains("## Order\n") &&
      page.contains("| Window | `duration` |"))
    assertTrue(Examples.read(out, "index.md").contains("- [com.acme.shop](com.acme.shop.md): 12 types"))
    val (_, many) = Examples.generate(Examples.model((1 to 2000).map(i => s"record R$i { A : int }").mkString("\n")), "markdown")
    assertFalse(Files.exists(many.resolve("index.md")))
    assertFalse(Examples.read(many, "t.md").contains("| A |"))
  }
}
