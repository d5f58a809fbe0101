package io.alfa.core

import scala.collection.JavaConverters._

import io.alfa.obfuscated.{ Diagnostic, EntityQuery, GraphQuery, ModelElement, ModelWalker, TransformDefinition, TypeEntry,
  UdtDefinition, UdtRef }

/** A compiled model: its types, by name, and the problems found in it. */
class ModelIndex(val definitions: Seq[UdtDefinition], val errors: Seq[Diagnostic], flagged: Boolean) {
  private val byName = definitions.map(d => d.fullyQualifiedName -> d).toMap

  def hasErrors(): Boolean = errors.nonEmpty || flagged

  def errorList(): java.util.List[Diagnostic] = errors.asJava

  def findUdt(name: String): Option[UdtDefinition] = byName.get(name)
  def udtFor(name: String): Option[UdtDefinition]  = findUdt(name)
  def lookup(name: String): java.util.Optional[UdtDefinition] = java.util.Optional.ofNullable(byName.get(name).orNull)

  def allDefinitions(): java.util.Collection[UdtDefinition] = definitions.asJavaCollection

  def typeEntries(): Set[TypeEntry] = definitions.map(_.entry()).toSet

  def lookup(): Registry = new Registry(this)

  /** The types and how they relate. */
  def graph: Graph = new Graph(this)

  /** The transforms that take the named type as an input. */
  def mappingsFor(name: String): Seq[TransformDefinition] = definitions.collect {
    case t: TransformDefinition if t.allFields.values.exists(f => refersTo(f.dataType, name)) => t
  }

  private def refersTo(t: io.alfa.obfuscated.TypeReference, name: String): Boolean = t match {
    case r: UdtRef => r.udtName() == name
    case other     => ModelWalker.components(other).exists(refersTo(_, name))
  }
}

/** The elements a query finds for a model element. */
class Registry(index: ModelIndex) {

  /** The transforms that the element declares: itself, if it is a transform. */
  def lookup(node: ModelElement, query: EntityQuery.type): Seq[ModelElement] = node match {
    case t: TransformDefinition => Seq(t)
    case _                     => Nil
  }

  def getTransformsFor(node: ModelElement, query: EntityQuery.type): Seq[ModelElement] = lookup(node, query)

  def getTransforms(): Option[Seq[ModelElement]] = Some(index.definitions.collect { case t: TransformDefinition => t })
}

/** The types of a model as a graph, whose edges a query gives. */
class Graph(index: ModelIndex) {
  def nodes: java.util.Optional[Seq[ModelElement]] = java.util.Optional.of(index.definitions)

  def outgoing(node: ModelElement, query: GraphQuery): Seq[ModelElement] = node match {
    case u: UdtDefinition => query.targets(u)
    case _                => Nil
  }

  def incoming(node: ModelElement, query: GraphQuery): Seq[ModelElement] =
    index.definitions.filter(d => query.targets(d).contains(node))
}
