/*
 * Runs the TypeScript generator, requiring exit code 0, and checks the .ts files it writes by
 * their text. It covers which types get a file and how fields, optional fields, imports and
 * collection types are written.
 */
package io.alfa.obfuscated

import java.nio.file.{ Files, Path }

import org.junit.Assert._
import org.junit.Test

class TypeScriptTest {

  private def generate(model: Path): Path = {
    val (code, out) = Examples.generate(model, "TypeScript")
    assertEquals(0, code)
    out
  }

  private def read(out: Path, name: String) = Examples.read(out, name)

  @Test def theExampleGivesAnInterfaceForEachType(): Unit = {
    val out = generate(Examples.shop)
    // Status, OrderService, OrderToInvoiceTransformer and Pricing get no file here; only these
    // seven types do.
    assertEquals(Seq("Address", "Audited", "Customer", "CustomerKey", "Order", "Payment", "Value").map(n => s"com/acme/shop/$n.ts"),
      PathUtils.listFiles(out, "ts").map(out.relativize(_).toString))
    val audited = read(out, "com/acme/shop/Audited.ts")
    assertTrue(audited, audited.contains("export interface Audited {") && audited.contains("    CreatedBy: string;\n") &&
      audited.contains("    CreatedAt: string;\n"))
    val order = read(out, "com/acme/shop/Order.ts")
    assertTrue(order, order.contains("import { Payment } from \"./Payment\";") && order.contains("export interface Order {") &&
      order.contains("    Lines: { Sku: string; Qty: number }[];\n") && order.contains("    Due?: string;\n"))
    // No generated file may contain exportObj.
    assertFalse(PathUtils.listFiles(out, "ts").exists(f => new String(Files.readAllBytes(f)).contains("exportObj")))
  }

  @Test def fieldTypesMapToTypeScript(): Unit = {
    val out = generate(Examples.model(
      """enum E { A B }  union U { X : int  Y : string }
        |record R { N : long  B : boolean  S : set<date>  M : map<string, double>  K : map<R, int>  O : E?  P : either<U, R> }""".stripMargin))
    val record = read(out, "t/R.ts")
    // Each line must appear indented by four spaces and ending in a newline. A map with a string
    // key becomes a Record and one with a record key becomes a Map, the optional enum becomes an
    // optional union of its names, and an either becomes a union.
    Seq("N: number;", "B: boolean;", "S: string[];", "M: Record<string, number>;", "K: Map<R, number>;", "O?: \"A\" | \"B\";",
      "P: U | R;").foreach(line => assertTrue(s"$line in $record", record.contains(s"    $line\n")))
    // Each case of union U becomes an optional field.
    assertTrue(read(out, "t/U.ts").contains("    X?: number;\n"))
  }
}
