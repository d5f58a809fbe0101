package io.alfa.obfuscated

import scala.collection.immutable.ListMap

/** A node of the resolved model. */
trait ModelElement

/** The query for the transforms of a model element. */
object EntityQuery

trait PositionedNode extends ModelElement {
  def location(): SourceSpan
}

/** A user-defined type, as the language server's outline reads it. */
trait UserDefinedType extends PositionedNode {
  def nameToken(): Identifier
  def versionedName: VersionedName
  def docs: Seq[String]
  def isSynthetic: Boolean
}

/** A method of a service, library or test case, as the language server's outline reads it. */
trait MethodDefinition

trait MethodNode extends MethodDefinition {
  def methodName(): Identifier
  def location(): SourceSpan
  def docs(): Seq[String]
}

/** A library. */
trait LibraryDefinition

/** An annotation declaration. */
trait AnnotationDefinition

/** A namespace. */
trait NamespaceDefinition

/** A field or parameter as a member of a type or method. */
trait MemberEntry {
  def dataType: TypeReference
}

/** A method as the model differ sees it: its name and its arguments. */
trait MemberMap extends ModelElement {
  def methodName(): Identifier
  def arguments(): ListMap[String, MemberEntry]
}

/** A user-defined type as the model differ sees it: its name and its methods. */
trait UdtSnapshot {
  def udtName(): VersionedName
  def methods: ListMap[String, MethodSignature]
}

/** A user-defined type's full name and kind, as the model's index lists it. */
case class TypeEntry(name: String, kind: SymbolKinds.Value) extends ModelElement {
  def fullyQualifiedName(): String = name
  override def toString: String = s"$kind $name"
}

/** A link from a type to another: to one or many, optional or not, with its label. */
case class Link(target: VersionedName, isMany: Boolean, isOptional: Boolean, label: String)

/** A type derived from another, its base. */
trait DerivedModel {
  def baseModel: Option[UdtDefinition]
}

/** A type linked to another by name. */
trait LinkedUdt {
  def linkedName: Option[String]
}

/** A transform's signature: its inputs, its output and its doc comments. */
case class Signature(inputs: ListMap[String, FieldDescriptor], output: TypeReference, docTexts: Seq[DocText]) {
  def docs(): Seq[DocText] = docTexts
  def parameters(): ListMap[String, FieldDescriptor] = inputs
  def resultType(): TypeReference = output
}

case class DocText(value: String) {
  def text(): String = value
}

/** A type's full name, as in `com.acme.shop.Order`. */
/** A version of a type. */
case class Version(number: Int)

/** A type's arguments by parameter name, read as an option of their list or as a map. */
case class TypeArguments(arguments: ListMap[String, TypeReference]) {
  def isDefined(): Boolean = arguments.nonEmpty
  def get(): Seq[TypeReference] = arguments.values.toSeq
  def size: Int = arguments.size
  def values: Iterable[TypeReference] = arguments.values
}

case class VersionedName(fullyQualifiedName: String) {
  /** A versioned type's name would carry its version; the language declares none. */
  def isVersioned(): Boolean = false
  def version(): Option[Version] = None
  def name: String = fullyQualifiedName
  def fullName: String = fullyQualifiedName
  def namespace: NamespaceRef = NamespaceRef(fullyQualifiedName.substring(0, fullyQualifiedName.lastIndexOf('.') max 0))
  def definingNamespace: NamespaceRef = namespace
  def simpleName: String = fullyQualifiedName.substring(fullyQualifiedName.lastIndexOf('.') + 1)

  /** The type's parameters, and their arguments by name; none, until a language form declares them. */
  def typeParameters: Seq[(TypeParam, TypeReference)] = Nil
  def typeArguments(): TypeArguments                   = TypeArguments(ListMap())

  override def toString: String = fullyQualifiedName
}

/** A namespace, by its dotted name. */
case class NamespaceRef(qualifiedName: String) {
  override def toString: String = qualifiedName
}

/** A parameter of a generic type, named. */
case class TypeParam(name: VersionedName) {
  def typeName: VersionedName  = name
  def definition: TypeParam    = this
}

/** A method: a service operation, or a library, transform or test member. */
case class MethodSignature(methodName: Identifier, parameters: ListMap[String, FieldDescriptor], returnType: TypeReference)
    extends PositionedNode with MemberMap with MethodNode {
  def docs(): Seq[String] = Nil
  def location(): SourceSpan = methodName.span
  def name: String = methodName.text
  def formals: ListMap[String, FieldDescriptor] = parameters
  def arguments(): ListMap[String, FieldDescriptor] = parameters

  /** The method as written, as in `place(o : Order) : Order`. */
  override def toString: String = s"${methodName.text}(${parameters.values.mkString(", ")}) : $returnType"
}

