package io.alfa.obfuscated

import java.nio.file.{ Files, Path, Paths }

import org.antlr.v4.runtime.Token
import org.antlr.v4.runtime.misc.Interval

/** The source text from the start of one token to the end of another; lines are 1-based. */
case class TokenSpan(start: Token, stop: Token) extends SourceSpan {
  private val last = if (stop == null || stop.getStopIndex < start.getStartIndex) start else stop

  def label: String = start.getInputStream.getText(Interval.of(start.getStartIndex, last.getStopIndex))
  def startLine: Int = start.getLine
  def endLine: Int = last.getLine
  def startColumn: Int = start.getCharPositionInLine
  def endColumn: Int = last.getCharPositionInLine + last.getStopIndex - last.getStartIndex + 1
  def offset: Int = start.getStartIndex
  def length: Int = last.getStopIndex - start.getStartIndex + 1

  def sourceFile: Option[Path] =
    Option(start.getTokenSource.getSourceName).map(Paths.get(_)).filter(Files.exists(_))

  def merge(other: SourceSpan): SourceSpan = other match {
    case o: TokenSpan =>
      TokenSpan(if (o.start.getStartIndex < start.getStartIndex) o.start else start,
                if (o.last.getStopIndex > last.getStopIndex) o.last else last)
    case _ => this
  }

  def create(label: String, startLine: Int, endLine: Int): SourceSpan =
    TextSpan(label, startLine, endLine, 0, 0, sourceFile)

  /** This span, widened to cover the given location too. */
  def withLocation(location: SourceSpan): SourceSpan = merge(location)

  override def toString: String = s"${sourceFile.map(_.getFileName + ":").getOrElse("")}$startLine:$startColumn"
}

object TokenSpan {
  def apply(token: Token): TokenSpan = TokenSpan(token, token)
}

/** A span known only by its text and place, such as a lexer error. */
case class TextSpan(label: String, startLine: Int, endLine: Int, startColumn: Int, endColumn: Int, sourceFile: Option[Path])
    extends SourceSpan {
  def offset: Int = 0
  def length: Int = label.length

  def merge(other: SourceSpan): SourceSpan =
    copy(startLine = startLine min other.startLine, endLine = endLine max other.endLine)

  def create(label: String, startLine: Int, endLine: Int): SourceSpan =
    TextSpan(label, startLine, endLine, 0, 0, sourceFile)
}

/** No place in any source. */
object NoSpan extends TextSpan("", 0, 0, 0, 0, None)
