package io.alfa.obfuscated

import java.io.ByteArrayOutputStream
import java.nio.file.{ Files, Path }

import alfa.rt.model.{ EitherDataType => RtEitherDataType, EnumDataType => RtEnumDataType, MapDataType => RtMapDataType,
  TupleDataType => RtTupleDataType, UdtDataType => RtUdtDataType, _ }
import com.fasterxml.jackson.databind.ObjectMapper
import net.sourceforge.plantuml.{ FileFormat, FileFormatOption, SourceStringReader }
import org.apache.commons.lang.StringEscapeUtils.escapeHtml

import scala.collection.JavaConverters._
import scala.collection.mutable.ListBuffer

/** The edges of the type graph that a query follows from a type. */
trait GraphQuery {
  def targets(udt: UdtDefinition): Seq[UdtDefinition]
}

object GraphQuery {
  /** The user-defined types a type names, at any depth. */
  def referenced(t: TypeReference): Seq[UdtDefinition] = t match {
    case r: UdtRef => r.target.toSeq ++ ModelWalker.components(r).flatMap(referenced)
    case other     => ModelWalker.components(other).flatMap(referenced)
  }
}

/** A type's edges to the types it includes. */
object InheritanceQuery extends GraphQuery {
  def targets(udt: UdtDefinition): Seq[UdtDefinition] = udt.superTypes.flatMap(_.target)
}

/** A type's edges to the types that are its fields' types. */
object CompositionQuery extends GraphQuery {
  def targets(udt: UdtDefinition): Seq[UdtDefinition] =
    udt.allFields.values.collect { case f => f.dataType }.collect { case r: UdtRef => r.target }.flatten.toSeq.distinct
}

/** A type's edges to the type it is an alias of; the language has no aliased types. */
object AliasQuery extends GraphQuery {
  def targets(udt: UdtDefinition): Seq[UdtDefinition] = Nil
}

/** The types that entity's fields name at any depth, those that accept takes. */
class TypeQuery(entity: UdtDefinition, accept: UdtDefinition => Boolean) extends GraphQuery {
  def targets(udt: UdtDefinition): Seq[UdtDefinition] =
    udt.allFields.values.toSeq.flatMap(f => GraphQuery.referenced(f.dataType)).distinct.filter(accept)
}

/** The types a query finds only inside a collection or wrapper, not as a field's own type. */
class WrappedQuery(query: TypeQuery) extends GraphQuery {
  def targets(udt: UdtDefinition): Seq[UdtDefinition] = query.targets(udt).filterNot(CompositionQuery.targets(udt).contains)
}

object QueryFactory {
  /** Takes every type. */
  def create: UdtDefinition => Boolean = _ => true
}

/** Collects the full names of the user-defined types a type names. */
class TypeNameCollector(parent: TypeNameCollector, names: ListBuffer[String]) {
  def collect(t: TypeReference): Unit = GraphQuery.referenced(t).foreach(u => names += u.fullyQualifiedName)
}

/** The source text of a function's steps, without its string literals, as read for the names it uses. */
private[obfuscated] object StepText {
  def of(node: Node): String = (node match {
    case ActivityStep(c: Conditional) => c.span.label
    case ActivityStep(f)              => f.lines.mkString("\n")
    case l: LoopStep                  => l.span.label
    case ConcurrentStep(f)            => f.lines.mkString("\n")
    case _                            => ""
  }).replaceAll("\"([^\"\\\\]|\\\\.)*\"", "\"\"")
}

/** Collects the fields that a transform's steps read through its inputs, as `input.Field`. */
class ReferenceCollector {
  private val references = ListBuffer[(String, String)]()

  def visit(node: Node): Unit =
    references ++= "\\b(\\w+)\\.(\\w+)\\b".r.findAllMatchIn(StepText.of(node)).map(m => m.group(1) -> m.group(2))

  /** The references to field through one of the inputs; the inputs' type is typeName. */
  def referencesTo(inputs: collection.Set[String], typeName: String, field: String): Seq[String] =
    references.filter { case (input, f) => inputs(input) && f == field }.map { case (i, f) => s"$i.$f" }.distinct
}

