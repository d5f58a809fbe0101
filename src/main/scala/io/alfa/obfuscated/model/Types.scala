package io.alfa.obfuscated

/** The scalar kinds of the language. */
object ScalarTypes extends Enumeration {
  type Kind = Value
  val shortType = Value("shortType")
  val intType = Value("intType")
  val longType = Value("longType")
  val doubleType = Value("doubleType")
  val stringType = Value("stringType")
  val booleanType = Value("booleanType")
  val binaryType = Value("binaryType")
  val dateType = Value("dateType")
  val datetimeType = Value("datetimeType")
  val timeType = Value("timeType")
  val durationType = Value("durationType")
  val periodType = Value("periodType")
  val decimalType = Value("decimalType")
  val voidType = Value("voidType")
  val uuidType = Value("uuidType")
  val integerType: Value = intType
  val Integer: Value     = intType
  val Long: Value        = longType
  val Decimal: Value     = decimalType
  val Double: Value      = doubleType
  val String: Value      = stringType
  val Range: Value       = Value("rangeType")

  /** The kind of a scalar type name such as `int`. */
  def named(name: String): Option[Value] = values.find(_.toString == name + "Type")
}

object WrapperKinds extends Enumeration {
  val optional, stream, future, `try`, compressed, encrypted, table, either = Value
}

object TypeKinds {
  def enumKind(): SymbolKinds.Value = SymbolKinds.enumeration
}

/** The meta types, as `$record`, and the names of the types of a meta kind, as `$recordRef`. */
object MetaTypes extends Enumeration {
  val MentityType, MkeyType, MrecordType, MunionType, MtraitType, MserviceType, McontentType, MenumType, MentityTypeRef,
      MkeyTypeRef, MrecordTypeRef, MunionTypeRef, MtraitTypeRef, MtupleTypeRef, MenumTypeRef, MserviceTypeRef = Value

  /** The meta kind written `$name`: `$record` is MrecordType, `$recordRef` MrecordTypeRef. */
  def named(name: String): Option[Value] = {
    val n = name.stripPrefix("$")
    values.find(v => v.toString == s"M${n}Type" || v.toString == s"M${n.stripSuffix("Ref")}TypeRef")
  }
}

/** A data type, as written in the model and then resolved. */
trait TypeReference extends Checker {
  def isMap: Boolean = this.isInstanceOf[MapType]
  def isSet: Boolean = this.isInstanceOf[SetType]
  def isOptional(): Boolean = this.isInstanceOf[OptionalDataType]
  /** The kind of the user-defined type this type is, or null for a type that is none. */
  def typeKind(): SymbolKinds.Value = this match {
    case r: UdtRef        => r.target.map(_.kind).orNull
    case _: EnumValueType => SymbolKinds.enumeration
    case _                => null
  }
  def isVoid: Boolean = ifScalar(_.kind == ScalarTypes.voidType).getOrElse(false)

  /** Hands the collector the names of the user-defined types this type refers to. */
  def accept(collector: TypeNameCollector): Unit = collector.collect(this)
  def isUdt: Boolean = this.isInstanceOf[UdtRef]
  def isList: Boolean = this.isInstanceOf[ListType]
  def isStream: Boolean = this.isInstanceOf[StreamDataType]
  def isFuture: Boolean = ifWrapped(_.wrapperKind == WrapperKinds.future).getOrElse(false)
  def isPrimitive: Boolean = this.isInstanceOf[ScalarType]
  def isBoolean: Boolean = ifScalar(_.kind == ScalarTypes.booleanType).getOrElse(false)
  /** Compared by content: binary values. */
  def isStructural: Boolean = ifScalar(_.kind == ScalarTypes.binaryType).getOrElse(false)
  def isMapType: Boolean = isMap
  def isListType: Boolean = isList
  def isSetType: Boolean = isSet

  /** f's result for a type of its kind; None for other types. */
  def tryApply[T](f: PartialFunction[TypeReference, T]): Option[T] = f.lift(this)
  def ifScalar[T](f: ScalarType => T): Option[T]        = tryApply { case s: ScalarType => f(s) }
  def whenPrimitive[T](f: ScalarType => T): Option[T]   = ifScalar(f)
  def ifWrapped[T](f: WrappedType => T): Option[T]      = tryApply { case w: WrappedType => f(w) }
  def ifCompressed[T](f: WrappedType => T): Option[T]   = tryApply { case w: WrappedType if w.isCompressed => f(w) }
  def ifEncrypted[T](f: WrappedType => T): Option[T]    = tryApply { case w: WrappedType if w.isEncrypted => f(w) }
  def ifList[T](f: ListType => T): Option[T]            = tryApply { case l: ListType => f(l) }
  def whenList[T](f: ListType => T): Option[T]          = ifList(f)
  def ifSet[T](f: SetType => T): Option[T]              = tryApply { case s: SetType => f(s) }
  def whenSet[T](f: SetType => T): Option[T]            = ifSet(f)
  def ifMap[T](f: MapType => T): Option[T]              = tryApply { case m: MapType => f(m) }
  def whenMap[T](f: MapType => T): Option[T]            = ifMap(f)

