package io.alfa.obfuscated

import java.nio.file.Path

class LibraryExporter( context: GeneratorContext,
                       outputPath: Path,
                       options: GeneratorOptions )
  extends CSharpGenerator( context, outputPath, options ) {

  def exportLibrary( library: EnumType ): Unit = {

    val simpleName = simpleNameOf( library )

    val memberRenderer = new MemberRenderer( super.context, outputPath, options, library )

    val filePath = toFilePath( namespaceOf( library ) + "/" + simpleName )

    val membersText = library.members.toSet[ EnumMemberType ].map( em => {

      val constructor = formatConstructor( em.signature )

      val memberText = memberRenderer.render( em.body )

      s"""
         |public $constructor
         |$memberText
         |
     """.stripMargin
    } ).mkString

    createFile( filePath, fileHeader() )
    write(
      s"""package ${ namespaceOf( library ) };
         |
         |@javax.annotation.Generated("io.alfa.generators.exporters.java8.Java8Exporter")
         |public class $simpleName implements alfa.rt.Library {
         |    private final alfa.rt.IBuilderConfig _bcfg;
         |
         |    public $simpleName( alfa.rt.IBuilderConfig bcfg ) {
         |        _bcfg = bcfg;
         |    }
         |
         |    @Override
         |    public alfa.rt.IBuilderConfig builderConfig() {
         |        return _bcfg;
         |    }
         |
         |$membersText
         |}
      """.stripMargin )
    closeFile()
  }
}
