/*
 * Loads a root XML Schema, collects it together with every schema it includes or imports,
 * transitively, and pools their top-level items. Named complex types become records whose fields
 * are their sequence or all elements followed by their attributes, and simple types with
 * enumeration facets become enums of their values. The output is one model file named after the
 * schema file, under a namespace derived from the target namespace, plus a pretty-printed JSON
 * sidecar. The sidecar is keyed by qualified type name and holds each type's documentation and
 * each field's documentation. Type names are looked up by local name alone across all the
 * collected schemas.
 */
package io.alfa.obfuscated

import java.net.URI
import java.nio.file.{ Files, Path }
import javax.xml.namespace.QName

import com.fasterxml.jackson.databind.ObjectMapper
import org.apache.ws.commons.schema._

import scala.collection.JavaConverters._
import scala.collection.immutable.ListMap
import scala.util.Try

/**
 * Turns an XML Schema, with the schemas it includes, into one model file: each named complex type
 * a record, each simple type with enumeration facets an enum, its documentation the doc comments.
 * Beside it the DocFileNames sidecar holds that documentation as JSON.
 */
object XsdImporter {
  /**
   * Built-in types live in this namespace URI, which typeOf compares against.
   */
  private val Xsd = "http://www.w3.org/2001/XMLSchema"

  /**
   * Maps built-in local names to model scalar names; unsignedInt goes to long, whose range holds
   * all its values. A built-in not listed here, such as string, token or anyURI, becomes string in
   * typeOf.
   */
  private val builtins: Map[String, String] =
    Seq("int", "short", "byte", "unsignedShort", "unsignedByte").map(_ -> "int").toMap ++
      Seq("long", "integer", "unsignedInt", "unsignedLong", "positiveInteger", "negativeInteger", "nonNegativeInteger",
        "nonPositiveInteger").map(_ -> "long") ++
      Seq("float", "double").map(_ -> "double") ++ Seq("base64Binary", "hexBinary").map(_ -> "binary") ++
      Map("decimal" -> "decimal", "boolean" -> "boolean", "date" -> "date", "dateTime" -> "datetime", "time" -> "time",
        "duration" -> "duration")

  /**
   * dataType holds the whole suffix text, such as " : list<int>?". An enum value has an empty
   * dataType and empty docs.
   */
  private case class Field(name: String, dataType: String, docs: String)

  /** Writes `<schema name>.alfa` and the sidecar into out; the model file's path. */
  def importSchema(loader: XsdSchemaLoader, out: Path): Path = {
    val root    = loader.load()
    val items   = withExternals(root, Vector()).flatMap(_.getItems.asScala)
    // toMap keeps the last type when two schemas define the same local name.
    val types   = items.collect { case t: XmlSchemaType if t.getName != null => t.getName -> t }.toMap
    val udts    = items.collect {
      case c: XmlSchemaComplexType if c.getName != null => c -> fields(c, types)
      // A simple type without enumeration facets yields no enum; it only serves as a type, through
      // typeOf.
      case s: XmlSchemaSimpleType if values(s).nonEmpty => s -> values(s).map(v => Field(v, "", ""))
    }
    val text = udts.map { case (t, members) =>
      // A complex type becomes a record; anything else here is an enum.
      val kind = if (t.isInstanceOf[XmlSchemaComplexType]) "record" else "enum"
      // Each member is its doc comment if any, then the indent, the escaped name and the type
      // suffix, giving for example "qty : int?" after the indent.
      val body = members.map(f => comment(f.docs, NameConverter.indent) + NameConverter.indent + NameConverter.escape(f.name) + f.dataType)
      s"${comment(docs(t), "")}$kind ${NameConverter.escape(t.getName)} {\n${body.mkString("\n")}\n}\n"
    }
    // Only the last extension is removed: orders.xsd gives orders, and a.b.xsd gives a.b.
    val base = loader.schemaPath.getFileName.toString.replaceAll("\\.[^.]*$", "")
    Files.createDirectories(out)
    val file = out.resolve(s"$base.alfa")
    val name = namespace(root.getTargetNamespace, base)
    // Files.write with no options creates the file or truncates an existing one.
    Files.write(file, s"namespace $name\n\n${text.mkString("\n")}".getBytes("UTF-8"))
    // ListMap keeps the sidecar's keys in the model file's order, and asJava hands Jackson Java
    // maps to serialize.
    val sidecar = ListMap(udts.map { case (t, members) =>
      NameConverter.combine(name, t.getName) -> ListMap("docs" -> docs(t), "fields" -> ListMap(members.map(f => f.name -> f.docs): _*).asJava).asJava
    }: _*).asJava
    new ObjectMapper().writerWithDefaultPrettyPrinter().writeValue(out.resolve(DocFileNames.MODULE$.getDocFileName).toFile, sidecar)
    file
  }

