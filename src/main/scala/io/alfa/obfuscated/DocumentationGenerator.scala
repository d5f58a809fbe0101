/*
 * Copies the shared assets and lets ModelHtmlGenerator write the site-wide pages, then builds one
 * page per top-level node in an HtmlTemplate using the site's docRenderer. Each page is then
 * written through the site in a fixed order: info with the file name, the document header, the
 * page HTML, the scripts, the closing tags, and finally setup. The result is the site's list of
 * pages.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import alfa.rt.model.UdtBaseNode
import io.alfa.generators.common.{ BaseGenerator, GeneratorModel }

import scala.collection.JavaConverters._
import scala.collection.immutable.ListMap

/**
 * The HTML documentation: the index and namespace pages, then a page for each type (its doc
 * comment, its type diagram and its fields; a library's activity diagram), with the styles and
 * scripts they use.
 */
class DocumentationGenerator(context: GeneratorContext) extends BaseGenerator(context) {

  override def name(): String = "html"

  override def generate(): List[Path] = {
    val out      = context.outputDirectory
    val model    = new GeneratorModel(logger, context.model)
    val site     = new ModelHtmlGenerator(context, out, model, context.model, true)
    val renderer = site.docRenderer
    DocumentationAssets.copy(out)
    site.generate()
    // Every top-level node gets a page. The node looked up by its fully qualified name supplies
    // the name, doc and fields.
    topLevelNodes.foreach { udt =>
      val fqn  = udt.fullyQualifiedName
      val node = model.getUdtDetails(fqn).getResult
      val page = new HtmlTemplate(renderer)
      // The last crumb has an empty link, since it stands for the current page.
      page.addHtml(renderer.breadcrumbNav(List(("index.html", "Documentation"),
        (s"namespace-${udt.namespace}.html", udt.namespace.qualifiedName), ("", udt.versionedName.simpleName))))
      page.addHtml(s"<h4>${DiagramHeader.umlKeyword(node.getName.getUdtType, noBreak = true)}&nbsp;$fqn</h4>")
      node.getDoc.ifPresent(doc => page.addHtml(renderer.wrapInCard(doc)))
      page.addHtml(renderer.renderTypeDiagram(logger, context.model, udt))
      udt match {
        case library: LibraryNode =>
          page.addHtml(DiagramHeader.writeDiagram(logger, new StringBuilder(new PlantUmlActivityRenderer().toPlantUml(library))))
        case _ =>
      }
      node match {
        // Types without fields get no grid. The fields go into a ListMap to keep the order
        // getAllFields yields.
        case n: UdtBaseNode if !n.getAllFields.isEmpty =>
          new UdtGridBuilder(context.model, page, "").renderFieldsGrid(n, ListMap(n.getAllFields.asScala.toSeq: _*))
        case _                                         =>
      }
      site.info(s"$fqn.html", site.openFlag())
      site.writeDiagram(PlantUmlHelpers.diagramDocumentHeader(fqn))
      site.writeDiagram(page.html.mkString("\n"))
      // Each script gets its own script element, written after the page HTML.
      site.writeDiagram(page.scripts.map(s => s"<script>\n$s</script>\n").mkString)
      site.writeDiagram("</div>\n</body>\n</html>\n")
      site.setup()
    }
    site.pages.toList
  }
}
