package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorModel

class KeyWriter(compilerContext: Logger, path: Path, options: CompilationResult, k: GeneratorModel)
  extends RecordInterfaceExporter(compilerContext, path, options, k) {

  private val interfaceName = "alfa.rt.Key"

  /**
   * Key interfaces take alfa.rt.Key as their base type.
   */
  override def getBaseType: String = interfaceName

}
