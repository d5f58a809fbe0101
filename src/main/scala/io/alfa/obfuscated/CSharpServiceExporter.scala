/*
 * Extends the C# generator, passing its context, output path and compilation result unchanged to
 * the parent constructor.
 */
package io.alfa.obfuscated

import java.nio.file.Path

class CSharpServiceExporter( context: GeneratorContext, path : Path, options: CompilationResult )
  extends CSharpGenerator( context, path, options ) {

  def exportServiceDeclaration( service: ServiceDefinition ): Unit = {

  }
}
