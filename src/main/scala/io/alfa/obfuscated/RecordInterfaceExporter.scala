package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorModel

class RecordInterfaceExporter(logger: Logger, outputPath: Path, options: CompilationResult, commonContext: GeneratorModel) extends BaseExporter(logger, outputPath, options) {


  override protected def getBaseType: String = "alfa.rt.Record"
  override protected val getPrefix: String = ""

  val getConcreteClass     = new ConcreteClassExporter(logger, outputPath, options, commonContext)
  val getConstants         = new ConstantsExporter(logger, outputPath, options, commonContext)
  val getTypeDescriptor    = new TypeDescriptorExporter(logger, outputPath, options)

  def write(classModel: UdtDefinition): Unit = exportInterface(classModel)

  def exportInterface(classModel: UdtDefinition): Unit = {
    val className = simpleName(classModel)
    val filePath = outputFile(packageName(classModel) + "/" + className)
    val fields = fieldMap(classModel)
    val fieldDecls = fields.map( t => renderField(className, t._2) ).mkString("")
    val constantDecls = fields.map( t => s"""        public static java.lang.String F_${t._1.toUpperCase} = "${t._1}";""").mkString("\n")
    val parentList = parentTypes(classModel, getBaseType)
    val parents = if (parentList.size > 0) s" extends ${parentList.mkString(", ")}" else ""
    begin(filePath)
    checkModel(classModel)
    val typeName = classModel.name().fullyQualifiedName
    registerModel(classModel)

    write(
      raw"""package ${packageName(classModel)};
         |
         |@javax.annotation.Generated("io.alfa.generators.exporters.java8.Java8Exporter")
         |${annotations(classModel)}public interface ${interfaceName(classModel)} ${parents} {
         |    public static java.lang.String TYPE_NAME = "${typeName}";
         |${constantDecls}
         |${fieldDecls}
         |
         |${renderBody(classModel)}
         |}
         |
    """.stripMargin)
    endFile()
  }

  def renderBody(classModel: UdtDefinition): String = {
    // always false: constants and concrete class are always rendered
    val typeDescriptorOnly = false
    val constantsPart = if (typeDescriptorOnly) "" else getConstants.renderBody(classModel)
    val concretePart = if (typeDescriptorOnly) "" else getConcreteClass.renderBody(classModel)
    val typeDescriptorPart = getTypeDescriptor.renderBody(classModel)

    s"""
    |${constantsPart}
    |
    |    //<editor-fold defaultstate="collapsed" desc="Concrete class">
    |${concretePart}
    |    //</editor-fold>
    |
    |    //<editor-fold defaultstate="collapsed" desc="TypeDescriptor class">
    |${typeDescriptorPart}
    |    //</editor-fold>
    |""".stripMargin

  }

}
