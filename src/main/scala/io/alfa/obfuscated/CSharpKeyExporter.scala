package io.alfa.obfuscated

import java.nio.file.Path

class CSharpKeyExporter(context: GeneratorContext, path: Path, options: GeneratorOptions )
  extends RecordWriter( context, path, options ) {

  /**
   * Keys are written as records; only the runtime type name differs.
   */
  override def runtimeTypeName( e: EntityDescriptor ): String = "alfa.rt.Key"
}
