/*
 * Passes diagnostics to ConsoleLogger.reportSorted, writing into a byte buffer, and compares the
 * exact text. Each message is followed by its source line prefixed with "[file:line]", messages
 * come in line order, and a diagnostic without a file gives one "[line:n]" line.
 */
package io.alfa.obfuscated

import java.io.{ ByteArrayOutputStream, PrintStream }
import java.nio.file.{ Files, Path }

import org.junit.Assert._
import org.junit.Test

class LoggerTest {

  /**
   * A one-line TextSpan with empty text, named like a constructor so that calls read as span
   * literals.
   */
  private def LineSpan(file: Option[Path], line: Int, start: Int, end: Int) = TextSpan("", line, line, start, end, file)

  private def report(entries: Diagnostic*): String = {
    val bytes = new ByteArrayOutputStream
    // The PrintStream flushes automatically, so all the output is in the buffer when it is read
    // back.
    new ConsoleLogger(false, false, new PrintStream(bytes, true)).reportSorted(dir, entries, asError = true)
    bytes.toString
  }

  private val dir  = Files.createTempDirectory("logger")
  /**
   * The file has four lines, and its last line "}" has no trailing newline.
   */
  private val file = Files.write(dir.resolve("a.alfa"), "record A {\n  x : int\n  y : strin\n}".getBytes)

  @Test def printsTheHighlightedLineOfTheLastLineToo(): Unit = {
    val out = report(Diagnostic(LineSpan(Some(file), 4, 0, 1), ParseProblem, Nil, "last"),
                     Diagnostic(LineSpan(Some(file), 3, 6, 11), ParseProblem, Nil, "bad type"))
    assertEquals("bad type\n        [a.alfa:3]   y : strin\nlast\n        [a.alfa:4] }\n", out)
  }

  @Test def printsThePlainMessageWithoutAFile(): Unit =
    assertEquals("[line:7] no file\n", report(Diagnostic(LineSpan(None, 7, 0, 1), ParseProblem, Nil, "no file")))

  @Test def survivesAColumnPastTheEndOfTheLine(): Unit =
    assertEquals("far\n        [a.alfa:2]   x : int\n", report(Diagnostic(LineSpan(Some(file), 2, 40, 50), ParseProblem, Nil, "far")))
}
