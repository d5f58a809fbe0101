/*
 * Builds the HTML documentation index for a model. It writes a script that fills a search box with
 * the model's UDTs, grouped by namespace, and an index page with a table of model errors. The
 * index page also holds one collapsible panel per namespace and a table of transforms, and each
 * namespace also gets its own page that repeats its panel. generate drives the whole sequence: it
 * writes the search script, then the index header, errors, namespace panels and transforms, and
 * finally the closing tags. All output goes through writeDiagram after info has named the target,
 * and setup is called between outputs. The model lookups, renderer and breadcrumb are fields
 * computed once at construction and shared by every method.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import alfa.rt.Holder
import org.apache.commons.lang.StringEscapeUtils.escapeHtml
import alfa.rt.model.{AllNamespaces, Hierarchy, HierarchyUdtInfo, ModelBaseNode, ModifierType, Namespace, UdtBaseNode, UdtMetaType}
import io.alfa.generators.common.GeneratorModel

/**
 * Generates documentation for all namespaces and all the UDTs in those namespaces.
 *
 */
class ModelHtmlGenerator(context: GeneratorContext, outputDir: Path, model: GeneratorModel, errors: ModelIndex, showDiagrams: Boolean) extends HtmlGeneratorBase(context) {

  /**
   * Namespace name to Namespace map, iterated in name order by both the search script and the
   * index panels.
   */
  val namespaces: AllNamespaces = model.getAllNamespaces

  /**
   * Gives the per-namespace UDT lists read through getNsUdts; a namespace may have no entry there.
   */
  val hierarchy: Hierarchy = model.getCompleteHierarchy()

  val docRenderer = new PlantUmlRenderer(model)

  /**
   * One breadcrumb string, written under the header of index.html and of every namespace page.
   */
  val breadcrumb = docRenderer.breadcrumbNav(List(("/..", "ALFA Studio"), ("", "Documentation")))

  /**
   * Returns JavaScript for window.onload that builds an optgroup per namespace and an option per
   * UDT inside the element with id searchBox.
   */
  def buildSearchBoxScript(): String = {
    import org.apache.commons.lang.StringEscapeUtils.escapeJavaScript

    import scala.collection.JavaConverters._

    val udtScript = {
      val udtInfo = new StringBuilder()

      {
        // Sorting by namespace name fixes the optgroup order and makes the last-index test for the
        // trailing comma match the emitted order.
        val sortedNamespaces = namespaces.getNamespaces.asScala.toList.sortBy { ns => ns._1 }
        for ((entry, i) <- sortedNamespaces.zipWithIndex) {
          val ns = entry._1
          udtInfo.append(
            s"""
        "$ns" : [
""")
          val nsUdts = hierarchy.getNsUdts
          // A namespace missing from getNsUdts yields an empty collection, which still emits an
          // empty array for that namespace.
          val udts = if (nsUdts.containsKey(ns)) {
            // Only synthetic UDTs are dropped here; native ones stay, unlike the namespace panels,
            // which use isNonNativeUdt.
            nsUdts.get(ns).asScala.filter(ModelHtmlGenerator.isNotSynthetic).map(_.getName).toList.sortBy(_.getFullyQualifiedName)
          } else Set.empty

          for ((udt, j) <- udts.zipWithIndex) {
            val udtName = udt.getFullyQualifiedName
            // Strips the namespace and its dot, e.g. ns "a.b" and UDT "a.b.Person" give "Person";
            // the script joins them back into the option value.
            val truncatedUdtName = udtName.substring(ns.size + 1)
            // Lowercases the type value and drops its last four characters; the result is passed
            // to makeicon in the page script.
            val udtType = udt.getUdtType.value().toLowerCase.dropRight(4)
            val comma = if (j == udts.size - 1) "" else ","
            val result = model.getUdtDetails(udtName).getResult
            // Only UdtBaseNode results have fields; -1 makes the script omit the field-count
            // superscript.
            val nbOfFields = result match {
              case udt: UdtBaseNode => udt.getAllFields.size
              case _ => -1
            }
            val descr = result.getDoc.orElse("").trim
            val firstLinePos = descr.indexOf("\n")
            // indexOf gives -1 when there is no newline, so the whole trimmed text is kept;
            // trimming means position 0 cannot occur.
            val descrFirstLine = if (firstLinePos > 0) descr.substring(0, firstLinePos) else descr
            // Caps the line at 50 characters plus "...", so an 80-character first line becomes 53
            // characters.
            val descrTruncated = if (descrFirstLine.size > 50) descrFirstLine.take(50) + "..." else descrFirstLine

            // The text is escaped for HTML first, because the script inserts it into the
            // data-content markup, then for JavaScript, because it sits in a quoted string
            // literal.
            udtInfo.append(s"""            [ "$udtType", "$truncatedUdtName", ${nbOfFields}, "${escapeJavaScript(escapeHtml(descrTruncated))}" ]$comma
""")
          }
          val comma = if (i == sortedNamespaces.size - 1) "" else ","
          udtInfo.append(s"""        ]$comma""")
        }
      }
      udtInfo.toString()
    }

    val populateSearchBoxJs = new StringBuilder()

    populateSearchBoxJs.append(
      s"""
         |window.onload = function () {
         |
        |    udtinfo = {
         |$udtScript
         |    };
         |
        |    var searchBox = document.getElementById("searchBox");
         |
        |    for (let [ns, udts] of Object.entries( udtinfo ) )  {
         |        grp = document.createElement('OPTGROUP');
         |        grp.label = ns;
         |
        |        for (let i = 0; i < udts.length; i++) {
         |            udt = udts[i];
         |            t = udt[0];
         |            n = udt[1];
         |            fldCount = udt[2];
         |            descr = udt[3];
         |
        |            if ( fldCount >= 0 )
         |                fldInfo = "<sup>[" + fldCount + "]</sup>";
         |            else
         |                fldInfo = "";
         |
        |            opt = document.createElement('OPTION');
         |            opt.textContent = n;
         |            opt.value = ns + '.' + n;
         |            opt.setAttribute('data-content', makeicon(t) + '&nbsp;<span>' + n + '</span>&nbsp;' + fldInfo + '&nbsp;<small><span class="text-muted small-font-size">' + descr + '</span></small>');
         |            grp.appendChild(opt);
         |        }
         |        searchBox.appendChild(grp);
         |    }
         |}
         |""".stripMargin)

    populateSearchBoxJs.toString()
  }

