/*
 * Produces HTML fragments and PlantUML class-diagram text for documentation pages, using the
 * GeneratorModel given at construction to look up type details and known namespaces. Small helpers
 * build cards, breadcrumb bars and links to per-type pages named after a fully qualified name plus
 * ".html". The two diagram methods walk the ModelIndex graph. renderTypeDiagram draws one type
 * with its parents, children, composed, referring and aliased types. renderPackageDiagram draws
 * the qualifying keyed types of one namespace and the relationships among them. Both wrap their
 * text in a smetana-layout @startuml block and return what DiagramHeader.writeDiagram makes of it.
 */
package io.alfa.obfuscated

import alfa.rt.model.{UdtDataType, UdtMetaType, UdtVersionedName}
import alfa.rt.Try
import alfa.rt.model.{ModelBaseNode, Namespace, NativeType}
import io.alfa.core.ModelIndex
import io.alfa.generators.common.GeneratorModel

import java.nio.file.Path
import scala.collection.mutable.ListBuffer
import scala.collection.JavaConverters._

class PlantUmlRenderer(context: GeneratorModel) {

  /**
   * Two HTML non-breaking spaces, so the indent survives HTML whitespace collapsing; it is exposed
   * only through getIndent.
   */
  private val indent = "&nbsp;&nbsp;"

  def getIndent(): String = indent

  /**
   * The trimmed input goes through DiagramHeader.formatTitle and is placed inside a card body with
   * a HoneyDew background; the returned markup begins with the template's leading newline.
   */
  def wrapInCard(s: String): String = {
    val title = DiagramHeader.formatTitle(s.trim())

    s"""
       |<div class="card">
       |  <div class="card-body" style="background: HoneyDew" >
       |    ${title}
       |  </div>
       |</div>
          """.stripMargin
  }

  /**
   * Both overloads reduce their argument to a fully qualified name and meta type, and defer to
   * linkedType.
   */
  def linkedTypeName(typ: alfa.rt.model.UdtDataType, qualified: Boolean, noBreak: Boolean): String = {
    linkedType(typ.getFullyQualifiedName, typ.getUdtType, qualified, noBreak)
  }

  def linkedTypeName(name: UdtVersionedName, qualified: Boolean, noBreak: Boolean): String = {
    linkedType(name.getFullyQualifiedName, name.getUdtType, qualified, noBreak)
  }

  /**
   * Builds keyword, a non-breaking space, then an anchor to the type's page. The anchor text is
   * the last dot segment unless qualified is set, so com.acme.Order unqualified shows Order but
   * still links to com.acme.Order.html. If context cannot resolve the name, the bare full name is
   * returned with no keyword and no link.
   */
  private def linkedType(s: String, `type`: UdtMetaType, qualified: Boolean, noBreak: Boolean): String = {
    val name = if (qualified) s else s.split("\\.").last
    val keyword = DiagramHeader.umlKeyword(`type`, noBreak)
    val td: Try[ModelBaseNode] = context.getUdtDetails(s)
    if (td.isResult) {
      val t = td.getResult
      if (`type` == UdtMetaType.nativeUdtType) {
        t.asInstanceOf[NativeType].getAliasedType
      }
      keyword + "&nbsp;" + s"""<a href='${s}.html'>$name</a>"""
    } else {
      s
    }
  }

  /**
   * The list holds (href, label) pairs ordered from root to the current page. Every pair but the
   * last becomes a link; the last becomes the active, unlinked item and shows only its label. The
   * list must be non-empty, because reverse.head and reverse.tail need an element. Example:
   * List(("index.html","Home"), ("ns.html","ns")) gives a Home link followed by an active ns item.
   */
  def breadcrumbNav(list: List[(String, String)]): String = {
    val links =
      // reverse.tail drops the last pair, and the second reverse restores the original order of
      // the rest.
      list.reverse.tail.map {
        case (href, label) =>
          // stripMargin leaves each item ending in a newline, which lets $active follow $links
          // directly in the template; with a one-pair list, links is empty and active stands
          // alone.
          s"""          <li class="breadcrumb-item"><a href="$href">$label</a></li>
       |""".stripMargin

      }.reverse.mkString("\n")

    val active = {
      val pair = list.reverse.head
      s"""          <li class="breadcrumb-item active" aria-current="page">${pair._2}</li>"""
    }

    s"""
       |  <nav class="navbar navbar-expand-lg navbar-light bg-light">
       |    <div class="container-fluid">
       |      <nav aria-label="breadcrumb">
       |        <ol class="breadcrumb">
       |$links$active
       |        </ol>
       |      </nav>
       |
       |      <div class="input-group" style="width:50vw; auto" >
       |        <select id="searchBox" class="selectpicker show-menu-arrow border" multiple data-max-options="1" data-width="100%" title="Search..." data-live-search="true">
       |        </select>
       |
       |      </div>
       |    </div>
       |  </nav>
       |  <br/>
     """.stripMargin
  }

