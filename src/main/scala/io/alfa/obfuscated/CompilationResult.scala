package io.alfa.obfuscated

import io.alfa.core.ModelIndex

/** What compiling a folder gives: the declarations, the model built from them and the problems found. */
class CompilationResult(val declarations: Seq[Declaration], definitions: Seq[UdtDefinition], errors: Seq[Diagnostic],
                        flagged: Boolean) extends ModelIndex(definitions, errors, flagged)
