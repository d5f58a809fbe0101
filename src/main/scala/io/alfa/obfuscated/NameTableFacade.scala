/*
 * Passes normalization and the names and symbols accessors straight to NameTable.
 */
package io.alfa.obfuscated

object NameTableFacade {

  def normalize(s: String): String = NameTable.normalize(s)

  def names = NameTable.names

  def symbols = NameTable.symbols
}
