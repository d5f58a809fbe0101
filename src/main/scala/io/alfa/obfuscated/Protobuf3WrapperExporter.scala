/*
 * Writes Java wrapper code into a "java" directory that sits beside the configured output
 * directory. Services, library nodes, scopes and unions produce nothing, wrapped types go to
 * writeWrapped, and every other top-level node goes to writeDefault.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.{BaseGenerator, GeneratorContext, GeneratorModel}

class Protobuf3WrapperExporter(private val settings: GeneratorContext)
    extends BaseGenerator(settings) {

  override def name(): String = "Java8Protobuf3WrapperExporter"

  override def supportedParameters(): Array[String] = Array()

  /**
   * For example, an output directory of /out/proto gives /out/java. A path with no parent makes
   * getParent return null, so resolve then throws.
   */
  override def targetDirectory(): Path = settings.outputDirectory.getParent.resolve("java")

  override def generate(): List[Path] = {
    val ctx = new GeneratorModel(environment, settings.model)
    val topLevelWriter = new TopLevelWriter(environment, targetDirectory, settings.model, ctx)

    // Nodes not skipped here are treated as transformer models
    def exportTopLevel(lm: ModelElement): Unit = lm match {
      case sm: ServiceDefinition => ()
      case lm: LibraryNode => ()
      case sm: Scope => ()
      case um: UnionDefinition => ()
      // This casts lm, not sm, to UdtDefinition.
      case sm: WrappedType => topLevelWriter.writeWrapped(lm.asInstanceOf[UdtDefinition])
      // Any node not matched above must be a UdtDefinition, or the cast throws ClassCastException.
      case _ => topLevelWriter.writeDefault(lm.asInstanceOf[UdtDefinition])
    }

    topLevelNodes.foreach(exportTopLevel)

    List.empty[Path]
  }
}
