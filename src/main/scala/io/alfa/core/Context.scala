package io.alfa.core

import io.alfa.obfuscated.{ AliasDeclaration, Assignment, Diagnostic, Logger, Rule, SourceSpan, TokenSpan, UsageSink }
import org.antlr.v4.runtime.ParserRuleContext

import scala.collection.mutable.ArrayBuffer

/** Collects the diagnostics of one compilation. */
class Context(val logger: Logger) {
  private val reported = ArrayBuffer[Diagnostic]()

  def report(d: Diagnostic): Unit = reported += d

  def report(at: SourceSpan, rule: Rule, msg: String): Unit = report(Diagnostic(at, rule, Nil, msg))

  def report(at: ParserRuleContext, rule: Rule, msg: String): Unit = report(TokenSpan(at.start, at.stop), rule, msg)

  def diagnostics: Seq[Diagnostic] = reported.toList

  val usages: Usages = new Usages

  private val table = new SymbolTable

  def symbols(): SymbolTable = table
}

/** The assert declarations met while building. */
class Usages {
  private val recorded = ArrayBuffer[UsageSink]()

  def record(u: UsageSink): Unit = recorded += u
}

/** The let assignments and type aliases met while building. */
class SymbolTable {
  private val aliasList      = ArrayBuffer[AliasDeclaration]()
  private val assignmentList = ArrayBuffer[Assignment]()

  def addAlias(a: AliasDeclaration): Unit = aliasList += a

  def addAssignment(a: Assignment): Unit = assignmentList += a
}

/** The context that the compiler creates and the Java visitors receive. */
class CompilerContext(logger: Logger) extends Context(logger)