case class EnumMember(name: Identifier, lexicalValue: Option[String])

/** What every user-defined type has: its name, place, documentation and modifiers. */
case class UdtHeader(versionedName: VersionedName, location: SourceSpan, docs: Seq[String], modifiers: Modifiers,
                     name: Option[Identifier] = None)

/** A user-defined type of the resolved model. */
abstract class UdtDefinition(val kind: SymbolKinds.Value, header: UdtHeader) extends UserDefinedType with UdtSnapshot with Checker {
  val versionedName: VersionedName = header.versionedName
  val docs: Seq[String]            = header.docs
  val modifiers: Modifiers         = header.modifiers

  def location(): SourceSpan = header.location

  def fullyQualifiedName: String = versionedName.fullyQualifiedName

  def udtName(): VersionedName = versionedName

  /** The type's name as written, with its place. */
  def nameToken(): Identifier = header.name.getOrElse(Identifier(location(), versionedName.simpleName))

  def isSynthetic: Boolean = false
  def name(): VersionedName    = versionedName
  def typeName: VersionedName  = versionedName
  def typeInfo: VersionedName  = versionedName
  def namespace: NamespaceRef  = versionedName.namespace

  /** This type as a reference to it. */
  def selfType: UdtRef = {
    val ref = UdtRef(Identifier.fromName(fullyQualifiedName))
    ref.target = Some(this)
    ref
  }

  def asType: UdtRef = selfType

  def superTypes: Seq[UdtRef] = includedTypes.collect { case r: UdtRef => r }

  def ifUnion[T](f: UnionDefinition => T): Option[T] = this match {
    case u: UnionDefinition => Some(f(u))
    case _                   => None
  }

  def accept(visitor: io.alfa.generators.common.HasBuilderVisitor): Unit = visitor.visit(this)

  // the kinds, as the documentation writers ask for them
  def isAbstract: Boolean      = modifiers.values.contains(Modifier.Abstract)
  def isRecord: Boolean        = kind == SymbolKinds.record
  def isEnum: Boolean          = kind == SymbolKinds.enumeration
  def isUnion: Boolean         = this.isInstanceOf[UnionDefinition]
  def isTrait: Boolean         = kind == SymbolKinds.`trait`
  def isService: Boolean       = kind == SymbolKinds.service
  def isEnumType: Boolean      = kind == SymbolKinds.library
  def isOperationType: Boolean = kind == SymbolKinds.transform
  def hasKey: Boolean = this match {
    case e: EntityDefinition => e.key.isDefined
    case _                  => false
  }

  /** Links to other types, by name; the language declares none yet. */
  def links: Map[String, Link] = Map()
  def isLinked: Boolean = links.nonEmpty

  def entry(): TypeEntry = TypeEntry(fullyQualifiedName, kind)

  /** The included types, resolved. */
  var includedTypes: Seq[TypeReference] = Nil

  /** The included types, as references to their definitions. */
  def includes: Seq[ConstructorResolution] = superTypes.filter(_.target.isDefined).map { r =>
    ConstructorResolution(r.name.span, new Scope(namespace.qualifiedName), Identifier(r.name.span, r.udtName()), resolved = r.target)
  }

  /** The fields the type declares itself. */
  var localFields: ListMap[String, FieldDescriptor] = ListMap()

  /** The fields of the included types, then the type's own. */
  var allFields: ListMap[String, FieldDescriptor] = ListMap()

  def fields: ListMap[String, FieldDescriptor] = allFields

  def localFieldNames: Seq[String] = localFields.keys.toSeq

  // the names of the type's own fields and of those it includes, as the C# writers call them
  def keyFieldNames: Seq[String]      = localFieldNames
  def extraKeyFieldNames: Seq[String] = allFields.keys.filterNot(localFields.contains).toSeq
  def keyNames: Seq[String]           = keyFieldNames
  def extraKeys: Seq[String]          = extraKeyFieldNames
  def keys: Seq[String]               = keyFieldNames
  def includedFieldNames: Seq[String] = keyFieldNames
  def listedFieldNames: Seq[String]   = keyFieldNames
  def extraFieldNames: Seq[String]    = extraKeyFieldNames

  /** The types declared inside this one; the language declares none. */
  def children: Seq[UdtDefinition] = Nil

  /** The functions with their bodies: a library's, or a transform's one. */
  var functions: Seq[LibraryMember] = Nil

  def elements(): Seq[LibraryMember] = functions

  var methods: ListMap[String, MethodSignature] = ListMap()

  var asserts: ListMap[String, UsageSink] = ListMap()

  def constraints: ListMap[String, UsageSink] = asserts

  def isLocal(field: FieldDescriptor): Boolean = localFields.get(field.name).contains(field)

