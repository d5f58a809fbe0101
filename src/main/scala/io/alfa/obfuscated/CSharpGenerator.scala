/*
 * Supplies the naming, type-mapping and text-formatting helpers that concrete C# generators build
 * on. Entity names get fixed suffixes for the concrete, builder and descriptor classes. Fields are
 * split into key and non-key maps and rendered as properties, parameters and a ToString body.
 * formatType is the hub: it recursively maps each model type reference to a C# type string, and
 * getTypeName, getValueTypeTag, formatConstructor and the generic-suffix helpers all go through
 * it. Package and simple names are cut from dotted full names at the last dot.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.core.AlfaInternalException
import io.alfa.generators.common.AbstractGenerator
import io.alfa.obfuscated.MetaTypes._

import scala.collection.immutable.ListMap

/**
  * Base of the C# generator: naming and type formatting shared by the generated .cs source files.
  */
abstract class CSharpGenerator(context: Logger, path: Path, options: CompilationResult)
  extends AbstractGenerator(context) {

  override val basePath: Path = path

  /**
   * Each get*Name method delegates to the matching format*Name method, so an entity whose simple
   * name is Order yields OrderConcrete, OrderBuilder and OrderDescriptor.
   */
  def getConcreteName(entity: UdtDefinition): String = formatConcreteName(entity)

  def getBuilderName(entity: UdtDefinition): String = formatBuilderName(entity)

  def getDescriptorName(entity: UdtDefinition): String = formatDescriptorName(entity)


  def formatConcreteName(entity: UdtDefinition): String = entity.typeName.simpleName + "Concrete"

  def formatBuilderName(entity: UdtDefinition): String = entity.typeName.simpleName + "Builder"

  def formatDescriptorName(entity: UdtDefinition): String = entity.typeName.simpleName + "Descriptor"

  /**
   * Only an EntityDefinition carries attribute and objectType, so any other UdtDefinition gives
   * None here and in findObjectType.
   */
  def findAttribute(entity: UdtDefinition): Option[KeyDefinition] = entity match {
    case e: EntityDefinition => e.attribute
    case _ => None
  }

  def findObjectType(entity: UdtDefinition): Option[UdtRef] = entity match {
    case e: EntityDefinition => e.objectType
    case _ => None
  }

  /**
    * Formats a C# property
    */
  def formatProperty(prefix: String, suffix: String, field: FieldDescriptor): String = {
    // The name is Pascal-cased and the type comes from getTypeName, so a field amount of type int
    // renders as "int Amount { get; }". No space is inserted after prefix, so the prefix must
    // carry its own trailing space.
    val name = field.name
    val typeName = getTypeName(field.dataType)
    s"""
       |    ${prefix}$typeName ${toPascalCase(name)} { get; }
      """.stripMargin
  }

  /**
    * Formats a signature line
    */
  def formatConstructor(signature: MethodSignature): String = {
    // Parameters are (name, descriptor) pairs, and each becomes "type _name"; for example
    // ("Count", int) gives "int _count".
    val arguments = signature.parameters.map(t => {
      getTypeName(t._2.dataType) + " " + toFieldName(t._1)
    })
    s"""    ${getTypeName(signature.returnType)} ${signature.name}( ${arguments.mkString(", ")} )
       |""".stripMargin
  }

  /**
    * Formats a FieldId access from the associated descriptor
    */
  def formatFieldId(entity: UdtDefinition, name: String): String =
    // The whole field name is upper-cased, so entity Order with field amount yields
    // OrderDescriptor.FIELD_ID_AMOUNT.
    getDescriptorName(entity) + ".FIELD_ID_" + name.toUpperCase

  /**
    * Get only the key field for the given entity, if any.
    */
  def getKeyFields(entity: UdtDefinition): ListMap[String, FieldDescriptor] = {
    // Keys are the set union of keyFieldNames and extraKeyFieldNames, so a name listed in both
    // counts once. Filtering allFields keeps its ListMap order, and getNonKeyFields takes the
    // exact complement, so together they partition allFields.
    val keys = entity.keyFieldNames.toSet ++ entity.extraKeyFieldNames.toSet
    entity.allFields.filter(t => keys.contains(t._1))
  }

  /**
    * Get only the non-key fields for the given entity, if any.
    */
  def getNonKeyFields(entity: UdtDefinition): ListMap[String, FieldDescriptor] = {
    val keys = entity.keyFieldNames.toSet ++ entity.extraKeyFieldNames.toSet
    entity.allFields.filter(t => !keys.contains(t._1))
  }

  /**
    * Retrieves the object type of an entity definition whose attribute is set
    */
  def findDefinedObjectType(entity: UdtDefinition): Option[UdtRef] = entity match {
    // Returns None for an entity whose attribute is empty, even when objectType is set.
    case d: EntityDefinition if d.attribute.isDefined => d.objectType
    case _ => None
  }

  /**
   * The inner match yields true only for short, int, double and boolean scalars. Every other
   * scalar kind, and any non-scalar type, reaches the false case.
   */
  def isPrimitiveValue(typeDesc: TypeReference): Boolean = typeDesc match {
    case s: ScalarType if s.tryApply { case s: ScalarType => s.scalarKind match {
      case ScalarTypes.shortType => true
      case ScalarTypes.intType => true
      case ScalarTypes.doubleType => true
      case ScalarTypes.booleanType => true
      case _ => false
    } }.get => true
    case _ => false
  }

  /**
    * Formats a C# method parameter
    */
  def formatParameter(field: FieldDescriptor): String =
    // Uses the same "type _name" shape as formatConstructor arguments; for example a field Count
    // of int gives "int _count".
    getTypeName(field.dataType) + " " + toFieldName(field.name)

  /**
    * Formats the toString method for an entity
    */
  def formatToString(map: ListMap[String, FieldDescriptor], entity: UdtDefinition, option: Option[UdtRef]): String = {
    // Each field becomes a generated C# line that reads the private _field, formats it with
    // RtHelpers.fmtString and prefixes it with the quoted field name.
    val iterable = map.map(t => s"""             "  \\"${t._1}\\":" + alfa.rt.utils.RtHelpers.fmtString( ${toFieldName(t._1)} )""")
    // The "key" line, which reads _key, is emitted only when option is defined.
    val list = if (option.isDefined)
      List( """             "  \"key\":" + alfa.rt.utils.RtHelpers.fmtString( _key )""".stripMargin)
    else Nil

    // The $type line always comes first, then the optional key line, then the fields, joined by a
    // comma-newline literal and '+'. This makes the generated C# build one string. For example,
    // one field x with no key gives two pieces joined once.
    val s = (List( s"""             "  \\"$$type\\":\\"${entity.typeName.fullyQualifiedName}\\"" """) ++ list ++ iterable).mkString(" + \",\\n\" + \n")
    s"""        public override string ToString() {
       |          return "{\\n" +
       |$s +
       |                 "\\n}";
       |        }
      """.stripMargin
  }

  /**
   * Always passes z=true, so collections come out as the IList, IDictionary and ISet interfaces.
   * Only a direct formatType call with false yields the Eq* types.
   */
  def getTypeName(typeDesc: TypeReference): String = formatType(typeDesc, true)

  /**
    * Retrieves the simple name (without package name) for the given entity.
    */
  def getSimpleName(entity: UdtDefinition): String = {
    // For a.b.Order this gives Order. A name with no dot comes back whole, because lastIndexOf
    // returns -1 and substring(0) keeps everything.
    val s = entity.typeName.fullyQualifiedName
    s.substring(s.lastIndexOf('.') + 1)
  }

  def getValueTypeTag(typeDesc: TypeReference): String = {
    // The wrapper flags are tested in a fixed order and the first true flag wins. For example, a
    // type flagged both try and optional gives tryValue. Only the try, either, enum, tuple, UDT
    // and union tags carry a C# type argument.
    typeDesc match {
      case enc: WrappedType =>
        if (enc.isTry)
          "tryValue<" + getTypeName(enc.componentType) + ">"
        else if (enc.isCompressed)
          "compressedValue"
        else if (enc.isEncrypted)
          "encryptedValue"
        else if (enc.isFuture)
          "futureValue"
        else if (enc.isOptional)
          "optionalValue"
        else if (enc.isStream)
          "streamValue"
        else if (enc.isEither) {
          // The cast relies on isEither meaning the instance is an EitherValueType; otherwise it
          // throws ClassCastException.
          val either = enc.asInstanceOf[EitherValueType]
          "eitherValue<" + getTypeName(either.leftType) + "," + getTypeName(either.rightType) + ">"
        }
        else if (enc.isTable)
          "tableValue"
        else
          // A wrapper with none of the recognised flags raises AlfaInternalException naming its
          // wrapperKind.
          throw new AlfaInternalException("Unhandled enclosed type " + enc.wrapperKind.toString())
      case _: EnumValueType => "enumValue<" + getTypeName(typeDesc) + ">"
      case s: ScalarType => s.scalarKind match {
        case ScalarTypes.shortType => "shortValue"
        case ScalarTypes.intType => "intValue"
        case ScalarTypes.longType => "longValue"
        case ScalarTypes.doubleType => "doubleValue"
        case ScalarTypes.stringType => "stringValue"
        case ScalarTypes.booleanType => "boolValue"
        case ScalarTypes.binaryType => "binaryValue"
        case ScalarTypes.dateType => "dateValue"
        case ScalarTypes.datetimeType => "datetimeValue"
        case ScalarTypes.timeType => "timeValue"
        case ScalarTypes.durationType => "durationValue"
        case ScalarTypes.periodType => "periodValue"
        case ScalarTypes.decimalType => "bigDecimalValue"
        case ScalarTypes.voidType => "voidValue"
        case ScalarTypes.uuidType => "uuidValue"
      }
      case _: ListType => "listValue"
      case _: MapType => "mapValue"
      case _: SetType => "setValue"
      case _: TableValueType => "tableValue"
      case _: TupleValueType => "tupleValue<" + getTypeName(typeDesc) + ">"
      case _: UdtRef => "objectValue<" + getTypeName(typeDesc) + ">"
      case _: UnionValueType => "unionValue<" + getTypeName(typeDesc) + ">"
      case _: ParamTypeValue => "paramTypeValue"
      case _: MetaType => "metaValue"
    }
  }

  def formatType(typeDesc: TypeReference, z: Boolean): String = {
    typeDesc match {
      // Each wrapper surrounds its recursively formatted component; for example, an optional int
      // gives "alfa.rt.Option< int >". Here table is checked before either, unlike in
      // getValueTypeTag.
      case d: WrappedType =>
        d match {
          case enc: WrappedType =>
            if (enc.isTry)
              "alfa.rt.Try< " + formatType(enc.componentType, true) + " >"
            else if (enc.isCompressed)
              "alfa.rt.ICompressed< " + formatType(enc.componentType, true) + " >"
            else if (enc.isEncrypted)
              "alfa.rt.IEncrypted< " + formatType(enc.componentType, true) + " >"
            else if (enc.isFuture)
              "System.Threading.Tasks.Task< " + formatType(enc.componentType, true) + " >"
            else if (enc.isOptional)
              "alfa.rt.Option< " + formatType(enc.componentType, true) + " >"
            else if (enc.isStream)
              "System.Collections.Generic.IEnumerable< " + formatType(enc.componentType, true) + " >"
            else if (enc.isTable)
              "alfa.rt.Table"
            else if (enc.isEither) {
              val either = enc.asInstanceOf[EitherValueType]
              "alfa.rt.Either< " + getTypeName(either.leftType) + "," + getTypeName(either.rightType) + " >"
            }
            else
              throw new AlfaInternalException("Unhandled enclosed type " + enc.wrapperKind.toString())
        }
      case d: EnumValueType => d.enumDefinition.typeName.fullyQualifiedName
      case d: ScalarType =>
        val boxed = 0
        // Temporal scalars map to NodaTime types, decimal to the C# decimal, uuid to System.Guid,
        // and void to alfa.rt.UnionUntypedCase.
        d.scalarKind match { // TODO | Revise if we really need primitive or if it's possible to always use the boxed value.
          case ScalarTypes.shortType => if (boxed != 0) "java.lang.Short" else "short"
          case ScalarTypes.intType => if (boxed != 0) "java.lang.Integer" else "int"
          case ScalarTypes.longType => if (boxed != 0) "java.lang.Long" else "long"
          case ScalarTypes.doubleType => if (boxed != 0) "java.lang.Double" else "double"
          case ScalarTypes.stringType => "string"
          case ScalarTypes.booleanType => if (boxed != 0) "java.lang.Boolean" else "bool"
          case ScalarTypes.binaryType => "byte[]"
          case ScalarTypes.dateType => "NodaTime.LocalDate"
          case ScalarTypes.datetimeType => "NodaTime.LocalDateTime"
          case ScalarTypes.timeType => "NodaTime.LocalTime"
          case ScalarTypes.durationType => "NodaTime.Duration"
          case ScalarTypes.periodType => "NodaTime.Period"
          case ScalarTypes.decimalType => "decimal"
          case ScalarTypes.voidType => "alfa.rt.UnionUntypedCase"
          case ScalarTypes.uuidType => "System.Guid"
        }
      // z picks interface or Eq* implementation only at this level, since keys, values and
      // components are always formatted with true. For example, map<string, list<int>> with
      // z=false gives "alfa.rt.utils.EqDictionary< string, System.Collections.Generic.IList< int >
      // >".
      case d: MapType => (if (z) "System.Collections.Generic.IDictionary" else "alfa.rt.utils.EqDictionary") + "< " + formatType(d.keyType, true) + ", " + formatType(d.valueType, true) + " >"
      case d: ListType => (if (z) "System.Collections.Generic.IList" else "alfa.rt.utils.EqList") + "< " + formatType(d.componentType, true) + " >"
      case d: SetType => (if (z) "System.Collections.Generic.ISet" else "alfa.rt.utils.EqSet") + "< " + formatType(d.componentType, true) + " >"
      case _: TableValueType => "alfa.rt.Table"
      case d: TupleValueType => d.tupleDefinition.typeName.fullyQualifiedName
      // Type arguments are appended with spaced brackets; for example a.Box with one int argument
      // gives "a.Box< int >". Without typeArgs only fullName is returned.
      case d: UdtRef =>
        val s =
          if (d.typeArgs.isDefined) {
            d.typeArgs.get.map(formatType(_, true)).mkString("< ", ", ", " >")
          } else ""
        d.fullName + s

      case d: UnionValueType => d.unionDefinition.typeName.fullyQualifiedName
      case d: ParamTypeValue => d.paramName
      // Meta kinds that denote an object map to alfa.rt base types, while every *TypeRef kind
      // renders as string.
      case d: MetaType => d.metaKind match {
        case MentityType => "alfa.rt.Entity"
        case MkeyType => "alfa.rt.Key"
        case MrecordType => "alfa.rt.Record"
        case MunionType => "alfa.rt.Union"
        case MtraitType => "alfa.rt.Trait"
        case MserviceType => "alfa.rt.Service"
        case McontentType => "alfa.rt.AlfaObject"
        case MenumType => "alfa.rt.Enum"
        case MentityTypeRef => "string"
        case MkeyTypeRef => "string"
        case MrecordTypeRef => "string"
        case MunionTypeRef => "string"
        case MtraitTypeRef => "string"
        case MtupleTypeRef => "string"
        case MenumTypeRef => "string"
        case MserviceTypeRef => "string"
      }
      // tpeCount is built without its closing bracket so ", bool >" can be appended. For a boolean
      // result: two arguments give Func<A, B, bool>, other non-zero counts give Predicate over all
      // arguments, and none gives Func<bool>. A void result gives Action, with its arguments if
      // any. Otherwise Func lists the arguments and then the result; for example (int) to string
      // gives "System.Func< int, string >".
      case fn: FunctionValueType =>
        val tpeCount = if (fn.argTypes.size == 2) fn.argTypes.map(formatType(_, true)).mkString("< ", ", ", "") else ""
        val typeArgs = fn.argTypes.map(formatType(_, true)).mkString("< ", ", ", " >")
        if (fn.resultType.isBoolean) {
          if (fn.argTypes.size > 0)
            if (tpeCount.nonEmpty) "System.Func" + tpeCount + ", bool >" else "System.Predicate" + typeArgs
          else
            "System.Func<bool>"
        } else if (fn.resultType.isVoid)
          "System.Action" + (if (fn.argTypes.nonEmpty) typeArgs else "")
        else
          "System.Func" + (fn.argTypes :+ fn.resultType).map(formatType(_, true)).mkString("< ", ", ", " >")

      // Any other TypeReference subtype raises AlfaInternalException naming the type.
      case _ => throw new AlfaInternalException("Unhandled type " + typeDesc)
    }
  }

  /**
   * The list starts with first, followed by each super type rendered by formatQualifiedType, in
   * superTypes order.
   */
  def buildArgList(entity: UdtDefinition, first: String, flag: Boolean): List[String] =
    List(first) ++ entity.superTypes.map(formatQualifiedType)

  def isEnabled: Boolean = true

  /**
   * For example, a.b.Order becomes a/b/Order.cs.
   */
  def toFilePath(name: String): String = name.replace('.', '/') + ".cs"

  def getSimpleClassName(fieldRef: UdtRef) = {
    val s = fieldRef.fullName
    s.substring(s.lastIndexOf('.') + 1)
  }

  /**
   * Unlike formatType's UdtRef case, the brackets have no inner spaces, giving "<int>" rather than
   * "< int >".
   */
  def formatGenericArgs(fieldRef: UdtRef): String =
    if (fieldRef.typeArgs.isDefined)
      fieldRef.typeArgs.get.map(formatType(_, true)).mkString("<", ", ", ">")
    else ""

  def formatQualifiedType(fieldRef: UdtRef): String =
    getQualifiedName(fieldRef) + formatGenericArgs(fieldRef)

  /**
   * Rebuilds the name from package and simple name. An undotted name X becomes
   * default_namespace.X, which differs from its fullName.
   */
  def getQualifiedName(fieldRef: UdtRef): String = {
    getPackageName(fieldRef) + "." + getSimpleClassName(fieldRef)
  }

  /**
    * If any, returns the parameters of a generic type as a string, "" otherwise
    */
  protected def getGenericSuffix(entity: UdtDefinition) =
      // Bound typeArguments take precedence over typeParameters. A bound instance therefore
      // renders concrete C# types, while an unbound generic renders its parameter names.
      if (entity.typeName.typeArguments.size > 0) {
        entity.typeName.typeArguments.values.map(formatType(_, true)).mkString("<", ", ", ">")
      }
      else if (entity.typeName.typeParameters.size > 0) {
        entity.typeName.typeParameters.map(_._1.typeName.fullyQualifiedName).mkString("<", ", ", ">")
      }
      else
        ""

  /**
    * Retrieves the simple name (without package name) for the given entity with generic parameters.
    */
  def getSimpleNameWithGenerics(entity: UdtDefinition): String =
    getSimpleName(entity) + getGenericSuffix(entity)

  /**
    * Retrieves the full name (with package name) for the given entity with generic parameters.
    */
  def getFullNameWithGenerics(entity: UdtDefinition): String =
    entity.typeName.fullyQualifiedName + getGenericSuffix(entity)

  /**
    * Retrieves the namespace for the given entity.
    */
  def getNamespace(entity: UdtDefinition): String =
    getPackageName(entity.selfType)

  /**
    * Retrieves the namespace (without the last part) for the given field if defined in the form `namespace`.`type`
    */
  def getPackageName(fieldRef: UdtRef): String = {
    val s = fieldRef.fullName
    // A name without a dot falls into default_namespace. Otherwise everything before the last dot
    // is kept; for example a.b.Order gives a.b.
    if (s.indexOf('.') == -1)
      "default_namespace"
    else
      s.substring(0, s.lastIndexOf('.'))
  }

  /**
   * Lower-cases the first character and adds an underscore, so Amount gives _amount. An empty name
   * throws, because head has no element.
   */
  protected def toFieldName(name: String) = {
    "_" + name.head.toString.toLowerCase + name.tail
  }

  /**
   * Same lower-casing as toFieldName but without the underscore, so Amount gives amount.
   */
  protected def toCamelCase(name: String) = name.head.toString.toLowerCase + name.tail

}