  /** The schema and those it includes or imports, each once. */
  private def withExternals(s: XmlSchema, seen: Vector[XmlSchema]): Vector[XmlSchema] =
    // Depth-first, with the root first and each schema added before its own externals. An external
    // whose schema is not loaded is skipped, and the contains check stops cycles.
    s.getExternals.asScala.flatMap(e => Option(e.getSchema)).foldLeft(seen :+ s) { (all, e) =>
      if (all.contains(e)) all else withExternals(e, all)
    }

  private def fields(c: XmlSchemaComplexType, types: Map[String, XmlSchemaType]): Seq[Field] = {
    // Only sequence and all particles yield element fields, and nested groups are skipped because
    // only XmlSchemaElement items are collected. A choice or any other particle gives attribute
    // fields only.
    val elements = c.getParticle match {
      case s: XmlSchemaSequence => s.getItems.asScala.collect { case e: XmlSchemaElement => e }
      case a: XmlSchemaAll      => a.getItems.asScala.collect { case e: XmlSchemaElement => e }
      case _                    => Nil
    }
    val attributes = c.getAttributes.asScala.collect { case a: XmlSchemaAttribute => a }
    elements.map { e =>
      // For a reference, name, type and docs come from the referenced element, but the occurrence
      // counts come from the reference itself.
      val target = if (e.isRef) e.getRef.getTarget else e
      val single = typeOf(target.getSchemaTypeName, target.getSchemaType, types)
      val many   = if (e.getMaxOccurs > 1) s"list<$single>" else single
      // minOccurs 0 adds "?" after any list wrapper, giving " : list<string>?".
      Field(target.getName, s" : $many${if (e.getMinOccurs == 0) "?" else ""}", docs(target))
    } ++ attributes.map { a =>
      val target = if (a.isRef) a.getRef.getTarget else a
      // An attribute is optional unless its use is required.
      val optional = if (a.getUse == XmlSchemaUse.REQUIRED) "" else "?"
      Field(target.getName, s" : ${typeOf(target.getSchemaTypeName, target.getSchemaType, types)}$optional",
        docs(target))
    }
  }

  /** The model type of an XSD type: a built-in type's scalar, a named type's name, a plain simple type's base. */
  private def typeOf(name: QName, declared: XmlSchemaType, types: Map[String, XmlSchemaType]): String =
    // Built-ins are matched first, by local name.
    if (name != null && name.getNamespaceURI == Xsd) builtins.getOrElse(name.getLocalPart, "string")
    else Option(declared).orElse(Option(name).flatMap(n => types.get(n.getLocalPart))) match {
      // A plain restriction resolves to its base type recursively, so a type restricting decimal
      // gives decimal. An enumerated type keeps its own name because it becomes an enum.
      case Some(s: XmlSchemaSimpleType) if values(s).isEmpty => s.getContent match {
        case r: XmlSchemaSimpleTypeRestriction => typeOf(r.getBaseTypeName, null, types)
        case _                                 => "string"
      }
      case Some(t) if t.getName != null => NameConverter.escape(t.getName)
      // An anonymous complex type or an unknown name falls back to string.
      case _                            => "string"
    }

  private def values(s: XmlSchemaSimpleType): Seq[String] = s.getContent match {
    case r: XmlSchemaSimpleTypeRestriction => r.getFacets.asScala.collect { case f: XmlSchemaEnumerationFacet => f.getValue.toString }
    case _                                 => Nil
  }

  private def docs(a: XmlSchemaAnnotated): String = Option(a.getAnnotation).toSeq.flatMap(_.getItems.asScala).collect {
    // The text of every markup node in a documentation block is concatenated, and the blocks are
    // joined by newlines. A missing annotation gives "".
    case d: XmlSchemaDocumentation => (0 until d.getMarkup.getLength).map(d.getMarkup.item(_).getTextContent).mkString
  }.mkString("\n").trim

  /**
   * Empty docs produce no comment line.
   */
  private def comment(docs: String, indent: String): String = if (docs.isEmpty) "" else s"$indent/# $docs #/\n"

  /**
   * The namespace name of a target namespace: a URL's host parts reversed and its path parts
   * (`http://www.acme.com/order` → `com.acme.order`), a URN's parts after its scheme, or else the
   * schema file's name.
   */
  private def namespace(target: String, base: String): String = {
    // An empty target, or one that is not a valid URI, falls back to the schema file's base name.
    val uri   = Option(target).filter(_.nonEmpty).flatMap(t => Try(new URI(t)).toOption)
    val parts = uri.map { u =>
      if (u.getHost != null) u.getHost.split('.').reverse.filter(_ != "www").toSeq ++ Option(u.getPath)
      else Seq(u.getSchemeSpecificPart)
    }.getOrElse(Seq(base))
    // Parts are split on any run of characters that are not letters, digits or underscores,
    // emptied parts are dropped, and each part is lowercased and escaped; so "/order" becomes
    // order and "acme:order" becomes acme.order.
    parts.flatMap(_.split("[^A-Za-z0-9_]+")).filter(_.nonEmpty).map(p => NameConverter.escape(p.toLowerCase)).mkString(".")
  }
}
