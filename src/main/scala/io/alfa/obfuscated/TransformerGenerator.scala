package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorModel

/**
  * Generates a transformer class implementing alfa.rt.Transformer for a UDT node.
  */
class TransformerGenerator(context: GeneratorContext, outputPath: Path, config: CompilationResult, common: GeneratorModel)
  extends BaseExporter(context, outputPath, config) {

  /**
    *
    * @param node The node for which we generate transformation methods
    * @param tree The operations whose referenced types get transformation methods
    * @return
    */
  def writeTransformer(node: UdtDefinition, tree: Seq[TransformDefinition]): Path = {
    val className = simpleClassName(node) + TransformerGenerator.getClassSuffix
    val simpleName = packageName(node)
    val fileName = sourcePath(simpleName + "/" + className)

    val libraryBodyBuilder = new LibraryBodyBuilder(context, outputPath, config, node, common)
    val bodies = transformerBodies(tree.map(_.referencedTypes).flatten.toSet, libraryBodyBuilder)

    beginFile(fileName, outputRoot())

    write(
      s"""
        |package ${packageName(node)};
        |
        |@javax.annotation.Generated("io.alfa.generators.exporters.java8.Java8Exporter")
        |public class $className implements alfa.rt.Transformer {
        |    private final alfa.rt.IBuilderConfig __builderConfig;
        |
        |    public $className() {
        |        this(alfa.rt.BuilderConfig.getInstance());
        |    }
        |
        |    public $className(alfa.rt.IBuilderConfig cc) {
        |        __builderConfig = cc;
        |    }
        |
        |    private alfa.rt.IBuilderConfig builderConfig() {
        |        return __builderConfig;
        |    }
        |
        |${bodies}
        |}
      """.stripMargin)

    endFile()
  }
}

object TransformerGenerator {
  def getClassSuffix: String = "Transformer"
}
