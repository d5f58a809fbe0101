/*
 * Writes one C# file per trait definition: an interface whose members come only from the trait's
 * key fields and whose base list is built with alfa.rt.Trait, then a companion __Helpers__ class
 * holding the type descriptor from the shared type generator. Output goes through beginFile, write
 * and endFile in that order.
 */
package io.alfa.obfuscated

import java.nio.file.Path

class NamespaceExporter(logger: Logger, path: Path, options: CompilationResult, writer: RecordWriter) extends CSharpGenerator(logger, path, options) {

  /**
   * Created once per exporter, so every exportNamespace call reuses the same type generator.
   */
  private val helper = new CSharpTypeGenerator(context(), path, options)

  def getHelper: CSharpTypeGenerator = helper

  def exportNamespace(implicit traitDecl: TraitDefinition): Unit = {
    val name = getSimpleName(traitDecl)

    val file = toFilePath(s"${getNamespace(traitDecl)}/${name}")
    val keys = traitDecl.keys
    // only the fields whose names are among the keys become interface members
    val members = traitDecl.fields.filter(it => keys contains it._1).map(it => formatProperty("", name, it._2)).mkString("")
    val bases = buildArgList(traitDecl, "alfa.rt.Trait", isEnabled)
    val metadata = getHelper.generateTypeDescriptor(traitDecl)

    beginFile(file, fileOptions)
    write(
      s"""namespace ${getNamespace(traitDecl)}
         |{
         |  public interface ${getSimpleNameWithGenerics(traitDecl)} ${bases.mkString(": ", ", ", "")}  {
         |  ${members}
         |  }
         |
         |  public class ${getSimpleName(traitDecl)}__Helpers__${getGenericSuffix(traitDecl)} {
         |${metadata}
         |  }
         |}
      """.stripMargin
    )
    endFile()
  }
}
