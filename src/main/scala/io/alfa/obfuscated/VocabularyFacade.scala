/*
 * Re-exposes Vocabulary's tokenizer, its membership test and six word groups, passing each call
 * straight through.
 */
package io.alfa.obfuscated

object VocabularyFacade {

  def tokenize(s: String): List[String] = Vocabulary.tokenize(s)

  def contains(s: String): Boolean = Vocabulary.contains(s)

  def keywords     = Vocabulary.keywords
  def identifiers  = Vocabulary.identifiers
  def operators    = Vocabulary.operators
  def fragments    = Vocabulary.fragments
  def literals     = Vocabulary.literals
  def separators   = Vocabulary.separators
}
