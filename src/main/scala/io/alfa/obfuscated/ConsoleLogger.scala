package io.alfa.obfuscated

import java.io.PrintStream

import org.fusesource.jansi.Ansi
import org.fusesource.jansi.Ansi.Color.{ RED, YELLOW }

/**
 * Prints to a stream (stderr by default), coloured through jansi unless colour is off; debug and
 * trace lines appear only when verbose.
 */
class ConsoleLogger(verbose: Boolean, colored: Boolean, out: PrintStream = System.err) extends Logger {
  Ansi.setEnabled(colored)

  override def getVerbose: Boolean = verbose

  override def getColored: Boolean = colored

  private def print(s: String): Unit = out.println(s)

  private def print(color: Ansi.Color, s: String): Unit = print(Ansi.ansi().fg(color).a(s).reset().toString)

  override def info(s: String): Unit = print(s)

  override def debug(s: String): Unit = if (verbose) print(s)

  override def trace(s: String): Unit = if (verbose) print(s)

  override def warn(s: String): Unit = print(YELLOW, s)

  override def error(s: String): Unit = print(RED, s)

  override def fatal(s: String): Unit = print(RED, s)

  override def logException(s: String, throwable: Throwable): Unit = {
    error(s)
    if (verbose) print(formatThrowable(throwable)) else print(throwable.toString)
  }
}
