package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorModel

class EnumWriter(logger: Logger, path: Path, options: CompilationResult, generatorModel: GeneratorModel)
  extends BaseExporter(logger, path, options) {

  private val descriptorWriter = new TypeDescriptorExporter(context, path, options)

  def getDescriptorWriter: TypeDescriptorExporter = descriptorWriter

  def writeEnum(enumDef: EnumDefinition): Unit = {
    val enumName = this.enumName(enumDef)
    val file = sourcePath(s"${packageName(enumDef)}/$enumName")
    val fields = enumDef.members
      .map(mpr => {
        val lex = if (mpr._2.lexicalValue.isDefined) s"""java.util.Optional.of("${mpr._2.lexicalValue.get}")""" else s"java.util.Optional.empty()"
        s"""${annotations(mpr._2)}${memberName(mpr._1, MemberNaming.prefix)}("${mpr._1}", $lex) """
      })
      .mkString(", ")
    val descriptor = getDescriptorWriter.render(enumDef)
    beginFile(file, outputFile)
    write(
      s"""package ${packageName(enumDef)};
         |
         |@javax.annotation.Generated("io.alfa.generators.exporters.java8.Java8Exporter")
         |${header(enumDef)}
         |${annotations(enumDef)}public enum $enumName implements alfa.rt.Enum {
         |    $fields;
         |
         |    private final java.lang.String value;
         |    private final java.util.Optional< java.lang.String > lexical;
         |
         |    private static java.util.Map< java.lang.String, $enumName > mappings;
         |
         |    $enumName(java.lang.String v, java.util.Optional< java.lang.String > lex) {
         |        value = v;
         |        lexical = lex;
         |    }
         |
         |    public static $enumName fromValue(java.lang.String v) {
         |        if ( mappings == null ) {
         |            java.util.Map< java.lang.String, $enumName > m = new java.util.HashMap<>();
         |            for ($enumName c: $enumName.values()) {
         |                m.put( c.value, c );
         |            }
         |            mappings = m;
         |        }
         |
         |        return mappings.get( v );
         |    }
         |
         |    public java.util.Optional< String > getLexicalValue() {
         |        return lexical;
         |    }
         |
         |    public java.lang.String value() {
         |        return value;
         |    }
         |
         |    public alfa.rt.TypeDescriptor descriptor() {
         |        return ${descriptorClass(enumDef)}.INSTANCE;
         |    }
         |
         |    //<editor-fold defaultstate="collapsed" desc="TypeDescriptor class">
         |$descriptor
         |    //</editor-fold>
         |}
      """.stripMargin)
    endFile()
  }

}
