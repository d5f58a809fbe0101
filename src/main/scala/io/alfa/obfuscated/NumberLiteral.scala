package io.alfa.obfuscated

import io.alfa.core.Context

case class NumberLiteral(alias: Option[TypeReference], text: NumericLexeme) extends Literal(text.span, alias) with NumberExpr {

  val unit = text.unit

  /**
   * find some way to rank the numeric types
   *
   * @param descriptor of some type
   * @return rank number
   */
  private def unitRank(descriptor: TypeReference): Int = {
    // The cast throws ClassCastException for any descriptor that is not a ScalarType.
    // Kinds not listed rank 0, below Integer.
    descriptor.asInstanceOf[ScalarType].kind match {
      case ScalarTypes.Integer => 1
      case ScalarTypes.Long => 2
      case ScalarTypes.Decimal => 3
      case ScalarTypes.Double => 5
      case ScalarTypes.String => 6
      case _ => 0
    }
  }

  override def toString: String = text.value.toString

  override def accept(visitor: ModelVisitor): Unit = {
    visitor.enter(this)
    visitor.exit(this)
  }

  override def evaluate: Number = text.value

  override def validate(context: Context): Unit = {
    Checker.check(this, context)

    if (alias.isDefined) {
      if (!lookup(alias.get).isNumeric) {
        context.report(Diagnostic(span, InvalidUnit, messageArguments = Seq(alias.get.toString, text.text.toString)))
      }
      else {
        val resolved: ScalarType = lookup(alias.get).asInstanceOf[ScalarType]
        val kind = resolved.kind

        // An error is reported only when the alias type ranks below the literal's own unit. A Long
        // literal (2) under an Integer alias (1) is reported, while an Integer literal under a
        // Double alias (5) passes.
        if (unitRank(resolved) < unitRank(unit)) {
          context.report(Diagnostic(span, MismatchedTypes, messageArguments = Seq(kind.toString, unit.toString)))
        }
      }
    }
  }

  override def getType: TypeReference = unit
}
