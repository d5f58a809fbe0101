/*
 * Visits nodes and remembers, in isFlagged, whether any Checker seen so far asked to be flagged.
 */
package io.alfa.obfuscated

class StatusTracker extends AbstractVisitor {
  private var flagged: Boolean = false

  import StatusValues._

  def isFlagged: Boolean = getFlagged
  private def getFlagged = flagged

  private def setFlagged(value: Boolean) = flagged = value

  /**
   * Nothing here ever resets flagged to false.
   */
  override def enterNode(o: Any): StatusValue = o match {
    case g: Checker ⇒
      if (g.shouldFlag()) {
        setFlagged(true)
        return Flagged
      }
      Clear
    case _ ⇒ Clear
  }

}
