/*
 * Represents a datetime literal whose text is parsed as an ISO local date-time, with validation
 * delegated to Checker.
 */
package io.alfa.obfuscated

import java.time.LocalDateTime

import io.alfa.core.Context

case class DatetimeLiteral(alias: Option[TypeReference], text: Identifier) extends Literal(text.span, alias) with DatetimeExpr {

  /**
   * Prints the parsed value, so output is LocalDateTime's normalized form rather than the original
   * text.
   */
  override def toString: String = evaluate.toString

  override def accept(visitor: ModelVisitor): Unit = {}

  override def validate(context: Context): Unit = Checker.check(this, context)

  override def evaluate: LocalDateTime = LocalDateTime.parse(text.text)

  override def getType: TypeReference = DataTypes.datetime
}
