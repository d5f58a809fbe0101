/*
 * Generates the Java interface for an entity type, declaring alfa.rt.Entity as its base type and,
 * when the entity has a type reference, putting an Optional getter before the parent's rendered
 * body.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorModel

class EntityWriter(logger: Logger, path: Path, options: CompilationResult, generatorModel: GeneratorModel)
  extends RecordInterfaceExporter(logger, path, options, generatorModel) {

  private val interfaceName = "alfa.rt.Entity"

  override def getBaseType: String = interfaceName

  override def renderBody(entity: UdtDefinition): String = {
      val ref = typeRef(entity)
      (if ( ref.isDefined ) {
        s"""public java.util.Optional< ${javaType(ref.get)} > get${AccessorNaming.suffix}();"""
      } else {
        // Without a reference, the empty prefix leaves the parent's body output unchanged.
        s""
      }) + super.renderBody(entity)
  }

}