  /**
   * Only the fully qualified name and memberName reach the output, as an anchor to
   * fqn.html#memberName. getResult is called without an isResult check, so the code assumes the
   * type resolves in context.
   */
  def linkedMember(typ: UdtVersionedName, memberName: String, qualified: Boolean, noBreak: Boolean): String = {
    val fullyQualifiedName = typ.getFullyQualifiedName
    val name = if (qualified) fullyQualifiedName else fullyQualifiedName.split("\\.").last
    val keyword = DiagramHeader.umlKeyword(typ.getUdtType, noBreak)
    val t = context.getUdtDetails(fullyQualifiedName).getResult

    if (typ.getUdtType == UdtMetaType.nativeUdtType) {
      t.asInstanceOf[NativeType].getAliasedType
    }

    s"""<a href='${fullyQualifiedName}.html#${memberName}'>${memberName}</a>"""
  }

  /**
   * For example, typeName Person and memberName age give Assert_Person_age; the parts are joined
   * as given, with no escaping.
   */
  def assertionName(typeName: String, memberName: String): String = "Assert_" + typeName + "_" + memberName

  /**
   * Each relationship mapper below also appends the related type to externalRefs. The
   * relationships block is evaluated first, and its mkString forces every map, so the buffer is
   * full before entityBlock reads it to emit boxes.
   */
  def renderTypeDiagram(logger: Logger, index: ModelIndex, model: UdtDefinition): String =  {
    val other: StringBuilder = new StringBuilder()
    val externalRefs: ListBuffer[UdtDefinition] = new ListBuffer[UdtDefinition]()
    // The subject is always the first box candidate, even when it has no relationships.
    externalRefs += model
    val relationships: String = {
      // Parents: outgoing inheritance edges are kept only when the subject's includes name the
      // target, and each is drawn as Parent <|-- Subject.
      val a = index.graph.outgoing(model, InheritanceQuery).
        filter((node: ModelElement) => model.includes.filter(include => include.name.text == node.asInstanceOf[UdtDefinition].versionedName.fullyQualifiedName).size > 0).
        map((node: ModelElement) => {
          externalRefs += node.asInstanceOf[UdtDefinition]
          simplifyName(node.asInstanceOf[UdtDefinition].versionedName.fullyQualifiedName) + " <|-- " +simplifyName(model.versionedName.fullyQualifiedName)
        })
      // Children: incoming inheritance edges whose source includes the subject, drawn as Subject
      // <|-- Child.
      val b = index.graph.incoming(model, InheritanceQuery).
        filter((node: ModelElement) => node.asInstanceOf[UdtDefinition].includes.filter(include => include.name.text == model.versionedName.fullyQualifiedName).size > 0).
        map((node: ModelElement) => {
          externalRefs += node.asInstanceOf[UdtDefinition]
          simplifyName(model.versionedName.fullyQualifiedName) + " <|-- " +simplifyName(node.asInstanceOf[UdtDefinition].versionedName.fullyQualifiedName)
        })
      // Composed types are drawn as Part *-- Subject, with no include filter.
      val c = index.graph.outgoing(model, CompositionQuery).
        map((node: ModelElement) => {
          externalRefs += node.asInstanceOf[UdtDefinition]
          simplifyName(node.asInstanceOf[UdtDefinition].versionedName.fullyQualifiedName) + " *-- " +simplifyName(model.versionedName.fullyQualifiedName)
        })
      // Types that use the subject as a field type come from context rather than from the graph,
      // and each referrer is resolved back to its definition through index.lookup; an absent
      // Optional adds no lines.
      val u = context.getUdtDetails(model.versionedName.fullyQualifiedName).getResult
      val d: Seq[String] = if (u.getReferencedInFieldTypeFrom.isPresent) {
        u.getReferencedInFieldTypeFrom.get().asScala.map(referrer => {
          externalRefs += index.lookup(referrer.getFullyQualifiedName).get()
          simplifyName(referrer.getFullyQualifiedName) + " --> " +simplifyName(model.versionedName.fullyQualifiedName)
        })
      } else {
        List.empty
      }
      // Alias lines always name the subject's own baseModel, so the subject must be a DerivedModel
      // whenever an alias edge exists; the node itself is only added to externalRefs.
      val f = index.graph.outgoing(model, AliasQuery).
        map((node: ModelElement) => {
          externalRefs += node.asInstanceOf[UdtDefinition]
          simplifyName(model.asInstanceOf[DerivedModel].baseModel.get.versionedName.fullyQualifiedName) + " .. " +simplifyName(model.versionedName.fullyQualifiedName)
        })
      (f ++ d ++ c ++ a ++ b).mkString("\n")
    }
    // Abstract types are dropped here, so they get no box even though their relationship lines
    // were still produced.
    val entityBlock: String = externalRefs.filter(ref => !ref.isAbstract).map(entity => {
      // Everything except enums, records included, is drawn as a PlantUML class.
      val entityType: String = if (entity.isRecord) {
        "class"
      } else if (entity.isEnum) {
        "enum"
      } else {
        "class"
      }
      // Field details are only shown for the type the diagram is about
      val showFields: Boolean = entity.equals(model)
      // The localFieldNames check drops inherited fields, so a field that comes from an included
      // type is not listed.
      val normalFields: String = entity.allFields.filter((t: (String, FieldDescriptor)) => showFields && entity.localFieldNames.contains(t._1)).map((t: (String, FieldDescriptor)) => {
        "{field} " + t._1 + describeType(t._2.dataType)
      }).mkString("\n")
      val ignoredFields: String = entity.allFields.filter((t: (String, FieldDescriptor)) => showFields && !entity.localFieldNames.contains(t._1)).filter((t: (String, FieldDescriptor)) => false).map((t: (String, FieldDescriptor)) => {
        "{field} " + t._1 + describeType(t._2.dataType)
      }).mkString("\n")
      // Each union constructor becomes a method line such as "{method} circle( radius : double ) :
      // Shape", with its parameter and return types rendered by describeType.
      val unionConstructors: String = if (entity.isUnion) {
        entity.asInstanceOf[UnionDefinition].constructors.map((t: (String, MethodSignature)) => {
          "{method} " + t._1 + t._2.parameters.map((t: (String, FieldDescriptor)) => t._1 + describeType(t._2.dataType)).mkString("( ", ", ", " )") + describeType(t._2.returnType)
        }).mkString("\n")
      }
      else {
        ""
      }
      val typeName: String = entity.versionedName.fullyQualifiedName
      val maxColumns: Int = 50
      val normalWrappedName: String = NameConverter.wrap(entity.docs.mkString(""), maxColumns, "\\n", "\\n")
      // The subject gets no link, because the diagram already sits on its page; every other box
      // links to its own page, with the full name and its wrapped docs as a tooltip.
      val link: String = if (model.versionedName.fullyQualifiedName.equals(typeName)) {
        ""
      }
      else {
        "[[" + typeName + ".html{\\n" + typeName + "\\n" + normalWrappedName + "}]]"
      }
      s"""
         |$entityType ${simplifyName(typeName)} << (${DiagramHeader.typeLabel(entity)}) >> $link {
         |$normalFields
         |${if (ignoredFields.size > 0) "-- Included --" else ""}
         |$ignoredFields
         |$unionConstructors
         |}
       """.stripMargin
    }).mkString("\n")

    other.append(
      s"""!pragma layout smetana
         |
         |@startuml
         |
         |${DiagramHeader.skinparamBlock(DiagramHeader.isEnabled())}
         |
         |$entityBlock
         |$relationships
         |
         |@enduml
      """.stripMargin)

    DiagramHeader.writeDiagram(logger, other)

  }

