package io.alfa.core

import scala.collection.JavaConverters._

import io.alfa.obfuscated.{ Diagnostic, EntityQuery, ModelElement, OperatorDefinition, TypeEntry, UdtDefinition }

/** A compiled model: its types, by name, and the problems found in it. */
class ModelIndex(val definitions: Seq[UdtDefinition], val errors: Seq[Diagnostic], flagged: Boolean) {
  private val byName = definitions.map(d => d.fullyQualifiedName -> d).toMap

  def hasErrors(): Boolean = errors.nonEmpty || flagged

  def findUdt(name: String): Option[UdtDefinition] = byName.get(name)

  def allDefinitions(): java.util.Collection[UdtDefinition] = definitions.asJavaCollection

  def typeEntries(): Set[TypeEntry] = definitions.map(_.entry()).toSet

  def lookup(): Registry = new Registry
}

/** The elements a query finds for a model element. */
class Registry {

  /** The transforms that the element declares: itself, if it is a transform. */
  def lookup(node: ModelElement, query: EntityQuery.type): Seq[ModelElement] = node match {
    case t: OperatorDefinition => Seq(t)
    case _                     => Nil
  }
}