  /** The full name of the user-defined type this refers to. */
  def udtName(): String = throw new UnsupportedOperationException(s"$this is not a user-defined type")
  def isNumeric: Boolean = false
}

object TypeReference {

  /** Bounds as written, as in `(1 .. 200)`; nothing when there are none. */
  def bounds(min: Option[Expression], max: Option[Expression]): String =
    if (min.isEmpty && max.isEmpty) "" else s"(${min.getOrElse("")} .. ${max.getOrElse("")})"
}

/** A scalar type with optional bounds or pattern, as in `string(1 .. 200)` or `string("[0-9]+")`. */
case class ScalarType(kind: ScalarTypes.Value, min: Option[Expression] = None, max: Option[Expression] = None,
                      pattern: Option[String] = None) extends TypeReference {
  def scalarKind: ScalarTypes.Value = kind
  def scalarType: ScalarTypes.Value = kind
  def isString: Boolean = kind == ScalarTypes.stringType

  /** The bounds' values, as their literals give them. */
  def minValue: Option[Any] = min.collect { case l: Literal => l.evaluate }
  def maxValue: Option[Any] = max.collect { case l: Literal => l.evaluate }

  /** What the bounds limit: the length of a text or binary (Range), else the value itself. */
  def boundsKind: ScalarTypes.Value = if (isString || kind == ScalarTypes.binaryType) ScalarTypes.Range else kind

  def patternConstraints: Seq[PatternRegex] = pattern.toSeq.map(PatternRegex)

  override def isNumeric: Boolean = Set(ScalarTypes.shortType, ScalarTypes.intType, ScalarTypes.longType,
    ScalarTypes.doubleType, ScalarTypes.decimalType).contains(kind)

  override def toString: String = kind.toString.stripSuffix("Type") +
    pattern.fold(TypeReference.bounds(min, max))("(\"" + _ + "\")")
}

/** A regular expression that a text must match. */
case class PatternRegex(expression: String)

/** A list, set or map, with its bounds on the number of elements. */
trait CollectionType extends TypeReference {
  def minCount: Option[Expression]
  def maxCount: Option[Expression]
  def minSize: Option[Expression] = minCount
  def maxSize: Option[Expression] = maxCount
}

case class ListType(componentType: TypeReference, minCount: Option[Expression] = None, maxCount: Option[Expression] = None)
    extends CollectionType {
  def elementType(): TypeReference = componentType
  override def toString: String = s"list<$componentType>" + TypeReference.bounds(minCount, maxCount)
}

case class SetType(componentType: TypeReference, minCount: Option[Expression] = None, maxCount: Option[Expression] = None)
    extends CollectionType {
  def elementType: TypeReference = componentType
  override def toString: String = s"set<$componentType>" + TypeReference.bounds(minCount, maxCount)
}

case class MapType(keyType: TypeReference, valueType: TypeReference, keyName: Option[String] = None,
                   valueName: Option[String] = None, minCount: Option[Expression] = None,
                   maxCount: Option[Expression] = None) extends CollectionType {
  override def toString: String = s"map<$keyType, $valueType>"
}

/** A type wrapped by `stream<…>`, `future<…>` and the like. */
class WrappedType(val wrapperKind: WrapperKinds.Value, component: TypeReference) extends TypeReference {
  def componentType(): TypeReference = component
  def elementType: TypeReference = componentType
  def kind(): WrapperKinds.Value  = wrapperKind
  def isTry: Boolean              = wrapperKind == WrapperKinds.`try`
  def isCompressed: Boolean       = wrapperKind == WrapperKinds.compressed
  def isEncrypted: Boolean        = wrapperKind == WrapperKinds.encrypted
  override def isOptional(): Boolean = wrapperKind == WrapperKinds.optional
  def isEither: Boolean           = wrapperKind == WrapperKinds.either
  def isTable: Boolean            = wrapperKind == WrapperKinds.table
  def isTabular: Boolean          = isTable

  override def equals(other: Any): Boolean = other match {
    case w: WrappedType => w.wrapperKind == wrapperKind && w.componentType == componentType
    case _              => false
  }
  override def hashCode: Int = (wrapperKind, componentType).hashCode
  override def toString: String = s"$wrapperKind<$componentType>"
}

class OptionalDataType(componentType: TypeReference) extends WrappedType(WrapperKinds.optional, componentType)

class StreamDataType(componentType: TypeReference) extends WrappedType(WrapperKinds.stream, componentType)

