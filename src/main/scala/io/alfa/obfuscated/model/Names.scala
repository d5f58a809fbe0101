package io.alfa.obfuscated

import io.alfa.core.Context

/** A name as written in the source, with its place. */
case class Identifier(span: SourceSpan, text: String) {
  def location(): SourceSpan = span
  def owner(): SourceSpan = span
  def token: SourceSpan = span
  def fullyQualifiedName: String = text
  override def toString: String = text
}

object Identifier {
  def create(span: SourceSpan, text: String): Identifier = Identifier(span, text)
  def fromName(name: String): Identifier = Identifier(NoSpan, name)
}

/** The names visible at a point of a model: a namespace and the imports of its file. */
class Scope(val namespace: String) {
  val imports: collection.mutable.Buffer[String] = collection.mutable.Buffer()

  /** A name qualified by this scope's namespace. */
  def qualify(name: String): String = NameConverter.combine(namespace, name)
}

object Modifier extends Enumeration {
  val Internal = Value("internal")
  val Abstract = Value("abstract")
  val Final    = Value("final")
}

/** The modifiers and annotations of a declaration. */
case class Modifiers(values: Seq[Modifier] = Nil, annotations: Seq[AnnotationUse] = Nil)

object Modifiers {
  val empty: Modifiers = Modifiers()
}

object DefaultFlags {
  val Default: Modifiers  = Modifiers.empty
  val defaults: Modifiers = Modifiers.empty
  val flags: Modifiers    = Modifiers.empty
  def standard(): Modifiers = Modifiers.empty
}

/** Settings that expression visitors hand on to each other. */
class VisitorEnvironment

object VisitorEnvironment {
  val default: VisitorEnvironment = new VisitorEnvironment
}

/** The stages a model node passes through; a node in error flags. */
trait Checker {
  private var stage = 0

  def isPreResolved: Boolean = stage >= 1
  def isResolved: Boolean = stage >= 2
  def isPostResolved: Boolean = stage >= 3
  def advance(to: Int): Unit = stage = stage max to
  def shouldFlag(): Boolean = false
}

object Checker {

  /** Reports a literal whose text does not parse as its type. */
  def check(node: Literal, context: Context): Unit =
    try node.evaluate
    catch {
      case _: Exception =>
        context.report(Diagnostic(node.span, ErrorLevel, Nil, s"Failed to parse ${node.getType} ${node.span.label}"))
    }
}
