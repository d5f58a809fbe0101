/*
 * Represents a duration literal: validateFormat reports an error when the text is not a java.time
 * Duration, and evaluate parses it again.
 */
package io.alfa.obfuscated

import java.time.Duration

import io.alfa.core.Context

/**
 *
 * @param text format: PnDTnHnMn.nS
 */
case class DurationLiteral(alias: Option[TypeReference], text: Identifier) extends Literal(text.span, alias) with DurationExpr {

  override def toString: String = evaluate.toString

  override def accept(visitor: ModelVisitor): Unit = {}

  override def validateFormat(context: Context): Unit = {
    try {
      Duration.parse(text.text)
    } catch {
      // Any parse failure becomes an error diagnostic on this literal's span instead of
      // propagating.
      case _: Throwable => context.report(Diagnostic(span, ErrorLevel, Seq(), Seq(s"Failed to parse duration ${text.text}")))
    }
  }

  override def evaluate: Duration = Duration.parse(text.text)

  override def getType: TypeReference = DataTypes.duration
}
