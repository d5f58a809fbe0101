/*
 * Runs the command-line generators on the example shop model or on small inline models, then
 * checks the files they write by their text. For Java output it also compiles the files in process
 * with the system Java compiler and loads the classes through a URLClassLoader, so it can call
 * builders and library methods by reflection. The exit code of Main.run decides the outcome: 0
 * when files are written, 1 for a model with errors, and 2 for an unknown generator. The REST and
 * test generators refer to the plain Java types, so their output is compiled together with a
 * second Java8 run.
 */
package io.alfa.obfuscated

import java.net.URLClassLoader
import java.nio.file.{ Files, Path }
import javax.tools.{ DiagnosticCollector, JavaFileObject, ToolProvider }

import alfa.rt.{ AlfaRuntimeException, Builder }
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class GenerateTest {

  /**
   * Java8 is the default generator, because most tests here compile and run its output.
   */
  private def generate(model: Path, generator: String = "Java8"): (Int, Path) = Examples.generate(model, generator)

  private def model(text: String): Path = Examples.model(text)

  private def read(out: Path, name: String) = Examples.read(out, name)

  /** Compiles the sources below out against the test class path; the diagnostics, none if it compiles cleanly. */
  private def compile(out: Path*): (Seq[String], Path) = {
    val classes     = Files.createTempDirectory("classes")
    val diagnostics = new DiagnosticCollector[JavaFileObject]
    val compiler    = ToolProvider.getSystemJavaCompiler
    // Gathers the .java files under each given folder, so several generator outputs can be
    // compiled as one unit.
    val files       = compiler.getStandardFileManager(null, null, null)
      .getJavaFileObjectsFromPaths(out.flatMap(PathUtils.listFiles(_, "java")).asJava)
    // The null arguments take the compiler's defaults. Because -Xlint:unchecked turns unchecked
    // generic uses into warnings, and warnings also reach the collector, a test that expects Nil
    // fails on them too.
    compiler.getTask(null, null, diagnostics, Seq("-d", classes.toString, "-Xlint:unchecked").asJava, null, files).call()
    (diagnostics.getDiagnostics.asScala.map(_.toString), classes)
  }

  @Test def theExampleGeneratesJavaThatCompiles(): Unit = {
    val (code, out) = generate(Examples.shop)
    assertEquals(0, code)
    // The listing must match this list in order, with each file under its namespace folder
    // com/acme/shop.
    assertEquals(Seq("Address", "Audited", "Customer", "CustomerKey", "Order", "OrderService", "OrderToInvoiceTransformer",
      "Payment", "Pricing", "Status", "Value").map(n => s"com/acme/shop/$n.java"),
      PathUtils.listFiles(out, "java").map(out.relativize(_).toString))
    assertTrue(read(out, "com/acme/shop/Pricing.java").contains("modify(com.acme.shop.Address.newBuilder(), \"City\", \"X\", \"Street\", \"Main\")"))
    assertEquals(Nil, compile(out)._1)
  }

  @Test def unknownGeneratorsAndModelsWithErrorsWriteNothing(): Unit = {
    val out = Files.createTempDirectory("java").resolve("out")
    // An unknown generator exits with 2, and the assertion below checks that this run created no
    // out folder.
    assertEquals(2, Main.run(Array("--no-color", "generate", "Nope", "-o", out.toString, Examples.shop.toString)))
    // The misspelled type makes the model fail to compile, so generation exits with 1.
    assertEquals(1, generate(Examples.shopWith("Home : Address", "Home : Adress"))._1)
    assertFalse(Files.exists(out))
  }

  @Test def keysEntitiesEnumsAndUnionsFollowTheirKind(): Unit = {
    // The model has one type of each kind. S declares its key inline, and that inline key is
    // written as its own interface, SKey.
    val (_, out) = generate(model("""key K { Id : uuid }  entity E key K { Name : string }  entity S key (Id : uuid) { }
      |enum Color { Red Green("g") }  union U { A : int  B : string }  record R { A : int  B : int? }""".stripMargin))
    assertTrue(read(out, "t/E.java").contains("extends alfa.rt.Entity"))
    assertTrue(read(out, "t/E.java").contains("public java.util.Optional< t.K > get$key();"))
    assertTrue(read(out, "t/SKey.java").contains("interface SKey  extends alfa.rt.Key"))
    // An enum member with a string argument keeps its name and wraps the argument in an Optional.
    assertTrue(read(out, "t/Color.java").contains("""Green("Green", java.util.Optional.of("g"))"""))
    val (diagnostics, classes) = compile(out)
    assertEquals(Nil, diagnostics)
    // The test class loader is the parent, so alfa.rt types such as Builder are shared with the
    // loaded classes and the cast to Builder works.
    val loader = new URLClassLoader(Array(classes.toUri.toURL), getClass.getClassLoader)
    // newBuilder is static, hence invoke(null). Each name and value pair is then set through
    // modify.
    def builder(name: String, fields: (String, AnyRef)*) = {
      val b = loader.loadClass(name).getMethod("newBuilder").invoke(null).asInstanceOf[Builder]
      fields.foreach { case (f, v) => b.modify(f, v) }
      b
    }
    // A union builds with exactly one case set, and setting a second case makes build fail.
    assertEquals("t.U(A=1)", builder("t.U", "A" -> Int.box(1)).build().toString)
    assertTrue(failsToBuild(builder("t.U", "A" -> Int.box(1), "B" -> "x")))
    // B is optional, so R builds without it and its toString leaves it out. Setting only B,
    // without the required A, makes build fail.
    assertEquals("t.R(A=1)", builder("t.R", "A" -> Int.box(1)).build().toString)
    assertTrue(failsToBuild(builder("t.R", "B" -> java.util.Optional.of(Int.box(2)))))
  }

  /**
   * True only for AlfaRuntimeException; any other exception propagates and fails the test.
   */
  private def failsToBuild(b: Builder) = try { b.build(); false } catch { case _: AlfaRuntimeException => true }

  @Test def functionBodiesBecomeJavaStatements(): Unit = {
    val (_, out) = generate(model("""record A { N : int }  record B { M : int }
      |library L {
      |  f(xs : list<int>) : int {
      |    let total = 0
      |    foreach (x : int in xs) { total = total + x }
      |    if (total > 10) { return 10 } else { return decision (total) hit first { [ < 0 ] -> 0  [ - ] -> total } }
      |  }
      |}
      |transform T(a : A) : B { return new B(M = a.N) }""".stripMargin))
    val library = read(out, "t/L.java")
    // Loops iterate plain Objects through Utils.iterable, and arithmetic goes through Utils.math
    // with the operator as a string.
    assertTrue(library, library.contains("for (java.lang.Object x : alfa.rt.utils.Utils.iterable(xs)) {"))
    assertTrue(library, library.contains("total = alfa.rt.utils.Utils.math(\"+\", total, x);"))
    // The catch-all `[ - ]` row of the decision table becomes an `else if (true)` branch.
    assertTrue(library, library.contains("} else if (true) {"))
    assertTrue(library, library.contains("alfa.rt.utils.Utils.compare(\"<\", total, java.lang.Integer.valueOf(0))"))
    assertTrue(read(out, "t/TTransformer.java").contains(
      "return (t.B) (java.lang.Object) alfa.rt.utils.Utils.build(t.B.newBuilder(), \"M\", alfa.rt.utils.Utils.get(a, \"N\"));"))
    val (diagnostics, classes) = compile(out)
    assertEquals(Nil, diagnostics)
    val l = new URLClassLoader(Array(classes.toUri.toURL), getClass.getClassLoader).loadClass("t.L")
    val f = l.getMethod("f", classOf[java.util.List[_]])
    // The generated library class is built with a builder config rather than a no-argument
    // constructor.
    val instance = l.getConstructor(classOf[alfa.rt.IBuilderConfig]).newInstance(alfa.rt.BuilderConfig.getInstance())
    // For [1, 2, 3] the total is 6, which is not above 10 and not below 0, so the `[ - ]` row
    // returns 6. For [5, 6] the total is 11, above 10, so the result is 10. For [-1] the first row
    // matches and gives 0.
    assertEquals(6, f.invoke(instance, java.util.Arrays.asList(1, 2, 3)))
    assertEquals(10, f.invoke(instance, java.util.Arrays.asList(5, 6)))
    assertEquals(0, f.invoke(instance, java.util.Arrays.asList(-1)))
  }

  @Test def numbersReachTypedPlacesAsTheDeclaredJavaClass(): Unit = {
    val (_, out) = generate(model("""record Item { Name : string  Qty : int  Price : double }
      |record Basket { Items : list<Item>  Owner : string }
      |library Tills {
      |  cost(b : Basket) : double {
      |    let total : double = 0
      |    foreach (i : Item in b.Items) { total = total + i.Qty * i.Price }
      |    return total
      |  }
      |  discounted(b : Basket) : decimal { return 10 }
      |  first(b : Basket) : Item { return new Item(Name = b.Owner, Qty = 1, Price = 2.5) }
      |}""".stripMargin))
    val (diagnostics, classes) = compile(out)
    assertEquals(Nil, diagnostics)
    val loader  = new URLClassLoader(Array(classes.toUri.toURL), getClass.getClassLoader)
    val basket  = loader.loadClass("t.Basket").getMethod("newBuilder").invoke(null).asInstanceOf[Builder]
    // With an empty Items list the loop in cost never runs, so cost returns its starting 0, which
    // must come back as a Double 0.0 because the variable is declared double.
    basket.modify("Items", new java.util.ArrayList[AnyRef])
    basket.modify("Owner", "x")
    val tills   = loader.loadClass("t.Tills")
    val instance = tills.getConstructor(classOf[alfa.rt.IBuilderConfig]).newInstance(alfa.rt.BuilderConfig.getInstance())
    def call(name: String) = tills.getMethod(name, loader.loadClass("t.Basket")).invoke(instance, basket.build())
    // The literal 10 returned from a decimal method must arrive as a BigDecimal, and 2.5 in a
    // double field as a Double.
    assertEquals(new java.math.BigDecimal(10), call("discounted"))
    assertEquals(Double.box(2.5), call("first").asInstanceOf[alfa.rt.AlfaObject].get("Price"))
    assertEquals(Double.box(0.0), call("cost"))
  }

  @Test def restResourcesCallTheServiceAndCompileWithTheJavaTypes(): Unit = {
    // The REST generator writes only the resource class. Because that class uses the service and
    // its types, it compiles only together with the Java8 output of the same model.
    val (code, out) = generate(Examples.shop, "Java8Rest")
    assertEquals(0, code)
    assertEquals(Seq("com/acme/shop/OrderServiceResource.java"), PathUtils.listFiles(out, "java").map(out.relativize(_).toString))
    val resource = read(out, "com/acme/shop/OrderServiceResource.java")
    assertTrue(resource, resource.contains("return service.place(o);") && resource.contains("service.cancel(Id);"))
    assertEquals(Nil, compile(out, generate(Examples.shop)._2)._1)
  }

  @Test def testCasesBecomeJUnitClassesThatCompile(): Unit = {
    val (code, out) = generate(Examples.shop, "Java8Test")
    assertEquals(0, code)
    val tests = read(out, "com/acme/shop/PricingTests.java")
    assertTrue(tests, tests.contains("implements alfa.rt.AlfaTestCase") && tests.contains("@org.junit.Test\npublic void testbasic()"))
    assertEquals(Nil, compile(out, generate(Examples.shop)._2)._1)
  }

  @Test def protobufWrappersGoToTheJavaSiblingFolder(): Unit = {
    // This exporter writes its wrappers into a folder named java beside out, not into out itself.
    val (code, out) = generate(Examples.shop, "Java8Protobuf3WrapperExporter")
    assertEquals(0, code)
    val java = out.resolveSibling("java")
    assertEquals(Seq("Address", "Audited", "CustomerKey", "Customer", "OrderToInvoice", "Order", "PricingTests", "Status")
      .map(n => s"com/acme/shop/${n}Wrapper.java"), PathUtils.listFiles(java, "java").map(java.relativize(_).toString))
    assertTrue(read(java, "com/acme/shop/AddressWrapper.java").contains("return message.getStreet();"))
  }
}
