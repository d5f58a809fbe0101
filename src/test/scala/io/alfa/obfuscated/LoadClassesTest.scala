/*
 * Runs the load-classes command and checks the log it prints. A first run compiles the generated
 * Java in memory, then loads and builds classes; a --cached run uses the cached class path without
 * compiling; a folder that doesn't exist exits with 2. A second test builds app directly for a
 * model whose Java fails to compile, then reads the source folder named in the exception message.
 */
package io.alfa.obfuscated

import java.io.{ ByteArrayOutputStream, PrintStream }
import java.nio.file.{ Files, Paths }

import io.alfa.generators.common.GenerationException
import org.junit.Assert._
import org.junit.Test

class LoadClassesTest {

  /**
   * Examples.run adds --no-color and returns what was printed to standard error, which is where
   * this log is read from.
   */
  private def run(args: String*): (Int, String) = Examples.run("load-classes" +: args: _*)

  @Test def theExampleClassesAreCompiledInMemoryThenLoadedFromTheCache(): Unit = {
    val (code, out) = run(Examples.shop.toString)
    assertEquals(out, 0, code)
    assertTrue(out, out.contains("Performing dynamic compile"))
    assertTrue(out, out.contains("loaded com.acme.shop.Order\n"))
    assertTrue(out, out.contains("built com.acme.shop.Address(Street=text, City=text)"))
    val (cachedCode, cached) = run("--cached", Examples.shop.toString)
    assertEquals(0, cachedCode)
    assertTrue(cached, cached.contains("Using cached classes path") && !cached.contains("Performing dynamic compile"))
    assertTrue(cached, cached.contains("loaded com.acme.shop.OrderToInvoiceTransformer\n"))
    assertEquals(2, run("/nonexistent")._1)
  }

  @Test def javaThatDoesNotCompileNamesTheFolderOfItsSources(): Unit = {
    // The test expects the Java generated for this record, with the fields a and A, to fail
    // compiling.
    val dir = Examples.model("record R { a : int  A : int }")
    val logger = new ConsoleLogger(false, false, new PrintStream(new ByteArrayOutputStream))
    // fail() throws an AssertionError rather than a GenerationException, so it escapes the catch
    // below and fails the test.
    try { new app(logger, new AlfaCompiler(logger).compile(dir), false); fail() }
    catch {
      case e: GenerationException =>
        // Takes the text inside "(see ...)" in the message, and get throws if no such part exists.
        val folder = "\\(see ([^)]*)\\)".r.findFirstMatchIn(e.getMessage).get.group(1)
        assertTrue(Files.exists(Paths.get(folder, "t", "R.java")))
    }
  }
}
