/*
 * Generates Java 8 output by building one GeneratorModel per generate call and a set of writers
 * that share the same environment, output directory, model and GeneratorModel. Each non-excluded
 * top-level node is matched by its type and handed to one writer, and kinds with no case are
 * ignored. A second pass then checks every root for entity query results and writes a transformer
 * for that root when any are found. The writers do the file output, and generate returns an empty
 * path list.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.{BaseGenerator, GeneratorContext, GeneratorModel}

class Java8Exporter(private val settings: GeneratorContext) extends BaseGenerator(settings) {

  override def name(): String = "Java8"

  override def supportedParameters(): Array[String] = Array()

  /**
   * Evaluated once when the exporter is constructed, so every writer built in generate gets the
   * same directory.
   */
  private val outputPath = settings.outputDirectory

  override def generate(): List[Path] = {
    // Built fresh on each generate call and passed to every writer, so all writers in one run
    // share a single instance.
    val generatorModel = new GeneratorModel(environment, settings.model)

    val interfaceGenerator = new InterfaceGenerator(environment, outputPath, settings.model, generatorModel)
    val recordInterfaceExporter = new RecordInterfaceExporter(environment, outputPath, settings.model, generatorModel)
    val transformerGenerator = new TransformerGenerator(environment, outputPath, settings.model, generatorModel)
    val keyWriter = new KeyWriter(environment, outputPath, settings.model, generatorModel)
    val unionWriter = new UnionWriter(environment, outputPath, settings.model, generatorModel)
    val entityWriter = new EntityWriter(environment, outputPath, settings.model, generatorModel)
    val enumWriter = new EnumWriter(environment, outputPath, settings.model, generatorModel)
    val serviceExporter = new ServiceExporter(environment, outputPath, settings.model, generatorModel)
    val libraryExporter = new LibraryExporter(environment, outputPath, settings.model, generatorModel)

    def exportTopLevel(lm: ModelElement): Unit = {
      lm match {
        case tm: TraitDefinition       => interfaceGenerator.writeInterface(tm)
        case rm: RecordDefinition          =>
          recordInterfaceExporter.exportInterface(rm)
          // Each child is cast to RecordDefinition, so a child of any other type throws
          // ClassCastException.
          rm.children.foreach(child => recordInterfaceExporter.exportInterface(child.asInstanceOf[RecordDefinition]))
        case dm: KeyDefinition      => keyWriter.write(dm)
        case um: UnionDefinition      => unionWriter.write(um)
        case em: EntityDefinition      =>
          entityWriter.write(em)
          // Only a key flagged synthetic is written with its entity, so an entity with no key or
          // with a non-synthetic key gets just its entity output.
          if (em.key.isDefined) {
            if (em.key.get.isSynthetic) keyWriter.write(em.key.get)
          }
        case rm: EnumDefinition        => enumWriter.writeEnum(rm)
        case cm: ServiceDefinition     =>
          serviceExporter.exportService(cm)
          // Same pattern as records, so every child of a service must be a ServiceDefinition or
          // the cast throws.
          cm.children.foreach(child => serviceExporter.exportService(child.asInstanceOf[ServiceDefinition]))
        case lm: LibraryNode =>
          libraryExporter.exportLibrary(lm)
        case _ =>
      }
    }

    // Captured once so that both passes walk the same root sequence.
    val roots = topLevelNodes
    roots.filter(lm => !isExcluded(lm)).foreach(exportTopLevel)

    // Unlike the pass above, this one visits excluded roots too. The cast to UdtDefinition runs
    // only when the lookup finds at least one entity.
    roots.foreach { lm =>
      val elements = registry.lookup(lm, EntityQuery).map { item => item.asInstanceOf[TransformDefinition] }
      if (elements.size > 0) transformerGenerator.writeTransformer(lm.asInstanceOf[UdtDefinition], elements)
    }

    // The list stays empty however many files the writers produced.
    List.empty[Path]
  }
}