/** Adds the name of the assert sink to names when the assert reads the attribute's field. */
class UsageCollector(parent: UsageCollector, attribute: IAttribute, names: ListBuffer[String], sink: UsageSink) {
  def visit(assert: UsageSink): Unit = {
    val word = s"\\b${java.util.regex.Pattern.quote(attribute.getName)}\\b".r
    if (assert.header.exists(_.text == attribute.getName) ||
        assert.function.nested.exists(n => word.findFirstIn(StepText.of(n)).isDefined))
      names += sink.name.text
  }
}

object UdtMetaTypes {
  def patternConstraint(): UdtMetaType = UdtMetaType.patternConstraintType
}

/** The PlantUML header of the activity diagrams. */
case class Header(lines: Seq[String])

/** Writes diagrams and the small pieces of HTML around them. */
object DiagramHeader {

  val header: Header = Header(Seq("skinparam shadowing false", "skinparam ActivityBackgroundColor HoneyDew"))

  def render(h: Header): String = h.lines.mkString("\n")

  /** Doc text as HTML paragraphs. */
  def formatTitle(text: String): String = escapeHtml(text).split("\n\\s*\n").map(_.replace("\n", "<br/>")).mkString("<p>", "</p><p>", "</p>")

  def formatDoc(text: String): String = escapeHtml(text).replace("\n", "<br/>")

  def metaTypeLabel(kind: UdtMetaType, defaultIfMissing: Boolean): String =
    Option(kind).map(_.value.stripSuffix("Type")).getOrElse(if (defaultIfMissing) "type" else "")

  /** The kind of a type, shown before its name. */
  def umlKeyword(kind: UdtMetaType, noBreak: Boolean): String = {
    val keyword = s"<small class='text-muted'>${metaTypeLabel(kind, defaultIfMissing = true)}</small>"
    if (noBreak) s"<span style='white-space:nowrap'>$keyword</span>" else keyword
  }

  /** The PlantUML spot of a type: a letter and a colour for its kind. */
  def typeLabel(udt: UdtDefinition): String = udt.kind match {
    case SymbolKinds.record      => "R,#ADD8E6"
    case SymbolKinds.entity      => "E,#90EE90"
    case SymbolKinds.key         => "K,#FFD700"
    case SymbolKinds.`trait`     => "T,#DDA0DD"
    case SymbolKinds.enumeration => "N,#F4A460"
    case SymbolKinds.service     => "S,#87CEFA"
    case SymbolKinds.library     => "L,#D3D3D3"
    case SymbolKinds.transform   => "X,#FFB6C1"
    case _ if udt.isUnion        => "U,#FFA07A"
    case _                       => "?,#FFFFFF"
  }

  /** The diagrams' style; compact for diagrams of many types. */
  def skinparamBlock(compact: Boolean): String =
    Seq("skinparam shadowing false", "skinparam classAttributeIconSize 0", "skinparam ClassBackgroundColor HoneyDew") ++
      (if (compact) Seq("skinparam nodesep 10", "skinparam ranksep 10") else Nil) mkString "\n"

  /** Type diagrams use the full style. */
  def isEnabled(): Boolean = false

  /** The page of a transform: the page of its type. */
  def pageName(mapping: TransformDefinition): String = mapping.fullyQualifiedName

  /**
   * The diagram as inline SVG; a diagram PlantUML cannot draw is shown as its source. PlantUML
   * reads only what stands between @startuml and @enduml, so a pragma before them is moved in.
   */
  def writeDiagram(logger: Logger, source: StringBuilder): String =
    try {
      val (pragmas, rest) = source.toString.split("\n").partition(_.trim.startsWith("!pragma"))
      val text = rest.mkString("\n").replaceFirst("@startuml", ("@startuml" +: pragmas).mkString("\n"))
      val out = new ByteArrayOutputStream
      new SourceStringReader(text).outputImage(out, new FileFormatOption(FileFormat.SVG))
      val svg = out.toString("UTF-8")
      svg.substring(svg.indexOf("<svg") max 0)
    } catch {
      case e: Exception =>
        logger.warn(s"Cannot draw a diagram: ${e.getMessage}")
        s"<pre>${escapeHtml(source.toString)}</pre>"
    }
}

/** The page header of the HTML documentation, and the names of its pages. */
object PlantUmlHelpers {

  def defaultTitle(): String = "Model documentation"

  /** The page of a transform: the page of its type. */
  def transformLink(transform: TransformDefinition): String = transform.fullyQualifiedName

