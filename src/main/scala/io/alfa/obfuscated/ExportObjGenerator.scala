/*
 * Writes a TypeScript export interface for a class model to the generator output, named by the
 * inherited name helper, with its body taken from memberBlock.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorOutput

class ExportObjGenerator(output: GeneratorOutput, path: Path) extends TypeScriptGenerator(output.context(), path) {
  def writeExportObj(classModel: UdtDefinition): Unit = {
    output.write(
      s"""
         |export interface ${name(classModel)} {
         |${memberBlock(classModel)}
         |}
    """.stripMargin
    )
  }
}
