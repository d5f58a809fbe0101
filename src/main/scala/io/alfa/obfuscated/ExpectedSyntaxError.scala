/*
 * Builds a syntax-error diagnostic that carries the expected tokens and, when any exist, prints
 * them instead of its own text.
 */
package io.alfa.obfuscated

class ExpectedSyntaxError(override val position: SourceSpan, override val rule: Rule, val expected: Set[String], text: String)
  extends Diagnostic(position, rule, Nil, text) {

  def getExpectedArray: Array[String] = expected.toArray

  override def toString: String = {
    if (expected.size>0)
      // mkString joins the tokens with commas, so {";", ")"} prints as "Expected ;, )" in set
      // iteration order.
      s"$position Syntax error. Expected ${expected.mkString("", ", ", "")}"
    else
      s"$position $text"
  }

}
