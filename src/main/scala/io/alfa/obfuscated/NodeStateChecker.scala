/*
 * Visitor that, on entering each node, requires Checker nodes to have finished pre-resolution,
 * resolution and post-resolution and not to be an ErroredDataType. It throws RuntimeException at
 * the first failed check; non-Checker nodes pass untouched.
 */
package io.alfa.obfuscated

class NodeStateChecker() extends AbstractVisitor {
    override def enterNode(r: Any): StatusValues.StatusValue = {

        if (r.isInstanceOf[Checker]) {
            if (!r.asInstanceOf[Checker].isPreResolved) {
                throw new RuntimeException(s"Node $r not preResolved")
            }

            if (!r.asInstanceOf[Checker].isResolved) {
                throw new RuntimeException(s"Node $r not resolved")
            }

            if (!r.asInstanceOf[Checker].isPostResolved) {
                throw new RuntimeException(s"Node $r not postResolved")
            }

            // Reached only by Checker nodes that passed all three stage checks.
            if (r.isInstanceOf[ErroredDataType]) {
                throw new RuntimeException(s"Node $r is errored data type")
            }
        }

        StatusValues.Continue
    }
}