  /**
   * Returns " : " plus a shortened type string, or an empty string for void types. Up to the first
   * newline is kept; a single-line string is cut to 100 characters. Enum, union and tuple types
   * collapse to forms such as "union< .. >". A 130-character single-line type becomes its first
   * 100 characters plus "...".
   */
  private def describeType(typeRef: TypeReference): String =  {
    val externalRefs: ListBuffer[String] = new ListBuffer[String]()
    // The names gathered into externalRefs here are the ones turned into page links below.
    typeRef.accept(new TypeNameCollector(null, externalRefs))
    var s: String = typeRef.toString()
    // A newline at index 0 is not greater than 0, so that case falls back to the 100-character
    // limit.
    val p: Int = if (s.indexOf("\n") > 0) s.indexOf("\n") else Math.min(100, s.length)
    var e: String = {
      if (s.startsWith("enum<")) "enum< .. >"
      else if (s.startsWith("union<")) "union< .. >"
      else if (s.startsWith("tuple<")) "tuple< .. >"
      else if (s.length > p) s.substring(0, p) + "..."
      else s
    }
    // Each gathered name is replaced by a PlantUML link to its page, shown under its simplified
    // name.
    externalRefs.foreach(name =>
      e = e.replace(name, "[[" + name + ".html " + simplifyName(name) + "]]")
    )
    // The void check comes after the string work, so void types still run the collector but render
    // nothing.
    if (typeRef.isVoid)
      {
        return ""
      }
    " : " + e
  }

