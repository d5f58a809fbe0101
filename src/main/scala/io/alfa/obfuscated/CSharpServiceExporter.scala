package io.alfa.obfuscated

import java.nio.file.Path

class CSharpServiceExporter( context: GeneratorContext, path : Path, options: GeneratorOptions )
  extends CSharpGenerator( context, path, options ) {

  def exportServiceDeclaration( service: ServiceDeclaration ): Unit = {

  }
}
