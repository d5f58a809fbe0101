/*
 * Represents a period literal: validateFormat reports an error for text that is not a java.time
 * Period, and evaluate wraps the parsed Period in PeriodValue.
 */
package io.alfa.obfuscated

import java.time.Period

import io.alfa.core.Context

/**
 *
 * @param text format: PnYnMnW
 */
case class PeriodLiteral(alias: Option[TypeReference], text: Identifier) extends Literal(text.span, alias) with PeriodExpr {

  /**
   * Returns the raw text without parsing, so printing does not throw on a malformed period.
   */
  override def toString: String = text.text

  override def accept(visitor: ModelVisitor): Unit = {}

  override def validateFormat(context: Context): Unit = {
    try {
      Period.parse(text.text)
    } catch {
      case _: Throwable => context.report(Diagnostic(span, ErrorLevel, Seq(), Seq(s"Failed to parse period ${text.text}")))
    }
  }

  override def evaluate: PeriodValue = new PeriodValue(Period.parse(text.text))

  override def getType: TypeReference = DataTypes.period
}
