package io.alfa.obfuscated

import java.util.Optional

import alfa.rt.model.diff._
import io.alfa.core.ModelIndex

/** Two versions of a model: the previous (left) and the current (right). */
case class ModelPair(previous: ModelIndex, current: ModelIndex) {
  def left: ModelIndex  = previous
  def right: ModelIndex = current
}

/** What two sets share and what each has alone. */
class SetDifference[T](first: Set[T], second: Set[T]) {
  def inBoth: Set[T]       = first intersect second
  def onlyInFirst: Set[T]  = first diff second
  def onlyInSecond: Set[T] = second diff first
}

/** Builds the modifications that the model differs report, with the source text of what changed. */
object SnippetRenderer {

  def changeUdtType(kind: SymbolKinds.Value): ChangeUdtType = kind match {
    case SymbolKinds.record        => ChangeUdtType.Record
    case SymbolKinds.entity        => ChangeUdtType.Entity
    case SymbolKinds.key           => ChangeUdtType.Key
    case SymbolKinds.`trait`       => ChangeUdtType.Trait
    case SymbolKinds.enumeration   => ChangeUdtType.Enum
    case SymbolKinds.union         => ChangeUdtType.Union
    case SymbolKinds.untaggedUnion => ChangeUdtType.UntaggedUnion
    case SymbolKinds.service       => ChangeUdtType.Service
    case SymbolKinds.library       => ChangeUdtType.Library
  }

  /** One modification of each whole type, with the type as its before-text. */
  def udtModifications(entries: List[TypeEntry], rootType: ChangeUdtType, edit: EditType,
                       category: ChangeCategoryType): List[IUdtModification] =
    entries.map { e =>
      UdtModification.newBuilder().setEditType(edit).setChangeCategory(category).setBeforeSnippet(snippet(e))
        .setTargetUdt(UdtReference.newBuilder().setUdtName(e.name).setUdtType(rootType).build()).build()
    }

  /** One modification of each named field or method of rootUdt. */
  def entryModifications(rootUdt: UdtReference, entryNames: List[String], entryType: UdtEntryType,
                         rootType: ChangeUdtType, edit: EditType, category: ChangeCategoryType,
                         before: Optional[Snippet], after: Optional[Snippet],
                         message: Optional[String]): List[IUdtModification] =
    entryNames.map { name =>
      UdtEntryModification.newBuilder().setEditType(edit).setChangeCategory(category).setBeforeSnippet(before)
        .setAfterSnippet(after).setMessage(message).setTargetUdt(rootUdt).setEntryName(name)
        .setEntryType(entryType).build()
    }

  def noDescription(): Optional[String] = Optional.empty()

  def snippet(element: ModelElement): Optional[Snippet] =
    Optional.of(Snippet.newBuilder().setCode(element.toString).build())
}
