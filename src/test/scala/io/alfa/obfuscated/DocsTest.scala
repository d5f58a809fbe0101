/*
 * Runs the alfa-doc-model, markdown and html generators on the shop example and on small inline
 * models, and checks the files they write. These are: JSON for each type and for the namespaces,
 * markdown pages with an index, and an HTML site with a page per type. Each run must exit with
 * code 0 before its output is read.
 */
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
    // AllUdts.json lists all 12 types. Its entries carry no $type, while the file for a single
    // type does carry one.
    val udts = json.readTree(out.resolve("AllUdts.json").toFile).get("udts")
    assertEquals(12, udts.size)
    assertFalse(udts.get(0).has("$type"))
    val order = json.readTree(out.resolve("UDT-com.acme.shop.Order.json").toFile)
    assertEquals("alfa.rt.model.UdtBaseNode", order.get("$type").asText)
    // Jackson's fieldNames keeps the key order of the JSON object, so this checks the order the
    // writer used: CreatedBy and CreatedAt come first.
    assertEquals(Seq("CreatedBy", "CreatedAt", "Id", "Lines", "State", "Payment", "Due", "Window"), order.get("allFields").fieldNames.asScala.toSeq)
    // The argument is a JSON Pointer path, here to the $type of the Lines field's dataType.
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
    // With 2000 records in one namespace, no index.md is written, and the namespace page has no
    // rows of fields.
    val (_, many) = Examples.generate(Examples.model((1 to 2000).map(i => s"record R$i { A : int }").mkString("\n")), "markdown")
    assertFalse(Files.exists(many.resolve("index.md")))
    assertFalse(Examples.read(many, "t.md").contains("| A |"))
  }

  @Test def theHtmlSiteHasAPageForEachTypeWithItsDiagramAndFields(): Unit = {
    val (code, out) = Examples.generate(Examples.shop, "html")
    assertEquals(0, code)
    val index = Examples.read(out, "index.html")
    assertTrue(index.contains("buildGrid('#namespaceUdts0'") && index.contains("com.acme.shop.Order:false"))
    assertTrue(Files.exists(out.resolve("namespace-com.acme.shop.html")) && Files.exists(out.resolve("populate-search-box.js")))
    // Bootstrap's files are copied under a folder named for its version.
    assertTrue(Files.exists(out.resolve("assets/bootstrap/5.3.3/css/bootstrap.min.css")))
    val order = Examples.read(out, "com.acme.shop.Order.html")
    assertTrue(order.contains("<svg") && order.contains(">Audited<"))
    Seq("Id", "Lines", "State", "Payment", "Due", "Window").foreach(f => assertTrue(f, order.contains(s""""Name":"$f"""")))
    assertTrue(order.contains("buildGrid('#udtFields',\n[\n{ field: \"Name\""))
    val pricing = Examples.read(out, "com.acme.shop.Pricing.html")
    // Splitting on "<svg" and getting three parts means the Pricing page holds exactly two SVG
    // diagrams.
    assertTrue(pricing.split("<svg").length == 3 && pricing.contains(">total<"))
  }

  @Test def theMendedHtmlRulesShowTypesAsTheyAre(): Unit = {
    // One small model that uses a union as a field type, a native type, a transform that takes a
    // stream, and a library function whose if-branch is empty.
    val (code, out) = Examples.generate(Examples.model(
      """union U { A : int  B : string }  record R { F : U }  native t.Native
        |transform T(n : t.Native, s : stream<R>) : R { return new R() }
        |library L { f(x : int) : int { if (x > 1) { } else { return 1 } } }""".stripMargin), "html")
    assertEquals(0, code)
    assertTrue(Examples.read(out, "t.R.html").contains("A( A : int )"))
    val index = Examples.read(out, "index.html")
    // The transform's parameter types are listed with stream's angle brackets left as text around
    // a link to R, marked as a record.
    assertTrue(index, index.contains("<tr><td>t.Native, stream<<small class='text-muted'>record</small>&nbsp;<a href='t.R.html'>R</a>></td>"))
    assertTrue(index.contains("<b>all Transformers</b>"))
    val library = Examples.read(out, "t.L.html")
    // The empty then-branch must not print "else (no)", and the else branch's "return 1" must
    // still be shown.
    assertTrue(library, !library.contains("else (no)") && library.contains(">return 1<"))
  }

  @Test def aLongSummaryIsCutBeforeItIsEscaped(): Unit = {
    val model = Examples.model("")
    // The bytes are written as UTF-8, so each é is one character. The text between /# and #/ holds
    // 600 of them.
    Files.write(model.resolve("m.alfa"), s"namespace t\n/#${"\u00e9" * 600}#/\nrecord R { A : int }".getBytes("UTF-8"))
    val (code, out) = Examples.generate(model, "html")
    assertEquals(0, code)
    assertTrue(Examples.read(out, "index.html").contains("Summary:\"" + "\\u00E9" * 500 + "...\" }"))
  }
}