  /** The head of a page, the styles and scripts it uses, and the opening of its body. */
  def diagramDocumentHeader(title: String): String =
    s"""<!DOCTYPE html>
       |<html>
       |<head>
       |<meta charset="utf-8">
       |<title>${escapeHtml(title)}</title>
       |${DocumentationAssets.styles.map(s => s"""<link rel="stylesheet" href="$s">""").mkString("\n")}
       |${DocumentationAssets.scripts.map(s => s"""<script src="$s"></script>""").mkString("\n")}
       |<script src="populate-search-box.js"></script>
       |<script>
       |const icons = { record: "fa-list-alt", entity: "fa-database", key: "fa-key", trait: "fa-puzzle-piece",
       |  enum: "fa-list-ol", union: "fa-code-fork", untaggedUnion: "fa-code-fork", service: "fa-cogs", library: "fa-book",
       |  transform: "fa-exchange" };
       |function makeicon(type) {
       |  return '<i class="fa ' + (icons[type] || "fa-cube") + '" title="' + type + '"></i>';
       |}
       |/* A grid of rows; without the grid library (no network), a plain table. */
       |function buildGrid(selector, columnDefs, rowData) {
       |  var div = document.querySelector(selector);
       |  if (window.agGrid) {
       |    agGrid.createGrid(div, { columnDefs: columnDefs, rowData: rowData });
       |    return;
       |  }
       |  div.style.height = "auto";
       |  var cell = function (c, row) {
       |    var v = row[c.field];
       |    return "<td>" + (c.cellRenderer ? c.cellRenderer({ value: v, data: row }) : (v === undefined ? "" : v)) + "</td>";
       |  };
       |  div.insertAdjacentHTML("afterbegin", '<table class="table table-sm table-striped"><thead><tr>' +
       |    columnDefs.map(function (c) { return "<th>" + c.field + "</th>"; }).join("") + "</tr></thead><tbody>" +
       |    rowData.map(function (row) { return "<tr>" + columnDefs.map(function (c) { return cell(c, row); }).join("") + "</tr>"; }).join("") +
       |    "</tbody></table>");
       |}
       |</script>
       |</head>
       |<body>
       |<div class="container-fluid">
       |""".stripMargin
}

/** The styles and scripts of the pages: copied from the webjars in the program's jar, but the grid library. */
object DocumentationAssets {
  private val webjars = "META-INF/resources/webjars/"
  private val files = Seq(
    "bootstrap/5.3.3/css/bootstrap.min.css", "bootstrap/5.3.3/js/bootstrap.bundle.min.js",
    "jquery/3.7.1/jquery.min.js", "bootstrap-select/1.13.18/css/bootstrap-select.min.css",
    "bootstrap-select/1.13.18/js/bootstrap-select.min.js", "font-awesome/4.7.0/css/font-awesome.min.css",
    "font-awesome/4.7.0/fonts/fontawesome-webfont.woff2", "font-awesome/4.7.0/fonts/fontawesome-webfont.woff",
    "font-awesome/4.7.0/fonts/fontawesome-webfont.ttf")

  /** No webjar of the grid library is served: it is loaded from its URL when there is a network. */
  val gridLibrary = "https://cdn.jsdelivr.net/npm/ag-grid-community@31.3.2/dist/ag-grid-community.min.js"

  def styles: Seq[String]  = files.filter(_.endsWith(".css")).map("assets/" + _) :+
    "https://cdn.jsdelivr.net/npm/ag-grid-community@31.3.2/styles/ag-theme-alpine.css"
  def scripts: Seq[String] = files.filter(_.endsWith(".js")).sortBy(!_.startsWith("jquery")).map("assets/" + _) :+ gridLibrary

  def copy(out: Path): Unit = files.foreach { file =>
    val target = out.resolve("assets").resolve(file)
    Files.createDirectories(target.getParent)
    val in = getClass.getClassLoader.getResourceAsStream(webjars + file)
    try Files.write(target, in.readAllBytes()) finally in.close()
  }
}

/** Writes the pages of the documentation, a stack of open files: setup() finishes the last one begun. */
abstract class HtmlGeneratorBase(context: GeneratorContext) {
  def outputDirPath: Path

  private val open = scala.collection.mutable.Stack[(String, StringBuilder, Boolean)]()

  /** The pages written, in order. */
  val pages: ListBuffer[Path] = ListBuffer()

  /** Begins a file; isPage tells an HTML page from a script. */
  def info(fileName: String, isPage: Boolean): Unit = open.push((fileName, new StringBuilder, isPage))