case class EitherValueType(leftType: TypeReference, rightType: TypeReference)
    extends WrappedType(WrapperKinds.either, leftType) {
  def left: TypeReference  = leftType
  def right: TypeReference = rightType
  override def equals(other: Any): Boolean = other match {
    case e: EitherValueType => e.getClass == getClass && e.leftType == leftType && e.rightType == rightType
    case _                  => false
  }
  override def hashCode: Int = (leftType, rightType).hashCode
  override def toString: String = s"either<$leftType, $rightType>"
}

/** A table of a type's values. */
class TableValueType(componentType: TypeReference) extends WrappedType(WrapperKinds.table, componentType)

/** The kind of a user-defined type as the generators name it: `record`, `enum`, `nativeUdt`, … */
case class UdtKind(kind: String) {
  def label: String = kind match {
    case "enumeration" => "enum"
    case "native"      => "nativeUdt"
    case other         => other
  }
}

/** The definition of a type written in place, as `tuple<…>`, named by its text. */
case class InlineDefinition(typeName: VersionedName) {
  def name: VersionedName = typeName
}

class PairDataType(leftType: TypeReference, rightType: TypeReference) extends EitherValueType(leftType, rightType) {
  override def toString: String = s"pair<$leftType, $rightType>"
}

case class TupleValueType(fields: Seq[FieldDescriptor]) extends TypeReference {
  def tupleDefinition: InlineDefinition = InlineDefinition(VersionedName(toString))
  def reference: InlineDefinition       = tupleDefinition
  def definition: InlineDefinition      = tupleDefinition
  override def toString: String = fields.map(f => s"${f.name} : ${f.dataType}").mkString("tuple<", ", ", ">")
}

case class EnumValueType(members: Seq[Identifier]) extends TypeReference {
  def enumDefinition: InlineDefinition = InlineDefinition(VersionedName(toString))
  def reference: InlineDefinition      = enumDefinition
  def definition: InlineDefinition     = enumDefinition
  override def toString: String = members.map(_.text).mkString("enum<", ", ", ">")
}

case class UnionValueType(fields: Seq[FieldDescriptor]) extends TypeReference {
  def unionDefinition: InlineDefinition = InlineDefinition(VersionedName(toString))
  def reference: InlineDefinition       = unionDefinition
  def definition: InlineDefinition      = unionDefinition
  override def toString: String = fields.map(f => s"${f.name} : ${f.dataType}").mkString("union<", ", ", ">")
}

/** A reference by name to a user-defined type, resolved later. */
case class UdtRef(name: Identifier, typeArgs: Option[Seq[TypeReference]] = None) extends TypeReference {
  var target: Option[UdtDefinition] = None
  override def udtName(): String = target.fold(name.text)(_.fullyQualifiedName)
  def fullName: String            = udtName()
  def fullyQualifiedName: String  = udtName()
  def typeArguments: Option[Seq[TypeReference]] = typeArgs

  /** The parameters of the referred type; the language declares none yet. */
  def typeParams: Option[Seq[TypeParam]] = None
  def typeParameters: Seq[(TypeParam, TypeReference)] = target.fold(Seq[(TypeParam, TypeReference)]())(_.versionedName.typeParameters)

  /** The kind of the referred type, as `record`. */
  def metaType: UdtKind = UdtKind(target.fold(SymbolKinds.record.toString)(_.kind.toString))
  override def toString: String = name.text + typeArgs.map(_.mkString("<", ", ", ">")).getOrElse("")
}

/** A type parameter of the enclosing declaration. */
case class ParamTypeValue(paramName: String) extends TypeReference {
  override def toString: String = paramName
}

/** A meta type such as `$record`. */
case class MetaType(name: String) extends TypeReference {
  def metaKind: MetaTypes.Value = MetaTypes.named(name).get
  def value: MetaTypes.Value    = metaKind
  override def toString: String = name
}

case class FunctionValueType(argTypes: Seq[TypeReference], resultType: TypeReference) extends TypeReference {
  override def toString: String = s"func<(${argTypes.mkString(", ")}), $resultType>"
}

/** A type name that could not be resolved; it flags, so the model that holds it is in error. */
class ErroredDataType(name: Identifier) extends UdtRef(name) {
  override def shouldFlag(): Boolean = true
}

/** A type taken as the declared type of a typed decision cell. */
case class TypeUtils(alias: TypeReference)

object DataTypes {
  val unit: TypeReference     = ScalarType(ScalarTypes.voidType)
  val date: TypeReference     = ScalarType(ScalarTypes.dateType)
  val datetime: TypeReference = ScalarType(ScalarTypes.datetimeType)
  val duration: TypeReference = ScalarType(ScalarTypes.durationType)
  val period: TypeReference   = ScalarType(ScalarTypes.periodType)

  /** The type of an expression whose type is not declared. */
  def defaultType(): TypeReference = unit
}
