package io.alfa.obfuscated

import io.alfa.core.Context

/** What compiling a folder gives: its declarations and the problems found. */
class CompilationResult(val context: Context, val declarations: Seq[Declaration]) {
  def errors: Seq[Diagnostic] = context.diagnostics
}
