/*
 * Represents a datetime literal carrying a zone or offset, parsed with ZonedDateTime.parse, with
 * validation delegated to Checker.
 */
package io.alfa.obfuscated

import java.time.ZonedDateTime

import io.alfa.core.Context

case class DatetimetzLiteral(alias: Option[TypeReference], text: Identifier) extends Literal(text.span, alias) with DatetimetzExpr {

  override def toString: String = evaluate.toString

  override def accept(visitor: ModelVisitor): Unit = {}

  override def validate(context: Context): Unit = Checker.check(this, context)

  /**
   * Text without an offset or zone, or otherwise malformed, makes this throw
   * DateTimeParseException.
   */
  override def evaluate: ZonedDateTime = ZonedDateTime.parse(text.text)

  override def getType: TypeReference = DataTypes.datetime
}
