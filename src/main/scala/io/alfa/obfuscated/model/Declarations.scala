package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

/** The kinds of user-defined types and other declarations. */
object SymbolKinds extends Enumeration {
  val record, entity, key, `trait`, enumeration, union, untaggedUnion, service, library, transform, testcase,
      annotation, native, dataproduct = Value
}

/** A top-level declaration of a model file, or a member of one. */
trait Declaration {
  def span: SourceSpan
}

/**
 * A user-defined type or other named declaration. Fields hold the record fields, the service's
 * constructor fields or the transform's inputs; includes hold the included types or the types a
 * data product publishes.
 */
case class UdtDecl(span: SourceSpan, kind: SymbolKinds.Value, name: Identifier, scope: Scope,
                   docs: Seq[String] = Nil, modifiers: Modifiers = Modifiers.empty, typeParams: Seq[Identifier] = Nil,
                   includes: Seq[TypeReference] = Nil, fields: Seq[FieldDescriptor] = Nil, asserts: Seq[UsageSink] = Nil,
                   members: Seq[LibraryMember] = Nil, operations: Seq[DefinitionSpec] = Nil,
                   enumMembers: Seq[(Identifier, Option[String])] = Nil, keyFields: Seq[FieldDescriptor] = Nil,
                   key: Option[TypeReference] = None, target: Option[TypeReference] = None,
                   result: Option[TypeReference] = None, body: Option[FunctionDef] = None,
                   cases: Seq[ConstructorResolution] = Nil, parts: Parts = Parts(), consumes: Seq[TypeReference] = Nil)
    extends Declaration {
  def fullName: String = if (name.text.contains(".")) name.text else scope.qualify(name.text)
}

/** A field of a record, a parameter or a synthesized union case. */
case class FieldDescriptor(location: SourceSpan = NoSpan, modifiers: Modifiers = Modifiers.empty, leadingFlag: Boolean = false,
                           fieldName: Identifier, dataType: TypeReference, defaultValue: Option[Expression] = None,
                           declared: Option[String] = None, trailingFlag: Boolean = false) extends FieldDefinition with MemberEntry {
  def name: String = fieldName.text
  def fieldType: TypeReference = dataType
  def typeRef: TypeReference = dataType
  def paramType(): TypeReference = dataType
  def declaredType(): TypeReference = dataType
  def definition(): FieldDescriptor = this

  /** A field's doc comments; the language keeps none. */
  def docs(): Seq[String] = Nil

  /** The type that declares the field. */
  @transient var declaringType: UdtDefinition = _
  def owner(): UdtDefinition = declaringType

  /** The field as written, as in `Street : string(1 .. 200)`. */
  override def toString: String = s"$name : $dataType"
}

object FieldDescriptor {
  def defaultLocation(): SourceSpan = NoSpan
  def defaultModifiers(): Modifiers = Modifiers.empty
  def defaultLeadingFlag(): Boolean = false
  def defaultPrimaryOption(): Option[Expression] = None
  def defaultSecondaryOption(): Option[String] = None
  def defaultTrailingFlag(): Boolean = false
}

trait FieldDefinition

/** An annotation on a declaration, such as `@com.acme.Internal`. */
case class AnnotationUse(name: Identifier, args: Seq[Expression])

/** A member signature: a service operation, or the header of a library, transform or test member. */
case class DefinitionSpec(span: SourceSpan, parts: Parts, name: Identifier, fields: Option[Seq[FieldDescriptor]],
                          docs: Option[String] = None, members: Seq[Declaration], tpe: TypeReference,
                          modifiers: Seq[Modifier]) extends Declaration {
  def ref: TypeReference = tpe
  def label: Identifier = name
  def entries: Seq[(String, FieldDescriptor)] = fields.getOrElse(Nil).map(f => f.name -> f)
}

/** A function: its signature and its body. */
case class LibraryMember(span: SourceSpan, definition: DefinitionSpec, method: FunctionDef) extends Declaration {
  def meta: DefinitionSpec = definition
  def docs: FunctionDef    = method
}

case class FunctionDef(span: SourceSpan, nested: Seq[Node], option: Option[TypeReference]) {
  def elements: Seq[Node] = nested
}

/** An extension declaration. */
case class ClassDecl(span: SourceSpan, parts: Parts, name: Identifier, qualified: Boolean, modified: Boolean,
                     leading: Seq[Expression], constructor: ConstructorResolution, trailing: Seq[Expression])
    extends Declaration

/** An assert or assertAll declaration. */
case class UsageSink(span: SourceSpan, parts: Parts, name: Identifier, function: FunctionDef, header: Option[Identifier],
                     modifiers: Seq[Modifier]) extends Declaration {
  def accept(collector: UsageCollector): Unit = collector.visit(this)
}

case class Parts(body: Seq[Node] = Nil, setup: Seq[Assignment] = Nil, suite: Seq[Assignment] = Nil)

/** A reference to a user-defined type with its arguments, as in `new Order(…)` or a test case. */
case class ConstructorResolution(span: SourceSpan = NoSpan, scope: Scope, name: Identifier,
                                 args: Seq[(Option[Identifier], Expression)] = Nil, parts: Option[Parts] = None,
                                 resolved: Option[UdtDefinition] = None) extends ModelElement {
  /** The type named, once resolved. */
  def target: UdtDefinition = resolved.get

  /** Nothing to set up: the name is resolved with the model. */
  def configure(context: Context, settings: VisitorEnvironment): Unit = ()
}

/** The loop variable of a foreach. */
case class ParamSpec(span: SourceSpan, scope: Scope, target: ElementContext, option: Option[TypeReference],
                     defaults: Option[Expression])

object ParamDefaults {
  val fallback: Option[Expression] = None
}

/** A step of a function body. */
trait Node

trait Flow {
  def lines: Seq[String]
}

/** A flow of one statement. */
case class StepFlow(lines: Seq[String], statement: Option[Expression] = None) extends Flow

case class ActivityStep(step: Flow) extends Node

case class LoopStep(spec: ParamSpec, span: SourceSpan) extends Node {
  /** The loop as one step: its header, as in `foreach (x : int in xs)`. */
  def body: Flow = StepFlow(Seq(span.label.takeWhile(_ != '{').trim))
}

case class ConcurrentStep(flows: Flow) extends Node

/** `let name = value`. */
case class Assignment(modifiers: Modifiers, name: Identifier, tpe: Option[TypeReference], value: Expression) extends Expression {
  def span: SourceSpan = name.span
}

/** `let name = type target`. */
case class AliasDeclaration(context: Option[Context], span: SourceSpan, modifiers: Modifiers, target: Identifier, name: Identifier)

/** A named element, such as a variable, with its type syntax if written. */
case class ElementDeclaration(span: SourceSpan, scope: Scope, name: Identifier, typeSpec: Option[TypeSpecContext],
                              extra: Option[Expression] = None)

object ElementDeclaration {
  def defaultSpan(): Option[Expression] = None
}
