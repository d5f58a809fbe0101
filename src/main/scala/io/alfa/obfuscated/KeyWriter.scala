/*
 * Reuses the record interface exporter unchanged, except that getBaseType reports alfa.rt.Key as
 * the base type.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorModel

class KeyWriter(logger: Logger, path: Path, options: CompilationResult, generatorModel: GeneratorModel)
  extends RecordInterfaceExporter(logger, path, options, generatorModel) {

  private val interfaceName = "alfa.rt.Key"

  override def getBaseType: String = interfaceName

}
