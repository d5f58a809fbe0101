/*
 * Reuses RecordWriter for keys, changing only the runtime type name.
 */
package io.alfa.obfuscated

import java.nio.file.Path

class CSharpKeyExporter(context: GeneratorContext, path: Path, options: CompilationResult )
  extends RecordWriter( context, path, options ) {

  override def runtimeTypeName( e: UdtDefinition ): String = "alfa.rt.Key"
}
