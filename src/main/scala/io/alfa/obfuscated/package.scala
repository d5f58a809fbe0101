package io.alfa

import org.antlr.v4.runtime.Token
import org.antlr.v4.runtime.tree.TerminalNode

import scala.collection.JavaConverters._

/** Names the package shares with the generators' and the index's packages, and readers of the grammar's parse tree. */
package object obfuscated {
  type GeneratorContext = io.alfa.generators.common.GeneratorContext
  type ModelIndex       = io.alfa.core.ModelIndex
  type Modifier         = Modifier.Value

  implicit class NameOrKeywordTerminals(val ctx: GrammarParser.NameOrKeywordContext) extends AnyVal {
    def altTerminal: TerminalNode = ctx.getToken(GrammarParser.ESCAPED_ID, 0)
    def terminal: TerminalNode    = ctx.getToken(GrammarParser.ID, 0)
  }

  implicit class DecisionCells(val ctx: GrammarParser.DecisionCellsContext) extends AnyVal {
    def nodes: Seq[GrammarParser.DecisionCellContext] = ctx.cells.asScala
  }

  implicit class TokenText(val token: Token) extends AnyVal {
    def text: String = token.getText

    /** The text of a string literal without its quotes; other tokens as they are. */
    def unquoted: String = if (token.getType == GrammarParser.STRING) text.substring(1, text.length - 1) else text
  }
}
