/*
 * Runs import-xsd through Examples.run, on the sample order schema or on schemas written to
 * temporary folders. It checks the written .alfa text, that the text compiles without errors, the
 * documentation in the side JSON file, and that includes are resolved relative to the schema that
 * includes them. A bad input must print exactly one error line and exit with 1. The last test
 * checks how Vocabulary splits text into tokens and sorts them into kinds.
 */
package io.alfa.obfuscated

import java.nio.file.{ Files, Paths }

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert._
import org.junit.Test

class XsdImportTest {
  /**
   * Each call imports into a new temporary folder and returns the exit code together with that
   * folder.
   */
  private def importOrder() = {
    val out = Files.createTempDirectory("xsd").resolve("out")
    (Examples.run("import-xsd", "examples/xsd/order.xsd", "-o", out.toString)._1, out)
  }

  @Test def anImportedSchemaCompilesWithATypeForEachComplexTypeAndEnumeration(): Unit = {
    val (code, out) = importOrder()
    assertEquals(0, code)
    val result = new AlfaCompiler(new ConsoleLogger(false, false)).compile(out)
    assertEquals(Nil, result.errors)
    assertEquals(Seq("Order", "OrderLine", "OrderStatus", "Address").map("com.acme.order." + _), result.definitions.map(_.name.fullName))
    val docs = new ObjectMapper().readTree(out.resolve(".xsd-alfa-doc.json").toFile)
    // The JSON pointer reaches documentation by type name and then by field.
    assertEquals("The customer's reference", docs.at("/com.acme.order.Order/fields/key").asText)
  }

  @Test def elementsMapToOptionalListEnumAndEscapedFields(): Unit = {
    val model = Examples.read(importOrder()._2, "order.alfa")
    // The field named key is a keyword, so it gets backquotes. An optional element gains "?", a
    // repeated element becomes a list, and a repeated optional element becomes an optional list.
    Seq("namespace com.acme.order\n", "/# An order of a customer #/\nrecord Order {\n    Id : long\n",
      "    /# The customer's reference #/\n    `key` : string\n", "    Placed : datetime\n", "    ShipTo : Address?\n",
      "    Lines : list<OrderLine>\n", "    Notes : list<string>?\n", "    Priority : boolean?\n", "    Sku : string\n",
      "enum OrderStatus {\n    Open\n    Shipped\n    Cancelled\n}", "record Address {\n    Street : string\n")
      .foreach(part => assertTrue(part, model.contains(part)))
  }

  @Test def anIncludedSchemaIncludesBesideItself(): Unit = {
    val dir = Files.createTempDirectory("xsd")
    // Creates the file's parent folders, then writes the body inside an xs:schema root; every
    // schema written here has the same target namespace.
    def schema(path: String, body: String) = Files.write(Files.createDirectories(dir.resolve(path).getParent).resolve(dir.resolve(path).getFileName),
      s"""<xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema" targetNamespace="http://www.acme.com/m">$body</xs:schema>""".getBytes)
    schema("root/main.xsd", """<xs:include schemaLocation="../lib/a.xsd"/>""")
    // b.xsd is named relative to lib, the folder of a.xsd, not relative to root, where main.xsd
    // lives.
    schema("lib/a.xsd", """<xs:include schemaLocation="b.xsd"/>""")
    schema("lib/b.xsd", """<xs:complexType name="B"><xs:sequence><xs:element name="N" type="xs:string"/></xs:sequence></xs:complexType>""")
    val (code, printed) = Examples.run("import-xsd", dir.resolve("root/main.xsd").toString, "-o", dir.resolve("out").toString)
    assertEquals(printed, 0, code)
    // The output file is named after the root schema, and B reaches it through both includes.
    assertTrue(Examples.read(dir, "out/main.alfa").contains("record B {\n    N : string\n}"))
  }

  @Test def aMissingOrMalformedSchemaIsOneErrorLine(): Unit = {
    val bad = Files.createTempFile("bad", ".xsd")
    Files.write(bad, "<xs:schema".getBytes)
    val noInclude = Files.createTempFile("order", ".xsd")
    Files.write(noInclude, new String(Files.readAllBytes(Paths.get("examples/xsd/order.xsd"))).replace("common.xsd", "none.xsd").getBytes)
    // Three cases: a missing file, malformed XML, and an include that points to a missing file.
    // Each case must exit with 1 and print one line that starts with "cannot import <schema>: ".
    Seq("/tmp/missing.xsd" -> "missing.xsd: no such schema file", bad.toString -> "must start and end",
      noInclude.toString -> "none.xsd: no such schema file").foreach { case (schema, message) =>
      val (code, printed) = Examples.run("import-xsd", schema, "-o", "target/never")
      assertEquals(1, code)
      assertEquals(printed, 1, printed.trim.split("\n").length)
      assertTrue(printed, printed.startsWith(s"cannot import $schema: ") && printed.contains(message))
    }
    // No failing run may create the output folder.
    assertFalse(Files.exists(Paths.get("target/never")))
  }

  @Test def theVocabularyIsTheLexersTokens(): Unit = {
    // The trailing comment is dropped, and braces and colons become tokens of their own.
    assertEquals(List("record", "R", "{", "A", ":", "int", "}"), Vocabulary.tokenize("record R { A : int } // note"))
    assertTrue(Vocabulary.keywords("record") && Vocabulary.separators("{") && Vocabulary.operators("==") && !Vocabulary.operators("{"))
    assertTrue(Vocabulary.contains("namespace") && !Vocabulary.contains("Order"))
    // The two sides are equal only if every keyword fails NameConverter.isValid.
    assertEquals(Vocabulary.keywords, Vocabulary.keywords.filterNot(NameConverter.isValid))
  }
}