  /**
   * Lines to types outside the namespace are filtered out through isSameNamespace, except for the
   * links block, which has no such filter.
   */
  def renderPackageDiagram(logger: Logger, path: Path, index: ModelIndex, namespace: Namespace): String = {
    val other: StringBuilder = new StringBuilder()
    val entities: Seq[UdtDefinition] = index.graph.nodes.get().
      filter(node => node.isInstanceOf[UdtDefinition]).
      map(node => node.asInstanceOf[UdtDefinition]).
      filter(model => model.namespace.qualifiedName.equals(namespace.getQualifiedName())).
      filter(model => !model.isAbstract).
      filter(model => model.hasKey).
      filter(model => !model.isEnum && !model.isTrait && !model.isService)

    // Fewer fields are listed per type as the diagram grows; none at all from 50 types on
    val maxFields: Int = if (entities.size < 10) 10 else if (entities.size < 25) 5 else if (entities.size < 50) 3 else 0

    val entityBlock: String = entities.map(entity => {

      val entityType: String = if (entity.isRecord) {
        "class"
      } else if (entity.isEnum) {
        "enum"
      } else {
        "class"
      }
      // Only locally declared fields are named, without their types, to keep package boxes small.
      val normalFieldNames: Iterable[String] = entity.allFields.filter(t => entity.localFieldNames.contains(t._1)).map(t => "{field} " + t._1)
      // For example, with maxFields 5 and 8 local fields, five are listed, followed by "...(3 more
      // fields)".
      val normalFields: String = if (maxFields == 0) ""
      else if (normalFieldNames.size > maxFields) {
        normalFieldNames.take(maxFields).mkString("\n") + "\n{field}  ...(" + (normalFieldNames.size - maxFields) +
          " more fields)"
      }
      else normalFieldNames.mkString("\n")
      // Unions list their constructors, enum types their members and operation types their
      // methods, each as a bare name with empty parentheses.
      val methods: String = if (entity.isUnion) {
        entity.asInstanceOf[UnionDefinition].constructors.map(t => "{method} " + t._1 + "()").mkString("\n")
      }
      else if (entity.isEnumType) {
        entity.asInstanceOf[LibraryNode].members.map(t => "{method} " + t._1 + "()").mkString("\n")
      }
      else if (entity.isOperationType) {
        entity.asInstanceOf[TransformDefinition].methods.map(t => "{method} " + t._1 + "()").mkString("\n")
      }
      else {
        ""
      }
      // At 50 or more types, maxFields is 0 and the box bodies are hidden entirely.
      val hideMembers: String = if (maxFields == 0) {
        """
            |hide members
          """.stripMargin
      }
      else {
        ""
      }

      val typeName: String = entity.versionedName.fullyQualifiedName
      // Unlike the type diagram, every box here links to its page, with only the full name as the
      // tooltip.
      s"""${entityType} ${simplifyName(typeName)} << (${DiagramHeader.typeLabel(entity)}) >> [[${typeName}.html{${typeName}}]] {
         |${normalFields}
         |${methods}
         |}
         |${hideMembers}
         |
      """.stripMargin
    }).mkString("\n")
    val relationships: String = entities.map(entity => {
      // Includes are cast to ConstructorResolution so isSameNamespace can read the defining
      // namespace of their target; each include in the namespace is drawn as Included <|-- Entity.
      val aliases: Seq[String] = entity.includes.filter(include => isSameNamespace(entity, include.asInstanceOf[ConstructorResolution])).map(include => simplifyName(include.name.text) + " <|-- " +simplifyName(entity.versionedName.fullyQualifiedName)
      )
      // A composed type gets a key-labelled line only when it has a key; otherwise an empty string
      // is emitted, which becomes a blank line in the output.
      val fkeys: Seq[String] = index.graph.outgoing(entity, CompositionQuery).
        filter(node => isSameNamespace(entity, node)).
        map(node => {
          val related = node.asInstanceOf[UdtDefinition]
          if (related.hasKey) simplifyName(related.versionedName.fullyQualifiedName) + " -- " +simplifyName(entity.versionedName.fullyQualifiedName) + " : <&key>"
          else ""
        })
      // Types reached through the entity's type references, with abstract and enum types excluded.
      val rels: Seq[String] = index.graph.outgoing(entity, new WrappedQuery(new TypeQuery(entity, QueryFactory.create))).
        filter(node => {
          val candidate = node.asInstanceOf[UdtDefinition]
          !candidate.isAbstract && !candidate.isEnum
        }).
        filter(node => isSameNamespace(entity, node)).
        map(node => {
          val related = node.asInstanceOf[UdtDefinition]
          // A linked type without its own key is drawn against its linkedName rather than itself.
          if (related.isLinked && !related.hasKey && related.asInstanceOf[LinkedUdt].linkedName.isDefined) {
            simplifyName(entity.versionedName.fullyQualifiedName) + " -- " +simplifyName(related.asInstanceOf[LinkedUdt].linkedName.get)
          }
          else {
            simplifyName(entity.versionedName.fullyQualifiedName) + " -- " +simplifyName(related.versionedName.fullyQualifiedName)
          }
        })

      // Same alias rule as the type diagram: the line names the entity's baseModel, so the entity
      // must be a DerivedModel whenever such an edge exists.
      val extDef: Seq[String] = index.graph.outgoing(entity, AliasQuery).
        filter(node => isSameNamespace(entity, node)).
        map(node =>
          simplifyName(entity.asInstanceOf[DerivedModel].baseModel.get.versionedName.fullyQualifiedName) + ".." +simplifyName(entity.versionedName.fullyQualifiedName)
        )

      // Each link becomes a gray line, with "--{" for many-valued links and "-->" otherwise,
      // dashed when optional and dotted when not. For example, a many, optional link from Order to
      // Item gives "Order --{ Item #gray;line.dashed;" followed by the gray text style and the
      // italic label.
      val javaExtensions: Iterable[String] = entity.links.values.map(link => {
        val other= link.target.name
        val arrow = if (link.isMany) "{"
        else ">"
        val line = if (link.isOptional) "line.dashed;"
        else "line.dotted;"

        simplifyName(entity.versionedName.fullyQualifiedName) + " --" + arrow + " " + simplifyName(other) + " #gray;" + line + "text:gray : \uD83D\uDD17 //" + link.label + "//"
      })

      (extDef ++ rels ++ fkeys ++ aliases ++ javaExtensions).mkString("\n")
    }
    ).mkString("\n")
    // Above 75 types, the enabled skin block is used and the class font size drops to 11.
    val skin = {
      if (entities.size > 75)
        s"""
         |${DiagramHeader.skinparamBlock(true)}
         |skinparam ClassFontSize 11
         |
         |""".stripMargin

      else
        s"""
         |${DiagramHeader.skinparamBlock(false)}
       """.stripMargin
    }

    // Empty method and field compartments are hidden, so boxes without members render as bare
    // headers.
    other.append(
      s"""!pragma layout smetana
         |
         |@startuml
         |
         |hide empty methods
         |hide empty fields
         |
         |${skin}
         |
         |${entityBlock}
         |${relationships}
         |
         |@enduml
      """.stripMargin)

    DiagramHeader.writeDiagram(logger, other)
  }

