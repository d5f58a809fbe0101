package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorModel

class LibraryExporter(logger: Logger, outputPath: Path, options: CompilationResult, commonContext: GeneratorModel) extends BaseExporter(logger, outputPath, options) {

  def this( context: GeneratorContext,
            outputPath: Path,
            options: CompilationResult ) = this( context, outputPath, options, new GeneratorModel( context, options ) )

  def exportLibrary(diagram: LibraryNode): Unit = {
    val className = simpleName(diagram)
    val body = new LibraryBodyBuilder(logger, outputPath, options, diagram, commonContext)
    val filePath = outputFile(packageName(diagram) + "/" + className)
    val members = renderMembers(diagram.elements().toSet, body)
    begin(filePath)
    write(
      raw"""package ${packageName(diagram)};
         |
         |@javax.annotation.Generated("io.alfa.generators.exporters.java8.Java8Exporter")
         |${annotations(diagram)}public class ${className} implements alfa.rt.Library {
         |    private final alfa.rt.IBuilderConfig __builderConfig;
         |
         |    public ${className}( alfa.rt.IBuilderConfig bcfg ) {
         |        __builderConfig = bcfg;
         |    }
         |
         |    @Override
         |    public alfa.rt.IBuilderConfig builderConfig() {
         |        return __builderConfig;
         |    }
         |
         |${members}
         |}
      """.stripMargin)
    endFile()
  }

}
