package io.alfa.obfuscated

import java.nio.file.{ Files, Path }

import io.alfa.obfuscated.LogSettings.{ formatThrowable ⇒ reportFormatted }
import org.fusesource.jansi.Ansi
import org.fusesource.jansi.Ansi.Attribute.UNDERLINE
import org.fusesource.jansi.Ansi.Color.{ GREEN, MAGENTA, RED }

object Logger {

  // Orders by file name, then by line; entries without a source file sort first, in their own order
  private def compareEntries(left: Diagnostic, right: Diagnostic): Boolean = {
    var before: Boolean =
      left.span.startLine < right.span.startLine
    if (left.span.sourceFile.isDefined && right.span.sourceFile.isDefined) {
      val leftFile: Path  = left.span.sourceFile.get
      val rightFile: Path = right.span.sourceFile.get
      // Different file names decide by name; equal names fall back to line order.
      val byName = leftFile.getFileName.toString.compareTo(rightFile.getFileName.toString)
      if (byName != 0)
        before = byName < 0
    } else before = left.span.sourceFile.isEmpty && right.span.sourceFile.isDefined
    before
  }

  private def reportEntry(logger: Logger, path: Path, asError: Boolean, entry: Diagnostic): Unit = {
    // A source snippet is shown only when the span has a source file and starts and ends on one
    // line; all other entries get the location plus describe(path).
    if (entry.span.sourceFile.isEmpty || entry.span.startLine != entry.span.endLine) {
      val ansi: Ansi = Ansi
        .ansi()
        .fg(GREEN)
        .a("[" + logger.formatLocation(path, entry.span))
        .fg(GREEN)
        .a("] ")
        .reset()

      val message = ansi + Ansi.ansi().fg(MAGENTA).a(entry.describe(path)).toString
      // asError picks error; otherwise the entry is reported as fatal.
      if (asError) {
        logger.error(message)
        return
      }
      logger.fatal(message)
      return
    }

    val file   = entry.span.sourceFile.get
    // The whole file is read and decoded with the platform default charset.
    val bytes  = Files.readAllBytes(file)
    val text   = new String(bytes)
    val prefix: Ansi = Ansi
      .ansi()
      .fg(GREEN)
      .a("        [" + logger.formatLocation(path, entry.span))
      .fg(GREEN)
      .a("] ")
      .reset()

    // Splitting on "\n" keeps any "\r" at line ends and drops trailing empty lines.
    val lines: List[String] = text.split("\n").toList

    // The file has no such line: report the plain message
    if (lines.length < entry.span.startLine) {
      val ansi: Ansi = Ansi
        .ansi()
        .fg(GREEN)
        .a("[" + logger.formatLocation(path, entry.span))
        .fg(GREEN)
        .a("] ")
        .reset()

      val message = ansi + Ansi.ansi().fg(MAGENTA).a(entry.message).toString
      if (asError) {
        logger.error(message)
        return
      }
      logger.fatal(message)
      return
    }

    // span.startLine is a 1-based line number.
    val line: String = lines(entry.span.startLine - 1)
    // Example: line "val x = 1" with columns 4 to 5 gives "val ", "x" and " = 1"; end columns past
    // the line are clamped, start columns too.
    val before: String = line.substring(0, Math.min(entry.span.startColumn, line.length))
    val marked: String = line.substring(Math.min(entry.span.startColumn, line.length), Math.min(entry.span.endColumn, line.length))
    val after: String  = line.substring(Math.min(entry.span.endColumn, line.length))

    val start: Ansi = prefix.a(before)
    // The highlight is bold while LogSettings is active, otherwise underlined; red either way.
    val styled = (if (LogSettings.isActive) start.bold() else start.a(UNDERLINE)).fg(RED)

    val shown = styled.a(marked).reset().a(after)

    val report: String = Ansi.ansi().fg(MAGENTA).a(entry.describe(path) + "\n" + shown).toString
    if (asError) {
      logger.error(report)
      return
    }
    logger.fatal(report)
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

    if (span.sourceFile.isEmpty)
      builder.append("line:" + span.startLine)
    else {
      // Paths on different file systems cannot be relativized, so the relative name stays empty.
      if (path.toAbsolutePath.getFileSystem == span.sourceFile.get.toAbsolutePath.getFileSystem)
        fileName = path.toAbsolutePath
          .relativize(span.sourceFile.get.toAbsolutePath)
          .toString

      // An empty relative name (different file system or same file) falls back to the full source
      // path.
      if (fileName.isEmpty && span.sourceFile.isDefined) builder.append(span.sourceFile.get)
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
