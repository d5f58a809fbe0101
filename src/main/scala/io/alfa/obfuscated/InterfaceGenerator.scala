package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorModel

class InterfaceGenerator(context: GeneratorContext, path: Path, options: CompilationResult, common: GeneratorModel)
  extends BaseExporter(context, path, options) {

  private val descriptorWriter = new TypeDescriptorExporter(context, path, options)

  private val concreteWriter = new ConcreteClassExporter(context, path, options, common)

  private val mutatorWriter = new ConstantsExporter(context, path, options, common)

  def getDescriptorWriter: TypeDescriptorExporter = descriptorWriter

  def getConcreteWriter: ConcreteClassExporter = concreteWriter

  def getMutatorWriter: ConstantsExporter = mutatorWriter

  def writeInterface(symbol: TraitDefinition) {

    val simpleName = simpleClassName(symbol)
    val fileName = sourcePath(packageName(symbol) + "/" + simpleName)
    val listed = symbol.localFieldNames
    val ownFields = symbol.allFields.filter(t => listed.contains(t._1))

    val fieldsText = ownFields.map { t =>
      val value = t._2

      fieldMembers(simpleName, value)
    }.mkString("")

    val superList = superTypes(symbol, "alfa.rt.Trait", defaultSuperTypes(), superTypeSettings())

    val descriptorText = getDescriptorWriter.descriptorSource(symbol)

    beginFile(fileName, outputRoot())

    // type parameter list; computed but not used in the generated text
    val typeArgs = if (symbol.asType.typeParameters.size > 0) symbol.asType.typeParameters.map(t => t._1.definition.name).mkString("< ", ", ", " >") else ""

    qualifiedTypeName(symbol, "", true, ".Mutator")

    val omitNestedClasses = false
    val mutatorText = if (omitNestedClasses) "" else getMutatorWriter.mutatorSource(symbol)
    val concreteText = if (omitNestedClasses) "" else getConcreteWriter.concreteSource(symbol)
    val annotationText = annotations(symbol)
    val typeNameText = symbol.asType.name
    val fieldNameConstants = ownFields.map(entry => s"""        public static java.lang.String F_${entry._1.toUpperCase} = "${entry._1}";""").mkString("\n")

    // first write the interface
    write(
      s"""package ${packageName(symbol)};
         |
         |@javax.annotation.Generated("io.alfa.generators.exporters.java8.Java8Exporter")
         |${docComment(symbol)}${annotationText}public interface ${declaredName(symbol)} extends ${superList.mkString(", ")} {
         |    public static java.lang.String TYPE_NAME = "${typeNameText}";
         |${fieldNameConstants}

         |    public static alfa.rt.TypeDescriptor descriptor = new ${descriptorClassName(symbol)}();
         |${fieldsText}
         |
         |${mutatorText}
         |
         |    //<editor-fold defaultstate="collapsed" desc="Default concrete class">
         |${concreteText}
         |    //</editor-fold>
         |
         |    //<editor-fold defaultstate="collapsed" desc="TypeDescriptor class">
         |${descriptorText}
         |    //</editor-fold>
         |}
      """.stripMargin)

    endFile()
  }
}
