package io.alfa.obfuscated

object StatusValues extends Enumeration {
  type StatusValue = Value
  val Continue, Skip, Flagged, Clear = Value
}

/** Visits the nodes of a model: enter decides whether the node's children are visited. */
class ModelVisitor {
  import StatusValues._

  def enter(node: Literal): StatusValue = Continue
  def exit(node: Literal): Unit = ()
}
