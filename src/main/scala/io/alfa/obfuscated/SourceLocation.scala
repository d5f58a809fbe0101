package io.alfa.obfuscated

import java.nio.file.Path

/**
 * A range of source lines (1-based) and columns, with the file it came from if any.
 */
trait SourceLocation {
  def startLine: Int
  def endLine: Int
  def startColumn: Int
  def endColumn: Int
  def sourcePath(): Option[Path]
}
