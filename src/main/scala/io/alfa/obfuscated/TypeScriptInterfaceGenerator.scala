/*
 * Builds TypeScript export interfaces from a model's included fields and writes them to the
 * generator output. memberLines turns each included field into a header line and a declaration
 * line, both indented four spaces, then joins the fields with newlines. writeInterface places that
 * text inside the interface braces.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorOutput

class TypeScriptInterfaceGenerator(output: GeneratorOutput, path: Path) extends TypeScriptGenerator(output.context(), path) {

  def memberLines(classModel: UdtDefinition): String = {
    val eName = name(classModel)
    // Only fields whose key is in the included set are emitted
    classModel.fields.filter(pair => classModel.includedFieldNames.contains(pair._1)).map { pair =>
      val sName      = fieldHeader(pair._2)
      // fieldLine also receives the enclosing interface name, computed once before the loop.
      val eFieldLine = fieldLine(pair._2, eName)
            s"""    $sName
           |    $eFieldLine
           """.stripMargin

    }.mkString("\n")
  }

  def writeInterface(symbol: TraitDefinition): Unit = {
    val eName = name(symbol)
    output.write(
      s"""
         |export interface ${name(symbol)} {
         |${memberLines(symbol)}
         |}""".stripMargin
    )
  }
}
