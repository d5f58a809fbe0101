package io.alfa.obfuscated

import java.io.{ PrintWriter, StringWriter }

object LogSettings {

  /** True when the program runs on an interactive console, where highlights are shown bold. */
  val isActive: Boolean = System.console() != null

  def formatThrowable(throwable: Throwable): String = {
    val writer = new StringWriter
    throwable.printStackTrace(new PrintWriter(writer))
    writer.toString
  }
}
