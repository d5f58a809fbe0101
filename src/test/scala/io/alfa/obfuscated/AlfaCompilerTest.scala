/*
 * Compiles the shop example, and copies of it with one line replaced, and checks the errors and
 * declarations the compiler returns. The example gives no errors. A misspelled keyword gives
 * exactly one ExpectedSyntaxError, with its line and the tokens that would have fit. A file that
 * fails to parse yields no declarations at all.
 */
package io.alfa.obfuscated

import java.io.{ ByteArrayOutputStream, PrintStream }

import org.junit.Assert._
import org.junit.Test

class AlfaCompilerTest {
  /**
   * Messages go into an in-memory buffer that nothing reads, so compiler output stays out of the
   * test log.
   */
  private val logger = new ConsoleLogger(false, false, new PrintStream(new ByteArrayOutputStream))

  @Test def theExampleParsesCleanly(): Unit =
    assertEquals(Nil, new AlfaCompiler(logger).compile(Examples.shop).errors)

  @Test def aTypoIsASyntaxErrorOnItsLine(): Unit = {
    val dir = Examples.shopWith("record Order includes", "record Order includs")
    new AlfaCompiler(logger).compile(dir).errors match {
      case Seq(e: ExpectedSyntaxError) =>
        assertEquals(25, e.span.startLine)
        // The set of expected tokens is unordered, but the message lists them as '<', 'includes',
        // '{'.
        assertEquals(Set("'includes'", "'{'", "'<'"), e.expected)
        assertEquals("Syntax error. Expected '<', 'includes', '{'", e.message)
      case other => fail(other.toString)
    }
  }

  @Test def aFileWithSyntaxErrorsIsNotBuilt(): Unit = {
    val result = new AlfaCompiler(logger).compile(Examples.shopWith("Home : Address", "Home : map<"))
    assertEquals(Nil, result.declarations)
    assertTrue(result.errors.nonEmpty && result.errors.forall(_.isInstanceOf[ExpectedSyntaxError]))
  }
}
