/*
 * Converts a document tree into PlantUML activity text: toPlantUml wraps one partition per section
 * in an outer partition with a shared header. Each section's nodes pass through renderNode to
 * renderFlow, which emits action lines or if/else blocks, and indent shifts nested text so blocks
 * line up.
 */
package io.alfa.obfuscated

import scala.collection.mutable.ListBuffer

class PlantUmlActivityRenderer {

  def toPlantUml(diagram: LibraryNode): String = {
    val sections = diagram.sections
      .map(renderSection)
      .mkString("\n")
    s"""!pragma layout smetana
         |
         |@startuml
         |
         |${DiagramHeader.render(DiagramHeader.header)}
         |
         |partition ${diagram.label.text} {
         |${indent(sections, "   ")}
         |}
         |@enduml
       """.stripMargin
  }

  private def renderSection(section: LibraryMember): String = {

    val entryBuffers = section.meta.entries.map(entry => entry._1 -> ListBuffer.empty[String])

    val docs = section.docs.elements
      .map(renderNode)
      .mkString("\n")

    val body =
      // The placeholder appears only when a section has nodes but none produced text; a section
      // with no nodes gets an indented blank body.
      if (section.docs.elements.size > 0 && docs.length == 0) "  - No documentation available"
      else indent(docs, "    ")

    s"""
       |partition ${section.meta.label.text} {
       |$body
       |}
     """.stripMargin
  }

  def indent(s: String, indent: String) = {
    // Prefixes the first line and each line after a newline, e.g. indent("a\nb", "  ") gives "
    // a\n  b".
    indent + s
      .replaceAll("\n", "\n" + indent)
  }

  private def renderNode(node: Node): String = node match {
    case an: ActivityStep      => renderFlow(an.step)
    case ls: LoopStep          => renderFlow(ls.body)
    case ConcurrentStep(flows) => renderFlow(flows)
    case _                     => ""
  }

  private def renderFlow(flow: Flow): String = flow match {
    case cond: Conditional => {

      val buffer = ListBuffer[String]()
      // An if block is emitted only when the condition has text and at least one branch has lines.
      if (cond.lines.size > 0 && (cond.thenFlow.lines.size > 0 || cond.elseFlow.exists(_.lines.size > 0))) {
        buffer += s"if (${cond.lines.mkString(" ")}) then (yes)"
        buffer += s"   ${renderFlow(cond.thenFlow)}"
      }

      // The else branch is added only after an if was opened, so a lone else never appears.
      if (buffer.nonEmpty && cond.elseFlow.isDefined && cond.elseFlow.get.lines.size > 0) {
        buffer += "else (no)"
        buffer += s"    ${indent(renderFlow(cond.elseFlow.get), "  ")}"
      }

      if (buffer.length > 0) {
        buffer += "endif"
      }

      buffer.mkString("\n")
    }
    // Other flows become one action with their lines joined by spaces, or nothing when empty.
    case _ => if (flow.lines.size > 0) s"- ${flow.lines.mkString(" ")}" else ""
  }
}