  /**
   * Returns the result of PathUtils.makePath for index.html inside the output directory.
   */
  def generate(): String = {
    import scala.collection.JavaConverters._

    // The search script is produced before index.html, under the name populate-search-box.js and a
    // false flag.
    info("populate-search-box.js", false)
    writeDiagram(buildSearchBoxScript())

    setup()
    info("index.html", openFlag())
    writeDiagram(PlantUmlHelpers.diagramDocumentHeader(PlantUmlHelpers.defaultTitle()))
    writeDiagram(breadcrumb)

    // Each error becomes one escaped table row; String.valueOf turns a null location or message
    // into the text "null".
    if ( errors.hasErrors() ) {
      val errorsForUi =
        errors.errors
          .map { error => s"<tr><td>${escapeHtml(String.valueOf(error.location()))}</td><td>${escapeHtml(String.valueOf(error.message()))}</td></tr>" }.mkString("\n")

      writeDiagram(
        s"""
           |<div class="alert alert-danger" role="alert">
           |  <h6 class="alert-heading">Errors found in the model</h6>
           |<table class="table">
           |  <thead>
           |    <tr>
           |      <th scope="col">Location</th>
           |      <th scope="col">Error</th>
           |    </tr>
           |  </thead>
           |  <tbody>
           |    ${errorsForUi}
           |  </tbody>
           |</table>
           |</div>
        """.stripMargin)
    }

    writeDiagram(
      s"""
        |<div class="accordion" id="accordionPanel">
      """.stripMargin)

    {
      // Shared across all namespaces: the first one that has UDTs sets it, so only that panel
      // starts expanded and later panels start collapsed.
      val panelFirstElement = new Holder[Boolean](false)
      // The index i comes from the sorted order and makes the panel and grid element ids unique;
      // namespaces without UDTs still use up an index.
      for ((entry, i) <- namespaces.getNamespaces.asScala.toList.sortBy { entry => entry._1 }.zipWithIndex) {
        renderNamespace(panelFirstElement, i, entry)
      }
    }

    writeDiagram(s"""</div>""")

    renderTransforms()

    writeDiagram("</div>\n</html>\n");
    setup()

    PathUtils.makePath(outputDir.resolve("index.html"))
  }

