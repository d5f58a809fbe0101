package io.alfa.obfuscated

import java.nio.file.Path

class JavaTestExporter(logger: Logger, outputPath: Path, config: CompilationResult) extends BaseExporter(logger, outputPath, config) {

  def exportTestClass(implicit f: TestcaseNode): Unit = {
    val name = getSimpleName
    val helper = new MemberRenderer(context(), outputPath, config)

    val file = toFilePath(s"${getNamespace}/${name}")
    val builders = f.members.toSet[TestMember] map { member =>
      val ctor = formatConstructor(member.constructor)
      val defaults = helper.renderDefault(member.defaults)
      val ctorName = member.constructor.name
      s"""
         |@org.junit.Test
         |public void test${ctorName}() {
         |    ${ctorName}( new alfa.rt.utils.TestScenarioImpl() );
         |}
         |
         |public ${ctor}
         |${defaults}
         |
     """.stripMargin
    } mkString ""

    beginFile(file, fileOptions)
    write(
      s"""package ${getNamespace};
         |
         |@javax.annotation.Generated("io.alfa.generators.exporters.java8.Java8Exporter")
         |public class ${name} implements alfa.rt.AlfaTestCase {
         |
         |    private alfa.rt.IBuilderConfig _bcfg = alfa.rt.BuilderConfig.newBuilder().build();
         |
         |    @Override
         |    public alfa.rt.IBuilderConfig builderConfig() {
         |        return _bcfg;
         |    }
         |${builders}
         |}
      """.stripMargin
    )
    endFile()
  }
}