  /**
   * Compares the namespace of node with the namespace in model's versioned name.
   */
  private def isSameNamespace(model: UdtDefinition, node: ModelElement): Boolean = {
    node match {
      case l: UdtDefinition => l.versionedName.namespace.qualifiedName.equals(model.versionedName.namespace.qualifiedName)
      // Any node that isn't a UdtDefinition must be a ConstructorResolution, or this cast
      // throws. Its namespace is the one that defines the target type.
      case l => l.asInstanceOf[ConstructorResolution].target.typeName.definingNamespace.qualifiedName.equals(model.versionedName.namespace.qualifiedName)
    }
  }

  // Drops the namespace prefix when it names a known namespace
  private def simplifyName(s: String): String = {
    // Example: with com.acme a known namespace, com.acme.Order becomes Order, but
    // com.acme.sub.Item stays whole unless com.acme.sub is itself known, because the whole prefix
    // must match.
    val parts = s.split("\\.")
    val prefix = parts.dropRight(1).mkString(".")

    context.getAllNamespaces().getNamespaces().keySet().forEach((namespace: String) => {
      // This return inside the forEach lambda exits simplifyName itself at the first match, so the
      // remaining namespaces are not checked.
      if (prefix == namespace) {
        return parts.last
      }
    })
    // A name whose prefix matches no known namespace comes back unchanged.
    s
  }

}
