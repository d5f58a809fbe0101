package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.BaseGenerator

/** The C# generator: a .cs file for each record, key, entity, union, enum, trait and service of the model. */
class CSharpExporter(settings: GeneratorContext) extends BaseGenerator(settings) {

  override def name(): String = "CSharp"

  override def supportedParameters(): Array[String] = Array()

  override def generate(): List[Path] = {
    val (out, model) = (settings.outputDirectory, settings.model)
    val recordWriter  = new RecordWriter(environment, out, model)
    val keyExporter   = new CSharpKeyExporter(environment, out, model)
    val entityEmitter = new CSharpKeyedEntityEmitter(environment, out, model)
    val unionWriter   = new UnionSourceGenerator(environment, out, model)
    val enumExporter  = new CSharpEnumExporter(environment, out, model)
    val traitExporter = new NamespaceExporter(environment, out, model, recordWriter)
    val serviceWriter = new ServiceWriter(environment, out, model)

    topLevelNodes.filterNot(isExcluded).foreach {
      case t: TraitDefinition  => traitExporter.exportNamespace(t)
      case r: RecordDefinition => recordWriter.write(r, true)
      case k: KeyDefinition    => keyExporter.write(k, true)
      case e: EntityDefinition =>
        entityEmitter.write(e, true)
        // a key made from the entity's key fields is written as keys are
        e.key.filter(_.isSynthetic).foreach(keyExporter.write(_, true))
      case u: UnionDefinition   => unionWriter.write(u, true)
      case e: EnumDefinition    => enumExporter.exportEnum(e)
      case s: ServiceDefinition => serviceWriter.writeService(s)
      case _                    =>
    }
    List.empty
  }
}
