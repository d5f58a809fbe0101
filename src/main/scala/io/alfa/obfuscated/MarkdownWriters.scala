package io.alfa.obfuscated

import java.nio.file.{ Files, Path }
import java.time.LocalDate

import io.alfa.core.ModelIndex
import io.alfa.generators.common.GeneratorModel

import scala.collection.JavaConverters._

/** The Markdown pages' names: `version.md`, a `<namespace>.md` for each namespace, `index.md`. */
private[obfuscated] object MarkdownPages {
  def write(dir: Path, page: String, text: String): Unit = {
    Files.createDirectories(dir)
    Files.write(dir.resolve(page), text.getBytes("UTF-8"))
  }

  def namespaces(ctx: GeneratorModel): Seq[String] = ctx.getAllNamespaces().getNamespaces.keySet.asScala.toSeq
}

/** The version page: what the documentation covers and when it was written; with few types, each namespace's count. */
class VersionMarkdownWriter(logger: Logger, outDir: Path, ctx: GeneratorModel, model: CompilationResult, fewModels: Boolean) {

  def write(): Unit = {
    val namespaces = MarkdownPages.namespaces(ctx)
    val counts = if (fewModels) namespaces.map(ns => s"- `$ns`: ${ctx.getCompleteHierarchy().getNsUdts.get(ns).size} types\n").mkString else ""
    MarkdownPages.write(outDir, "version.md",
      s"""# Version
         |
         |Written ${LocalDate.now} from ${namespaces.size} namespaces with ${model.definitions.size} user-defined types.
         |
         |$counts""".stripMargin)
    logger.debug(s"Wrote ${outDir.resolve("version.md")}")
  }
}

/** A page for each namespace: its types with their kinds, doc comments and, with few types, their fields. */
class PackageMarkdownWriter(logger: Logger, outDir: Path, ctx: GeneratorModel, model: CompilationResult, fewModels: Boolean) {

  def write(): Unit = MarkdownPages.namespaces(ctx).foreach { ns =>
    val types = ctx.getCompleteHierarchy().getNsUdts.get(ns).asScala.map { info =>
      val name    = info.getName.getFullyQualifiedName
      val details = ctx.getUdtDetails(name).getResult
      val fields  = model.findUdt(name).toSeq.flatMap(_.allFields.values)
      val table   = if (!fewModels || fields.isEmpty) "" else
        fields.map(f => s"| ${f.name} | `${f.dataType}` |").mkString("| Field | Type |\n|---|---|\n", "\n", "\n")
      s"## ${name.stripPrefix(ns + ".")}\n\n${info.getName.getUdtType.toString.stripSuffix("Type")}" +
        details.getDoc.map[String]("\n\n" + _).orElse("") + s"\n\n$table"
    }
    MarkdownPages.write(outDir, s"$ns.md", s"# Namespace $ns\n\n${types.mkString("\n")}")
    logger.debug(s"Wrote ${outDir.resolve(s"$ns.md")}")
  }
}

/** The index: links to the version page and to each namespace's page. */
class MarkdownIndexWriter(ctx: GeneratorModel) {

  def write(outDir: Path, index: ModelIndex): Unit =
    MarkdownPages.write(outDir, "index.md",
      MarkdownPages.namespaces(ctx).map { ns =>
        s"- [$ns]($ns.md): ${index.definitions.count(_.namespace.qualifiedName == ns)} types\n"
      }.mkString("# Index\n\n- [Version](version.md)\n", "", ""))
}
