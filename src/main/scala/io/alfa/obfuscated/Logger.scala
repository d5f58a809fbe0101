package io.alfa.obfuscated

import java.nio.file.{ Files, Path }

import io.alfa.obfuscated.LogSettings.{ formatThrowable ⇒ reportFormatted }
import org.fusesource.jansi.Ansi
import org.fusesource.jansi.Ansi.Attribute.UNDERLINE
import org.fusesource.jansi.Ansi.Color.{ GREEN, MAGENTA, RED }

object Logger {

  // Orders by file name, then by line; entries without a source file sort first, in their own order
  private def compareEntries(left: Diagnostic, right: Diagnostic): Boolean = {
    var z: Boolean =
      left.span.startLine < right.span.startLine
    if (left.span.sourceFile.isDefined && right.span.sourceFile.isDefined) {
      val path1: Path = left.span.sourceFile.get
      val path2: Path = right.span.sourceFile.get
      // Different file names decide by name; equal names fall back to line order.
      val byName = path1.getFileName.toString.compareTo(path2.getFileName.toString)
      if (byName != 0)
        z = byName < 0
    } else z = left.span.sourceFile.isEmpty && right.span.sourceFile.isDefined
    z
  }

  private def reportEntry(logger: Logger, path: Path, asError: Boolean, entry: Diagnostic): Unit = {
    // A source snippet is shown only when the span has a source file and starts and ends on one
    // line; all other entries get the location plus describe(path).
    if (!entry.span.sourceFile.isDefined || !entry.span.startLine.==(entry.span.endLine)) {
      val ansi: Ansi = Ansi
        .ansi()
        .fg(GREEN)
        .a("[" + logger.formatLocation(path, entry.span))
        .fg(GREEN)
        .a("] ")
        .reset()

      val s = ansi + Ansi.ansi().fg(MAGENTA).a(entry.describe(path)).toString
      // asError picks error; otherwise the entry is reported as fatal.
      if (asError) {
        logger.error(s)
        return
      }
      logger.fatal(s)
      return
    }

    val path1  = entry.span.sourceFile.get
    // The whole file is read and decoded with the platform default charset.
    val bytes  = Files.readAllBytes(path1)
    var s      = new String(bytes)
    val prefix: Ansi = Ansi
      .ansi()
      .fg(GREEN)
      .a("        [" + logger.formatLocation(path, entry.span))
      .fg(GREEN)
      .a("] ")
      .reset()

    // Splitting on "\n" keeps any "\r" at line ends and drops trailing empty lines.
    val list: List[String] = s.split("\n").toList

    // The file has no such line: report the plain message
    if (!(list.length >= entry.span.startLine)) {
      val ansi: Ansi = Ansi
        .ansi()
        .fg(GREEN)
        .a("[" + logger.formatLocation(path, entry.span))
        .fg(GREEN)
        .a("] ")
        .reset()

      val s1 = ansi + Ansi.ansi().fg(MAGENTA).a(entry.message).toString
      if (asError) {
        logger.error(s1)
        return
      }
      logger.fatal(s1)
      return
    }

    // span.startLine is a 1-based line number.
    val str: String = list(entry.span.startLine - 1)
    // Example: line "val x = 1" with columns 4 to 5 gives "val ", "x" and " = 1"; end columns past
    // the line are clamped, start columns too.
    s = str.substring(0, Math.min(entry.span.startColumn, str.length))
    val s1: String = str.substring(Math.min(entry.span.startColumn, str.length), Math.min(entry.span.endColumn, str.length))
    val s2: String = str.substring(Math.min(entry.span.endColumn, str.length))

    val a1: Ansi = prefix.a(s)
    // The highlight is bold while LogSettings is active, otherwise underlined; red either way.
    val a2       = (if (LogSettings.isActive) a1.bold() else a1.a(UNDERLINE)).fg(RED)

    val ansi1 = a2.a(s1).reset().a(s2)

    val str1: String = Ansi.ansi().fg(MAGENTA).a(entry.describe(path) + "\n" + ansi1).toString
    if (asError) {
      logger.error(str1)
      return
    }
    logger.fatal(str1)
    return
  }

}

trait Logger {

  def info(s: String): Unit

  def debug(s: String): Unit

  def trace(s: String): Unit

  def warn(s: String): Unit

  def error(s: String): Unit

  def fatal(s: String): Unit

  def logException(s: String, throwable: Throwable): Unit

  def error(s: String, throwable: Throwable): Unit = logException(s, throwable)

  def getVerbose: Boolean

  def getColored: Boolean

  def formatThrowable(throwable: Throwable): String = {
    reportFormatted(throwable)
  }

  private def formatLocation(path: Path, span: SourceSpan): String = {
    val builder: StringBuilder = new StringBuilder

    var fileName: String = ""

    if (!span.sourceFile.isDefined)
      builder.append("line:" + span.startLine)
    else {
      // Paths on different file systems cannot be relativized, so the relative name stays empty.
      if (path.toAbsolutePath.getFileSystem
            .==(span.sourceFile.get.toAbsolutePath.getFileSystem))
        fileName = path.toAbsolutePath
          .relativize(span.sourceFile.get.toAbsolutePath)
          .toString

      // An empty relative name (different file system or same file) falls back to the full source
      // path.
      if (fileName.length.==(0) && span.sourceFile.isDefined) builder.append(span.sourceFile.get)
      else builder.append(fileName)

      builder.append(Ansi.ansi().a(":").bold().a(span.startLine).reset())
    }
    builder.toString
  }

  import Logger._

  def reportSorted(path: Path, seq: Seq[Diagnostic], asError: Boolean): Unit = {

    // Sorting is best effort; on failure the entries keep their order
    var sortedSet = seq
    try {
      try sortedSet = seq.sortWith(compareEntries(_, _))
      finally ()
    } catch {
      case _: Throwable ⇒
    }

    sortedSet.foreach { entry ⇒
      reportEntry(this, path, asError, entry)
    }

  }

}
