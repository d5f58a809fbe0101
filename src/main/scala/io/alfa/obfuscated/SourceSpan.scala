/*
 * Describes a labelled source region by lines, columns, offset, length and optional file, with
 * merge and create operations.
 */
package io.alfa.obfuscated

import java.nio.file.Path

trait SourceSpan extends SourceLocation {
  def label: String
  def startLine: Int
  def endLine: Int
  def startColumn: Int
  def endColumn: Int
  def offset: Int
  def length: Int
  def sourceFile: Option[Path]

  /**
   * Returns sourceFile unchanged, so None means no file.
   */
  def sourcePath(): Option[Path] = sourceFile

  def merge(other: SourceSpan): SourceSpan

  def create(label: String, startLine: Int, endLine: Int): SourceSpan
}
