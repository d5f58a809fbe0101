package io.alfa.obfuscated

import scala.collection.immutable.ListMap

/** A node of the resolved model. */
trait ModelElement

trait PositionedNode extends ModelElement {
  def location(): SourceSpan
}

trait UserDefinedType extends PositionedNode

/** A field or parameter as a member of a type or method. */
trait MemberEntry

/** A type's full name, as in `com.acme.shop.Order`. */
case class VersionedName(fullyQualifiedName: String) {
  override def toString: String = fullyQualifiedName
}

/** A method: a service operation, or a library, transform or test member. */
case class MethodSignature(methodName: Identifier, parameters: ListMap[String, FieldDescriptor], returnType: TypeReference)
    extends PositionedNode {
  def location(): SourceSpan = methodName.span
}

case class EnumMember(name: Identifier, lexicalValue: Option[String])

/** A user-defined type of the resolved model. */
abstract class UdtDefinition(val versionedName: VersionedName, val location: SourceSpan, val docs: Seq[String],
                             val modifiers: Modifiers) extends UserDefinedType with Checker {
  def kind: SymbolKinds.Value

  def fullyQualifiedName: String = versionedName.fullyQualifiedName

  /** The included types, resolved. */
  var includes: Seq[TypeReference] = Nil

  /** The fields the type declares itself. */
  var localFields: ListMap[String, FieldDescriptor] = ListMap()

  /** The fields of the included types, then the type's own. */
  var allFields: ListMap[String, FieldDescriptor] = ListMap()

  var methods: ListMap[String, MethodSignature] = ListMap()

  var asserts: ListMap[String, UsageSink] = ListMap()

  def isLocal(field: FieldDescriptor): Boolean = localFields.get(field.name).contains(field)

  override def toString: String = s"$kind $fullyQualifiedName"
}

class RecordDefinition(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers) extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.record
}

class KeyDefinition(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers, val isSynthetic: Boolean = false)
    extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.key
}

class ClassDefinition(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers) extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.entity

  /** The entity's key: a key type named in the declaration, or one made from its key fields. */
  var key: Option[KeyDefinition] = None
}

class InterfaceDefinition(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers) extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.`trait`
}

class StructDefinition(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers, val isTagged: Boolean)
    extends UdtDefinition(n, l, d, m) {
  def kind = if (isTagged) SymbolKinds.union else SymbolKinds.untaggedUnion
}

class EnumDefinition(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers, val members: ListMap[String, EnumMember])
    extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.enumeration
}

/** A service: its constructor fields are its fields, its operations its methods. */
class PropertyDefinition(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers) extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.service
}

/** A library: its functions are its methods. */
class ModuleNode(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers) extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.library
}

/** A transform: its inputs are its fields, its one method maps them to the output. */
class OperatorDefinition(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers) extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.transform
}

/** A test case: the library or type it tests and its test members. */
class TestcaseNode(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers) extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.testcase
  var target: Option[TypeReference] = None
}

class AnnotationNode(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers) extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.annotation
}

class NativeTypeNode(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers) extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.native
}

/** A data product: the types it publishes are its includes. */
class DataproductNode(n: VersionedName, l: SourceSpan, d: Seq[String], m: Modifiers) extends UdtDefinition(n, l, d, m) {
  def kind = SymbolKinds.dataproduct
  var consumes: Seq[TypeReference] = Nil
}

/** An extension declaration. */
case class ExtensionNode(declaration: ClassDecl) extends ModelElement

/** A type alias. */
case class TypeDefNode(declaration: AliasDeclaration) extends ModelElement

/** A fragment of field values. */
case class FragmentNode(fragment: Fragment) extends ModelElement

case class ImportNode(name: String) extends ModelElement

case class NamespaceNode(name: String) extends ModelElement

/** The whole model. */
case class RootNode(udts: Seq[UdtDefinition]) extends ModelElement