  override def toString: String = s"$kind $fullyQualifiedName"
}

class RecordDefinition(h: UdtHeader) extends UdtDefinition(SymbolKinds.record, h)

class KeyDefinition(h: UdtHeader, override val isSynthetic: Boolean = false) extends UdtDefinition(SymbolKinds.key, h)

class EntityDefinition(h: UdtHeader) extends UdtDefinition(SymbolKinds.entity, h) {
  /** The entity's key: a key type named in the declaration, or one made from its key fields. */
  var key: Option[KeyDefinition] = None

  /** The key type as the declaration names it, with its place. */
  var keyName: Option[UdtRef] = None

  def attribute: Option[KeyDefinition] = key
  def objectType: Option[UdtRef]       = key.map(_.selfType)
  def keyType: Option[UdtRef]          = objectType
  def keyResolution: Option[UdtRef]    = objectType
}

class TraitDefinition(h: UdtHeader) extends UdtDefinition(SymbolKinds.`trait`, h)

class UnionDefinition(h: UdtHeader, val isTagged: Boolean)
    extends UdtDefinition(if (isTagged) SymbolKinds.union else SymbolKinds.untaggedUnion, h) {
  /** A constructor for each case: it takes the case's value and gives the union. */
  def constructors: ListMap[String, MethodSignature] =
    allFields.map { case (n, f) => n -> MethodSignature(f.fieldName, ListMap(n -> f), selfType) }
}

class EnumDefinition(h: UdtHeader, val members: ListMap[String, EnumMember]) extends UdtDefinition(SymbolKinds.enumeration, h)

/** A service: its constructor fields are its fields, its operations its methods. */
class ServiceDefinition(h: UdtHeader) extends UdtDefinition(SymbolKinds.service, h) {
  def operations(): ListMap[String, MethodSignature] = methods
  def constructorFormals(): ListMap[String, FieldDescriptor] = allFields
  def factoryFormals: ListMap[String, FieldDescriptor] = allFields

  /** The entities that the operations take or give. */
  def entities: Seq[UdtDefinition] = methods.values.toSeq
    .flatMap(m => m.returnType +: m.parameters.values.map(_.dataType).toSeq)
    .collect { case r: UdtRef => r.target }.flatten.collect { case e: EntityDefinition => e }.distinct
}

/** A library: its functions are its methods. */
class LibraryNode(h: UdtHeader) extends UdtDefinition(SymbolKinds.library, h) with LibraryDefinition {
  def members: ListMap[String, MethodSignature] = methods
  def sections: Seq[LibraryMember] = functions
  def label: Identifier = Identifier(location(), versionedName.simpleName)
}

/** A transform: its inputs are its fields, its one method maps them to the output. */
class TransformDefinition(h: UdtHeader) extends UdtDefinition(SymbolKinds.transform, h) {
  /** The transform's function, whose body its transformer class holds. */
  def referencedTypes: Seq[LibraryMember] = functions

  def signature(): Signature = Signature(allFields, methods.values.head.returnType, docs.map(DocText))

  /** The steps of the transform's body, numbered. */
  def statements: ListMap[String, Node] =
    ListMap(functions.flatMap(_.method.nested).zipWithIndex.map { case (n, i) => (i + 1).toString -> n }: _*)
}

/** A test case: the library or type it tests and its test members. */
class TestcaseNode(h: UdtHeader) extends UdtDefinition(SymbolKinds.testcase, h) {
  var target: Option[TypeReference] = None

  def members: Seq[TestMember] = functions.map(f => TestMember(methods(f.definition.name.text), f))
}

/** A member of a test case: its signature, and its function whose body runs the test. */
case class TestMember(constructor: MethodSignature, defaults: LibraryMember)

class AnnotationNode(h: UdtHeader) extends UdtDefinition(SymbolKinds.annotation, h) with AnnotationDefinition {
  def annotationName(): Identifier = nameToken()
}

class NativeTypeNode(h: UdtHeader) extends UdtDefinition(SymbolKinds.native, h)

/** A data product: the types it publishes are its includes. */
class DataproductNode(h: UdtHeader) extends UdtDefinition(SymbolKinds.dataproduct, h) {
  var consumes: Seq[TypeReference] = Nil
}

/** An extension declaration. */
case class ExtensionNode(declaration: ClassDecl) extends ModelElement

/** A type alias. */
case class TypeDefNode(declaration: AliasDeclaration) extends ModelElement

/** A fragment of field values. */
case class FragmentNode(fragment: Fragment) extends ModelElement

case class ImportNode(name: String) extends ModelElement

case class NamespaceNode(name: String) extends ModelElement with NamespaceDefinition

/** The whole model. */
case class RootNode(udts: Seq[UdtDefinition]) extends ModelElement
