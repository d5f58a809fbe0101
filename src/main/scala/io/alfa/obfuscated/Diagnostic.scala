package io.alfa.obfuscated

import java.nio.file.Path

/** The kind of a diagnostic, with the message template its arguments fill. */
sealed abstract class Rule(template: String) {
  def format(args: Seq[String]): String = template.format(args: _*)
}

/** A problem found while reading the source. */
case object ParseProblem extends Rule("%s")

/** An error reported with a message of its own. */
case object ErrorLevel extends Rule("%s")

/** A value or node of another kind than the place needs. */
case object InvalidUnit extends Rule("Expected %s but found %s")

/** A number whose declared type ranks below the number's own type. */
case object MismatchedTypes extends Rule("Declared type %s ranks below the number's type %s")

/** One compiler message about a place in the source. */
class Diagnostic(
    val position: SourceSpan,
    val rule: Rule,
    val related: Seq[Any] = Nil,
    val messageArguments: Seq[String] = Nil
) {
  def this(position: SourceSpan, rule: Rule, related: Seq[Any], message: String) =
    this(position, rule, related, Seq(message))

  def span: SourceSpan = position
  def location(): SourceSpan = position

  def message(): String = rule.format(messageArguments)

  def describe(root: Path): String = message

  override def toString: String = s"$position $message"
}

object Diagnostic {
  def apply(position: SourceSpan, rule: Rule, related: Seq[Any] = Nil, messageArguments: Seq[String] = Nil): Diagnostic =
    new Diagnostic(position, rule, related, messageArguments)

  def apply(position: SourceSpan, rule: Rule, related: Seq[Any], first: String, rest: String*): Diagnostic =
    new Diagnostic(position, rule, related, first +: rest)
}
