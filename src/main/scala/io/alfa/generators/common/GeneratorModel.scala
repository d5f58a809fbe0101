package io.alfa.generators.common

import java.util.{ Optional, ArrayList => JList, LinkedHashMap => JMap }

import alfa.rt.Try
import alfa.rt.model._
import io.alfa.obfuscated.{ EntityDefinition, CompilationResult => Model, GraphQuery, InheritanceQuery, KeyDefinition, Logger,
  Modifier, NativeTypeNode, UdtDefinition, UdtKind }

import scala.collection.JavaConverters._

/**
 * The documentation model of a compiled model, as the runtime describes it: its namespaces, its
 * types with their fields and doc comments, and the types each one includes.
 */
class GeneratorModel(logger: Logger, model: Model) {
  private val types       = new DataTypeMapper(logger, model)
  private val definitions = model.definitions.sortBy(_.fullyQualifiedName)

  def getAllNamespaces(): AllNamespaces = {
    val namespaces = new JMap[String, Namespace]()
    definitions.map(_.namespace.qualifiedName).distinct.sorted.foreach(ns => namespaces.put(ns, new Namespace(ns, Optional.empty())))
    new AllNamespaces(namespaces)
  }

  def getAllUdts(): AllUdts = new AllUdts(new JList(definitions.map(name).asJava))

  /** The types of each namespace, each with the types it includes. */
  def getCompleteHierarchy(): Hierarchy = {
    val byNamespace = new JMap[String, java.util.List[HierarchyUdtInfo]]()
    definitions.groupBy(_.namespace.qualifiedName).toSeq.sortBy(_._1).foreach { case (ns, udts) =>
      byNamespace.put(ns, new JList(udts.map(u => new HierarchyUdtInfo(name(u), includes(u))).asJava))
    }
    new Hierarchy(byNamespace)
  }

  def getUdtDetails(fullyQualifiedName: String): Try[ModelBaseNode] = model.findUdt(fullyQualifiedName) match {
    case None => Try.failure(s"No user-defined type $fullyQualifiedName")
    case Some(u) =>
      val doc  = Optional.ofNullable(if (u.docs.isEmpty) null else u.docs.mkString("\n"))
      val mods = new java.util.HashSet[ModifierType](u.modifiers.values.map(m => ModifierType.valueOf(m.toString.capitalize)).asJava)
      val referenced = present(definitions.filter(d => d.allFields.values.exists(f => GraphQuery.referenced(f.dataType).contains(u))).map(name))
      u match {
        case _: NativeTypeNode => Try.result(new NativeType(name(u), doc, mods, referenced, u.fullyQualifiedName))
        case _ =>
          val fields = new JMap[String, IAttribute]()
          u.allFields.values.foreach { f =>
            val annotations = f.modifiers.annotations.map(a => a.name.text -> a.args.map(_.span.label).mkString(", ")).toMap
            fields.put(f.name, new IAttribute(f.name, types.toDataType(f.dataType), Optional.empty(),
              Optional.ofNullable(f.defaultValue.map(_.span.label).orNull),
              Optional.ofNullable(if (annotations.isEmpty) null else new JMap(annotations.asJava))))
          }
          Try.result(new UdtBaseNode(name(u), doc, mods, referenced, fields, present(u.asserts.keys.toSeq), includes(u)))
      }
  }

  /** The items, or empty if there are none. */
  private def present[T](items: Seq[T]): Optional[java.util.List[T]] =
    Optional.ofNullable(if (items.isEmpty) null else new JList[T](items.asJava))

  private def includes(u: UdtDefinition): java.util.List[UdtVersionedName] =
    new JList(InheritanceQuery.targets(u).map(name).asJava)

  private def name(u: UdtDefinition): UdtVersionedName = {
    val kind = UdtMetaType.valueOf(UdtKind(u.kind.toString).label + "Type")
    new UdtVersionedName(u.fullyQualifiedName, kind, Optional.of(Boolean.box(u match {
      case k: KeyDefinition => k.isSynthetic
      case _                => false
    })))
  }
}
