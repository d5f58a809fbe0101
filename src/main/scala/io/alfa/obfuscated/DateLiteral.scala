/*
 * Represents a date literal whose text is parsed as an ISO local date, with validation delegated
 * to Checker.
 */
package io.alfa.obfuscated

import java.time.LocalDate

import io.alfa.core.Context

case class DateLiteral(alias: Option[TypeReference], text: Identifier) extends Literal(text.span, alias) with DateExpr {

  override def toString: String = evaluate.toString

  override def accept(visitor: ModelVisitor): Unit = {}

  override def validate(context: Context): Unit = Checker.check(this, context)

  /**
   * Parses on every call, so malformed text throws DateTimeParseException here.
   */
  override def evaluate: LocalDate = LocalDate.parse(text.text)

  override def getType: TypeReference = DataTypes.date
}