  def writeDiagram(text: String): Unit = open.top._2.append(text)

  def setup(): Unit = {
    val (name, text, isPage) = open.pop()
    val target = outputDirPath.resolve(name)
    Files.createDirectories(target.getParent)
    Files.write(target, text.toString.getBytes("UTF-8"))
    if (isPage) pages += target
  }

  def openFlag(): Boolean = true

  def renderContext(): Logger = context
}

/** A page being written: its HTML and its scripts, and how it shows types and values. */
class HtmlTemplate(renderer: PlantUmlRenderer) {
  val html: ListBuffer[String]    = ListBuffer()
  val scripts: ListBuffer[String] = ListBuffer()

  def addHtml(text: String): Unit = html += text

  def addScript(text: String): ListBuffer[String] = scripts += text

  def typeRenderer: HtmlTemplate = this

  /** A type's kind and name, linked to its page and with its name as a tip when asked. */
  def render(t: RtUdtDataType, addLink: Boolean, addTip: Boolean): String = {
    val name = t.getFullyQualifiedName.split('.').last
    val tip  = if (addTip) s" title='${t.getFullyQualifiedName}'" else ""
    DiagramHeader.umlKeyword(t.getUdtType, noBreak = true) + "&nbsp;" +
      (if (addLink) s"<a href='${t.getFullyQualifiedName}.html'$tip>$name</a>" else s"<span$tip>$name</span>")
  }

  /** An annotation's arguments, or with none its name. */
  def renderAnnotation(annotation: String, arguments: String, withArguments: Boolean): String =
    if (withArguments && arguments.nonEmpty) escapeHtml(arguments) else annotation.split('.').last

  /** A data type as text, each user-defined type linked to its page. */
  def renderDataType(t: IDataType, defaultIfMissing: Boolean): String = t match {
    case s: ScalarDataType     => s.getScalarType.name.stripSuffix("Type")
    case u: RtUdtDataType      => s"<a href='${u.getFullyQualifiedName}.html'>${u.getFullyQualifiedName.split('.').last}</a>"
    case c: ComponentDataType  => s"${c.getKind}&lt;${renderDataType(c.getComponentType, defaultIfMissing)}&gt;"
    case m: RtMapDataType      => s"map&lt;${renderDataType(m.getKeyType, defaultIfMissing)}, ${renderDataType(m.getValueType, defaultIfMissing)}&gt;"
    case e: RtEitherDataType   => s"either&lt;${renderDataType(e.getLeftType, defaultIfMissing)}, ${renderDataType(e.getRightType, defaultIfMissing)}&gt;"
    case t: RtTupleDataType    => t.getFields.asScala.map { case (n, f) => s"$n : ${renderDataType(f, defaultIfMissing)}" }
      .mkString(if (t.getUnion) "union&lt;" else "tuple&lt;", ", ", "&gt;")
    case e: RtEnumDataType     => e.getMembers.asScala.mkString("enum&lt;", ", ", "&gt;")
    case m: MetaDataType       => m.getMetaType
    case p: TypeParameterDataType => p.getParamName
    case _                     => if (defaultIfMissing) "?" else ""
  }
}

/** The columns and rows of a grid, as the page's buildGrid takes them. */
class ColumnDefs {
  private val json    = new ObjectMapper
  private val columns = ListBuffer[String]()
  private val rows    = ListBuffer[Map[String, String]]()

  def addColumn(name: String, pinned: Option[String] = None, width: Option[Int] = None, cellRenderer: Option[String] = None,
                resizable: Option[Boolean] = None, toolTipField: Option[String] = None): Unit =
    columns += (Seq(s"field: ${json.writeValueAsString(name)}") ++ pinned.map(p => s"pinned: ${json.writeValueAsString(p)}") ++
      width.map(w => s"width: $w") ++ cellRenderer.map(r => s"cellRenderer: $r") ++ resizable.map(r => s"resizable: $r") ++
      toolTipField.map(t => s"tooltipField: ${json.writeValueAsString(t)}")).mkString("{ ", ", ", " }")

  def addRow(row: Map[String, String]): Unit = rows += row

  def rowsJson: String = json.writeValueAsString(rows.map(_.asJava).asJava)

  /** The column definitions as JavaScript: the cell renderers are functions. */
  def columnsJson: String = columns.mkString("[\n", ",\n", "\n]")
}
