/*
 * Runs the C# generator over the shop example and over small inline models, then checks the text
 * of the .cs files it writes. It also calls CSharpTypeGenerator and CSharpWriterBase directly to
 * check type names and class names. The generate helper asserts an exit code of 0 before it
 * returns the output directory, so a failed run stops the test before any file is read.
 */
package io.alfa.obfuscated

import java.io.{ ByteArrayOutputStream, PrintStream }
import java.nio.file.{ Files, Path }

import org.junit.Assert._
import org.junit.Test

class CSharpTest {
  private val logger = new ConsoleLogger(false, false, new PrintStream(new ByteArrayOutputStream))

  private def generate(model: Path): Path = {
    val (code, out) = Examples.generate(model, "CSharp")
    assertEquals(0, code)
    out
  }

  private def read(out: Path, name: String) = Examples.read(out, name)

  @Test def theExampleGivesAFileForEachType(): Unit = {
    val out = generate(Examples.shop)
    val expected = Map(
      "Address"      -> "public abstract class Address : alfa.rt.Record {",
      "CustomerKey"  -> "public abstract class CustomerKey : alfa.rt.Key {",
      "Customer"     -> "public abstract class Customer : alfa.rt.KeyedEntity<com.acme.shop.CustomerKey>, com.acme.shop.Audited {",
      "Audited"      -> "public interface Audited : alfa.rt.Trait  {",
      "Status"       -> "public class Status : alfa.rt.AlfaEnum {",
      "Payment"      -> "public abstract class Payment : alfa.rt.Union {",
      "Order"        -> "public abstract class Order : alfa.rt.Record, com.acme.shop.Audited {",
      "OrderService" -> "public interface OrderService : alfa.rt.Service  {")
    // Each type's file must hold the namespace and the exact class or interface header given
    // above. The inner loop checks that none of four fragments appears, and a failure names both
    // the type and the fragment.
    expected.foreach { case (name, line) =>
      val text = read(out, s"com/acme/shop/$name.cs")
      assertTrue(text, text.contains("namespace com.acme.shop") && text.contains(line))
      Seq("BiSystem", ".build()", "exportObj", ",}").foreach(bad => assertFalse(s"$name: $bad", text.contains(bad)))
    }
  }

  @Test def theMendedSlipsWriteValidCSharp(): Unit = {
    val model = new AlfaCompiler(logger).compile(Examples.model("record R { M : $record }  union U { A : int  B : string }"))
    val types = new CSharpTypeGenerator(logger, Files.createTempDirectory("cs"), model)
    val (int, string) = (ScalarType(ScalarTypes.intType), ScalarType(ScalarTypes.stringType))
    // A function type becomes System.Func, with the argument types first and the result type last.
    // With a void result (DataTypes.unit) it becomes System.Action, with the argument types only.
    assertEquals("System.Func< int, string, bool >", types.getTypeName(FunctionValueType(Seq(int, string), ScalarType(ScalarTypes.booleanType))))
    assertEquals("System.Action< int, string >", types.getTypeName(FunctionValueType(Seq(int, string), DataTypes.unit)))
    assertTrue(types.describeType(MetaType("$record"))._2.endsWith(".Build()"))
    // A local enumeration whose value is named "a.Foo". toLowerCaseName must turn it into "foo",
    // the part after the dot in lower case.
    object Names extends Enumeration { val dotted = Value("a.Foo") }
    assertEquals("foo", types.toLowerCaseName(Names.dotted))
    val context    = new GeneratorContext(logger, Files.createTempDirectory("cs"), model, java.util.Collections.emptyMap(), GenerationScope.localandreachable)
    // The empty body makes an anonymous subclass. Record R must get the class name RConcrete.
    val writerBase = new CSharpWriterBase(context, context.outputDirectory, model) {}
    assertEquals("RConcrete", writerBase.concreteClassName(model.findUdt("t.R").get))
    val union = read(generate(Examples.model("union U { A : int  B : string }")), "t/U.cs")
    // The union's file must hold code that joins a quoted caseName, a colon and caseValue, with
    // the closing brace on the next line.
    assertTrue(union, union.contains("\"\\\"\" + caseName + \"\\\":\" + caseValue +\n           \"}\";"))
  }

  @Test def theBuilderClearsEachFieldItSetsAndChecksItsBounds(): Unit = {
    // Sixteen int fields, F0 to F15, so the set-fields mask checked below starts at 0xFFFF:
    // sixteen bits set, one per field.
    val fields = (0 until 16).map(i => s"F$i : int").mkString("  ")
    val out    = generate(Examples.model(s"""record Big { $fields }  record R { M : map<string, int>  L : list<int>(1 .. 2)  D : duration(duration "PT1H" .. ) }"""))
    val (big, r) = (read(out, "t/Big.cs"), read(out, "t/R.cs"))
    assertTrue(big, big.contains("private int _setFieldsMask = 0xFFFF;") && big.contains("if ( obj == null || !(obj.GetType()"))
    // A field's bit is flipped with XOR on 1L << flag only after maskIsSet reports it set. This
    // means the XOR can only clear the bit, never set it again.
    assertTrue(big, big.contains("if ( alfa.rt.utils.RtHelpers.maskIsSet(_setFieldsMask, flag ))\n                _setFieldsMask ^= (int) ( 1L << flag );"))
    // The list is created if it is null, and then its Count is checked against L's bounds (1 .. 2)
    // through validateRange.
    assertTrue(r, r.contains("if ( this._l == null ) createL();\n          alfa.rt.utils.RtHelpers.validateRange( \"L\", _l.Count, 1, 2, all.Count );"))
    // The duration "PT1H" is one hour, which is 3,600,000,000,000 ns, so it must appear as a
    // NodaTime nanosecond count. No java.time type and no leftover "        |" margin text may
    // appear.
    assertTrue(r, r.contains("NodaTime.Duration.FromNanoseconds( 3600000000000L )") && !r.contains("java.time") && !r.contains("        |"))
    // A generator built over an empty model still maps a one-argument function to System.Func with
    // two type arguments.
    val types = new CSharpTypeGenerator(logger, out, new AlfaCompiler(logger).compile(Examples.model("")))
    assertEquals("System.Func< int, long >", types.getTypeName(FunctionValueType(Seq(ScalarType(ScalarTypes.intType)), ScalarType(ScalarTypes.longType))))
  }
}