  /**
   * Renders one namespace chosen by name, with the index supplied by the caller; an unknown name
   * writes nothing.
   */
  def renderNamespaceByName(panelFirstElement: Holder[Boolean], i: Int, currentViewName: String): Unit = {
    import scala.collection.JavaConverters._

    namespaces.getNamespaces.asScala
      .filter { tuple => currentViewName == tuple._1 }.headOption match {
      case None =>
      case Some(x) => renderNamespace(panelFirstElement, i, x)
    }
  }

  /**
   * Builds a namespace panel once, writes it to the current output, then writes it again into
   * namespace-<ns>.html with its own header and breadcrumb.
   */
  private def renderNamespace(panelFirstElement: Holder[Boolean], i: Int, tuple: (String, Namespace)): Unit = {
    import scala.collection.JavaConverters._

    val ns = tuple._1
    // May be null when the namespace has no hierarchy entry; that case becomes an empty list
    // below.
    val udts = hierarchy.getNsUdts.get(tuple._1)

    val udtsAsList: List[HierarchyUdtInfo] =
      if (udts != null) {
        udts.asScala.filter(ModelHtmlGenerator.isNonNativeUdt).toList
      } else List.empty

    val panel = new StringBuilder()

    // With no non-native, non-synthetic UDTs the panel stays empty, yet the namespace page is
    // still written with only its header and breadcrumb.
    if (udtsAsList != null && udtsAsList.size > 0) {

      val cssClass = if (panelFirstElement.getValue) "collapse hide" else "collapse show"
      panelFirstElement.setValue(true)

      panel.append(
        s"""
           |    <div class="accordion-item" style="border:0">
           |      <h2 class="accordion-header">
           |        <button class="accordion-button" type="button" data-bs-toggle="collapse" data-bs-target="#panelsStayOpen-collapse$i" aria-expanded="true" aria-controls="panelsStayOpen-collapse$i">
           |          <span>&equiv;&nbsp;&nbsp;</span>Namespace :&nbsp;<b>$ns</b>
           |        </button>
           |      </h2>
           |      <div id="panelsStayOpen-collapse$i" class="accordion-collapse $cssClass">
           |        <div class="accordion-body">
           |""".stripMargin)

      tuple._2.getDoc.ifPresent { doc =>
        panel.append(docRenderer.wrapInCard(doc))
      }

      // The diagram is replaced by an HTML comment when diagrams are off or there are at least 500
      // UDTs; pattern-constraint UDTs are not counted toward that limit.
      if (!showDiagrams || udtsAsList.filter(_.getName.getUdtType != UdtMetaTypes.patternConstraint()).size >= 500) {
        panel.append("<!-- too many UDTs to display /--> ")
      } else {
        panel.append(
          s"""
             |<br>
             |  <button type="button" class="btn btn-light fa fa-sitemap" data-toggle="collapse" data-target="#demo$i" aria-pressed="false" autocomplete="off"></button>
             |  <div id="demo$i" class="collapse show">
             |  ${docRenderer.renderPackageDiagram(super.renderContext(), outputDir, errors, tuple._2)}
             |  </br>
             |  </div>
             |<br/>
          """.stripMargin)
      }

      def nodeSummary(node: ModelBaseNode): String = {
        import org.apache.commons.lang.StringEscapeUtils.escapeJavaScript

        val udtType = node.getName.getUdtType.toString.replaceAllLiterally("Type", "")
        // Newlines and '#' are removed, and double quotes become single quotes. A text longer than
        // 500 characters is cut there, before escaping, and ends with "...". After escaping, the
        // text sits inside the Summary:"..." literal.
        val doc = node.getDoc.orElse("").replaceAllLiterally("\n", "").replaceAllLiterally("#", "").replaceAllLiterally("\"", "'")
        val descr = escapeJavaScript(doc.substring(0, Math.min(doc.length, 500)))
        val truncatedDescr = if (doc.length > 500) {
          descr + "..."
        } else {
          descr
        }

        val isInternal = node.getModifiers.contains(ModifierType.Internal)
        // Name packs type, fully qualified name and internal flag separated by colons, and the
        // grid's cellRenderer splits on ':' in that order.
        s"""{ Name:"$udtType:${node.getName.getFullyQualifiedName}:$isInternal", Summary:"${truncatedDescr}" }""".stripMargin
      }

      // Height in vh grows with the UDT count: 2 gives 20, 5 gives 30, 20 gives 80, and 25 or more
      // gives 100.
      val gridHeight =
        udtsAsList.size match {
          case s if s < 3 => s * 10
          case s if s < 10 => s * 6
          case s if s > 25 => 100
          case s => s * 4
        }

      panel.append(
        s"""
           |<div id="namespaceUdts$i" style="font-size:90%; height: ${gridHeight}vh; width:93vw; margin:10px;" class="ag-theme-alpine" />
           |
           |<script>
           |
           |buildGrid('#namespaceUdts$i',
           |  [
           |    {
           |      wrapText:true,sortable:true,field:"Name",autoHeight:true,resizable:true,filter:true,pinned:"left",width:"20vh",editable:false,
           |      cellRenderer: function(params) {
           |      typeAndFqn = params.value
           |      split = typeAndFqn.split(":")
           |      ty = split[0]
           |      fqn = split[1]
           |      internal = split[2]
           |
           |      internalIcon = ""
           |      if ( internal == "true" ) {
           |          internalIcon = '<svg width="18px" height="18px" viewBox="0 0 20 20" xmlns="http://www.w3.org/2000/svg" fill="#b90404"><g id="SVGRepo_bgCarrier" stroke-width="0"></g><g id="SVGRepo_tracerCarrier" stroke-linecap="round" stroke-linejoin="round"></g><g id="SVGRepo_iconCarrier"> <rect x="0" fill="none" width="20" height="20"></rect> <g> <path d="M10 9.6c-.6 0-1 .4-1 1 0 .4.3.7.6.8l-.3 1.4h1.3l-.3-1.4c.4-.1.6-.4.6-.8.1-.6-.3-1-.9-1zm.1-4.3c-.7 0-1.4.5-1.4 1.2V8h2.7V6.5c-.1-.7-.6-1.2-1.3-1.2zM10 2L3 5v3c.1 4.4 2.9 8.3 7 9.9 4.1-1.6 6.9-5.5 7-9.9V5l-7-3zm4 11c0 .6-.4 1-1 1H7c-.6 0-1-.4-1-1V9c0-.6.4-1 1-1h.3V6.5C7.4 5.1 8.6 4 10 4c1.4 0 2.6 1.1 2.7 2.5V8h.3c.6 0 1 .4 1 1v4z"></path> </g> </g></svg>'
           |      }
           |
           |      name = fqn.split(".").pop()
           |      return makeicon(ty) + '&nbsp;&nbsp;&nbsp;<a href="' + fqn + '.html">' + name + '</a>  ' + internalIcon
           |  }
           |    },
           |    {wrapText:true,sortable:true,field:"Summary",autoHeight:true,resizable:true,filter:true,width:"80vh",editable:false}
           |  ],
           |  [
           |${udtsAsList.map(udtInfo => model.getUdtDetails(udtInfo.getName.getFullyQualifiedName).getResult)
             .sortBy(_.getName.getFullyQualifiedName).map(nodeSummary).mkString(",\n")}
           |  ]
           |);
           |</script>
        """.stripMargin)

      panel.append(
        """       </div></div></div>
""")
    }

    // Written before info names the namespace page, so this copy goes to the output that is
    // current on entry, which is index.html when called from generate.
    writeDiagram(panel.toString())
    info(s"namespace-${ns}.html", openFlag())
    writeDiagram(PlantUmlHelpers.diagramDocumentHeader(ns))
    writeDiagram(breadcrumb)

    writeDiagram(panel.toString())
    writeDiagram("</div>\n</html>\n");
    setup()
  }

