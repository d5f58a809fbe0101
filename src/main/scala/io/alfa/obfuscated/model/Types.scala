package io.alfa.obfuscated

/** The scalar kinds of the language; TypeKind names the same values as the literals rank them. */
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

  /** The kind of a scalar type name such as `int`. */
  def named(name: String): Option[Value] = values.find(_.toString == name + "Type")
}

object WrapperKinds extends Enumeration {
  val optional, stream, future, `try`, compressed, encrypted, table = Value
}

/** A data type, as written in the model and then resolved. */
trait TypeReference extends Checker {
  def isMap: Boolean = this.isInstanceOf[MapType]
  def isSet: Boolean = this.isInstanceOf[SetType]
  def isOptional: Boolean = this.isInstanceOf[OptionalDataType]
  def isUdt: Boolean = this.isInstanceOf[UdtRef]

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
  override def isNumeric: Boolean = Set(ScalarTypes.shortType, ScalarTypes.intType, ScalarTypes.longType,
    ScalarTypes.doubleType, ScalarTypes.decimalType).contains(kind)

  override def toString: String = kind.toString.stripSuffix("Type") +
    pattern.fold(TypeReference.bounds(min, max))("(\"" + _ + "\")")
}

case class ListType(componentType: TypeReference, minCount: Option[Expression] = None, maxCount: Option[Expression] = None)
    extends TypeReference {
  override def toString: String = s"list<$componentType>" + TypeReference.bounds(minCount, maxCount)
}

case class SetType(componentType: TypeReference, minCount: Option[Expression] = None, maxCount: Option[Expression] = None)
    extends TypeReference {
  def elementType: TypeReference = componentType
  override def toString: String = s"set<$componentType>" + TypeReference.bounds(minCount, maxCount)
}

case class MapType(keyType: TypeReference, valueType: TypeReference, keyName: Option[String] = None,
                   valueName: Option[String] = None) extends TypeReference {
  override def toString: String = s"map<$keyType, $valueType>"
}

/** A type wrapped by `stream<…>`, `future<…>` and the like. */
class WrappedType(val wrapperKind: WrapperKinds.Value, val componentType: TypeReference) extends TypeReference {
  override def equals(other: Any): Boolean = other match {
    case w: WrappedType => w.wrapperKind == wrapperKind && w.componentType == componentType
    case _              => false
  }
  override def hashCode: Int = (wrapperKind, componentType).hashCode
  override def toString: String = s"$wrapperKind<$componentType>"
}

class OptionalDataType(componentType: TypeReference) extends WrappedType(WrapperKinds.optional, componentType)

class StreamDataType(componentType: TypeReference) extends WrappedType(WrapperKinds.stream, componentType)

case class EitherValueType(leftType: TypeReference, rightType: TypeReference) extends TypeReference {
  override def toString: String = s"either<$leftType, $rightType>"
}

class PairDataType(leftType: TypeReference, rightType: TypeReference) extends EitherValueType(leftType, rightType) {
  override def toString: String = s"pair<$leftType, $rightType>"
}

case class TupleValueType(fields: Seq[FieldDescriptor]) extends TypeReference {
  override def toString: String = fields.map(f => s"${f.name} : ${f.dataType}").mkString("tuple<", ", ", ">")
}

case class EnumValueType(members: Seq[Identifier]) extends TypeReference {
  override def toString: String = members.map(_.text).mkString("enum<", ", ", ">")
}

case class UnionValueType(fields: Seq[FieldDescriptor]) extends TypeReference {
  override def toString: String = fields.map(f => s"${f.name} : ${f.dataType}").mkString("union<", ", ", ">")
}

/** A reference by name to a user-defined type, resolved later. */
case class UdtRef(name: Identifier, typeArgs: Option[Seq[TypeReference]] = None) extends TypeReference {
  var target: Option[UdtDefinition] = None
  override def udtName(): String = target.fold(name.text)(_.fullyQualifiedName)
  override def toString: String = name.text + typeArgs.map(_.mkString("<", ", ", ">")).getOrElse("")
}

/** A type parameter of the enclosing declaration. */
case class ParamTypeValue(paramName: String) extends TypeReference {
  override def toString: String = paramName
}

/** A meta type such as `$record`. */
case class MetaType(name: String) extends TypeReference {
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
