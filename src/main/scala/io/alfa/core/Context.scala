package io.alfa.core

import io.alfa.obfuscated.{ Diagnostic, Logger, Rule, SourceSpan, TokenSpan }
import org.antlr.v4.runtime.ParserRuleContext

import scala.collection.mutable.ArrayBuffer

/** Collects the diagnostics of one compilation. */
class Context(val logger: Logger) {
  private val reported = ArrayBuffer[Diagnostic]()

  def report(d: Diagnostic): Unit = reported += d

  def report(at: SourceSpan, rule: Rule, msg: String): Unit = report(Diagnostic(at, rule, Nil, msg))

  def report(at: ParserRuleContext, rule: Rule, msg: String): Unit = report(TokenSpan(at.start, at.stop), rule, msg)

  def diagnostics: Seq[Diagnostic] = reported.toList
}

/** The context that the compiler creates and the Java visitors receive. */
class CompilerContext(logger: Logger) extends Context(logger)
