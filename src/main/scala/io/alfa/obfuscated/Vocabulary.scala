package io.alfa.obfuscated

import org.antlr.v4.runtime.{ CharStreams, Token }

import scala.collection.JavaConverters._

/** The names of the grammar's tokens: each token type by its name (`ID`), and by its text where it has one (`record`, `{`). */
object NameTable {
  private val vocabulary = GrammarLexer.VOCABULARY
  private def table(name: Int => String): Map[String, Int] =
    (1 to vocabulary.getMaxTokenType).flatMap(t => Option(name(t)).map(_ -> t)).toMap

  lazy val names: Map[String, Int] = table(vocabulary.getSymbolicName)

  lazy val symbols: Map[String, Int] = table(t => Option(vocabulary.getLiteralName(t)).map(_.stripPrefix("'").stripSuffix("'")).orNull)

  /** A model name with each dotted part unescaped. */
  def normalize(s: String): String = NameConverter.normalize(s)
}

/** The grammar lexer's tokens in groups, and the lexer run on a text. */
object Vocabulary {
  lazy val keywords: Set[String]   = NameTable.symbols.keySet.filter(_.matches("[A-Za-z_$][A-Za-z0-9_$]*"))
  lazy val separators: Set[String] = NameTable.symbols.keySet.filter(s => s.length == 1 && "()[]{},;:.".contains(s))
  lazy val operators: Set[String]  = NameTable.symbols.keySet -- keywords -- separators

  /** The names of the tokens that are literal values, and of those that are names. */
  val literals: Set[String]    = Set("INT", "DECIMAL", "STRING")
  val identifiers: Set[String] = Set("ID", "ESCAPED_ID")

  /** The lexer rules that are no token of their own. */
  lazy val fragments: Set[String] = GrammarLexer.ruleNames.toSet -- NameTable.names.keySet

  /** The texts of the tokens of s, without white space and comments. */
  def tokenize(s: String): List[String] = {
    val lexer = new GrammarLexer(CharStreams.fromString(s))
    lexer.removeErrorListeners()
    lexer.getAllTokens.asScala.filter(_.getChannel == Token.DEFAULT_CHANNEL).map(_.getText).toList
  }

  /** Whether s is the text of one of the grammar's keywords, operators or separators. */
  def contains(s: String): Boolean = NameTable.symbols.contains(s)
}
