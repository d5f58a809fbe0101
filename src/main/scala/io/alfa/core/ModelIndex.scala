package io.alfa.core

import io.alfa.obfuscated.{ Diagnostic, TypeEntry, UdtDefinition }

/** A compiled model: its types, by name, and the problems found in it. */
class ModelIndex(val definitions: Seq[UdtDefinition], val errors: Seq[Diagnostic], flagged: Boolean) {
  private val byName = definitions.map(d => d.fullyQualifiedName -> d).toMap

  def hasErrors(): Boolean = errors.nonEmpty || flagged

  def findUdt(name: String): Option[UdtDefinition] = byName.get(name)

  def typeEntries(): Set[TypeEntry] = definitions.map(_.entry()).toSet
}