  override def outputDirPath: Path = outputDir

  private def renderTransforms(): Unit = {

    // Turns a type reference into display text. Non-native, non-synthetic UDTs become links, lists
    // become list<T>, optional wrappers become T?, other wrappers become kind<T>, and any other
    // reference uses its toString.
    def describeType(typeDesc: TypeReference, alwaysQualified: Boolean = true): String = {
      typeDesc match {
        case elementRef: UdtRef =>
          val result = model.getUdtDetails(elementRef.udtName()).getResult
          val isNative = result.getName.getUdtType == UdtMetaType.nativeUdtType || result.getName.getIsSynthetic.isPresent && result.getName.getIsSynthetic.get
          if (!isNative) {
            docRenderer.linkedTypeName(result.getName, alwaysQualified, false)
          } else {
            result.getName.getFullyQualifiedName
          }

        case listType: ListType => s"list<${describeType(listType.elementType(), alwaysQualified)}>"

        case restrict: WrappedType =>
          if (restrict.isOptional()) describeType(restrict.componentType(), alwaysQualified) + "?"
          else {
            s"${restrict.kind().toString.toLowerCase}<${describeType(restrict.componentType(), alwaysQualified)}>"
          }

        case _ => typeDesc.toString
      }
    }

    {
      // Collects the transforms of every UdtDefinition into a Set, which removes duplicates; Set
      // iteration order is not sorted, so row order is not fixed.
      val trans = errors.lookup().getTransforms().get
        .filter(ModelHtmlGenerator.isTransform)
        .map( _.asInstanceOf[UdtDefinition])
        .map { tx => errors.lookup().getTransformsFor(tx, EntityQuery).map(_.asInstanceOf[TransformDefinition]) }
        .flatten.toSet

      // With no transforms, no accordion item is written at all.
      if ( !trans.isEmpty) {
        writeDiagram(
          s"""
           |    <div class="accordion-item" style="border:0">
           |      <h2 class="accordion-header">
           |        <button class="accordion-button" type="button" data-bs-toggle="collapse" data-bs-target="#panelsStayOpen-collapseTransforms" aria-expanded="true" aria-controls="panelsStayOpen-collapseTransforms">
           |          <span>&equiv;&nbsp;&nbsp;</span><b>all Transformers</b>
           |        </button>
           |      </h2>
           |      <div id="panelsStayOpen-collapseTransforms" class="accordion-collapse collapse show">
           |        <div class="accordion-body">
           """.stripMargin)

        writeDiagram(
          s"""
          |<table class='table table-striped'>
          |  <thead>
          |    <tr>
          |      <th scope='col'>Inputs</th>
          |      <th scope='col'>Result</th>
          |      <th scope='col'>Details</th>
          |      <th scope='col'>Description</th>
          |    </tr>
          |  </thead>
          |  <tbody>""".stripMargin)

        def renderTransformRow(transform: TransformDefinition): Unit = {
          val signature = transform.signature()
          // Parameter types are shown unqualified and joined with commas.
          val params = signature.parameters().values.map { param => describeType(param.paramType(), alwaysQualified = false) }.mkString(", ")
          // Each doc text is HTML-escaped, and multiple docs are separated by line breaks.
          val descr = transform.signature().docs().map { doc => escapeHtml(doc.text()) }.mkString("<br/>")
          val link = PlantUmlHelpers.transformLink(transform) + ".html"

          writeDiagram(s"<tr><td>${params}</td><td>${describeType(signature.resultType(), false)}</td><td><a href='$link'>details</a></td><td>${descr}</td></tr>\n")
        }

        trans.foreach { transform => renderTransformRow(transform) }

        writeDiagram(s"</tbody></table>")

        writeDiagram(
          """       </div></div></div>
""")
      }
    }
  }
}

object ModelHtmlGenerator {

  import alfa.rt.model.UdtMetaType.nativeUdtType

  /**
   * An absent synthetic flag counts as not synthetic.
   */
  def isNotSynthetic(info: HierarchyUdtInfo): Boolean = {
    !info.getName.getIsSynthetic.orElseGet { () => false }
  }

  /**
   * Stricter than isNotSynthetic because it also excludes native UDTs; it is used for the
   * namespace panels only.
   */
  def isNonNativeUdt(info: HierarchyUdtInfo): Boolean =
    !info.getName.getIsSynthetic.orElse(false) && info.getName.getUdtType != nativeUdtType

  /**
   * True for any UdtDefinition, so it keeps only the elements that are later cast to
   * UdtDefinition.
   */
  def isTransform(element: ModelElement): Boolean = element match {
    case _: UdtDefinition => true
    case _ => false
  }
}
