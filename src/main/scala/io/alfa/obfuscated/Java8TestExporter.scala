/*
 * Builds a GeneratorModel over the compiler context and model, gives it to a TestClassWriter, and
 * passes each testcase node among the elements to that writer. generate returns an empty list
 * rather than the paths of any written files.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.{Generator, GeneratorContext, GeneratorModel}

class Java8TestExporter(config: GeneratorContext) extends Generator(config) {
  override def exporterName: String = "Java8Test"

  override def generate: List[Path] = {

    def visit(writer: TestClassWriter)(element: ModelElement) : Unit = {
      element match {
        case udt : TestcaseNode =>
          writer.write(udt)
        case _ =>
      }
    }

    // Built first because the writer's constructor takes it.
    val generatorModel = new GeneratorModel(compilerContext, config.model)
    val writer = new TestClassWriter(compilerContext, config.outputDirectory, config.model, generatorModel)
    // Only testcases reach the writer; every other element kind is skipped.
    elements foreach visit(writer)
    List.empty
  }

  override def getArgs: Array[String] = Array.empty
}
