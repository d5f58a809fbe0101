/*
 * ANTLR calls syntaxError once for each error of the lexer or parser this listener is attached to.
 * The method builds a span and a message and reports them to the context as an ExpectedSyntaxError
 * of kind ParseProblem.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.core.Context
import org.antlr.v4.runtime.{ BaseErrorListener, Parser, RecognitionException, Recognizer, Token }

import scala.collection.JavaConverters._

/** Reports each lexer and parser error of one file as an ExpectedSyntaxError. */
class SyntaxErrorListener(context: Context, file: Path) extends BaseErrorListener {

  override def syntaxError(recognizer: Recognizer[_, _], offendingSymbol: Any, line: Int, charPositionInLine: Int,
                           msg: String, e: RecognitionException): Unit = {
    // Only a Parser can list the tokens it expected; for a lexer the set is empty, and the message
    // falls back to ANTLR's own text.
    val expected: Set[String] = recognizer match {
      case parser: Parser =>
        parser.getExpectedTokens.toList.asScala.map(t => parser.getVocabulary.getDisplayName(t.intValue)).toSet
      case _ => Set.empty
    }
    val span = offendingSymbol match {
      case token: Token => TokenSpan(token)
      // A lexer error has no token, so a one-column TextSpan at the reported line and column is
      // used instead.
      case _            => TextSpan("", line, line, charPositionInLine, charPositionInLine + 1, Some(file))
    }
    val text =
      // The expected names are sorted so that the message is the same from run to run.
      if (expected.nonEmpty) s"Syntax error. Expected ${expected.toSeq.sorted.mkString(", ")}"
      else s"Syntax error. ${msg.capitalize}"
    context.report(new ExpectedSyntaxError(span, ParseProblem, expected, text))
  }
}
