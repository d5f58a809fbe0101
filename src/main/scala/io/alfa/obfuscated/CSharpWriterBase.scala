/*
 * Supplies the naming and type-mapping helpers that C# writers build on, turning model types into
 * C# type names, descriptor value names, member names and namespaces, and rendering property,
 * field and ToString text. csharpTypeName is the core mapping: typeName, descriptorTypeName,
 * qualifiedTypeText and typeArgumentsOf all send component types and type arguments back through
 * it, so a change there alters every generated declaration. The name helpers split a dotted full
 * name at its last dot to get the namespace and the simple name. getPath returns the path given at
 * construction.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.core.AlfaInternalException
import io.alfa.generators.common.GeneratorBase

import scala.collection.immutable.ListMap

abstract class CSharpWriterBase(context: GeneratorContext, filePath: Path, options: CompilationResult) extends GeneratorBase(context) {

  override def getPath: Path = filePath

  /**
   * The three class names add a fixed suffix to the simple name; a type named Trade gives
   * TradeConcrete, TradeBuilder and Trade__Descriptor.
   */
  def concreteClassName(udt: UdtDefinition): String = udt.name.simpleName + "Concrete"

  def builderClassName(udt: UdtDefinition): String = udt.name.simpleName + "Builder"

  def descriptorClassName(udt: UdtDefinition): String = udt.name.simpleName + "__Descriptor"

  /**
   * Only entities carry a key, so any other user-defined type gives None here and in
   * secondaryOption.
   */
  def primaryOption(udt: UdtDefinition): Option[KeyDefinition] = udt match {
    case entity: EntityDefinition => entity.key
    case _                        => None
  }

  def secondaryOption(udt: UdtDefinition): Option[UdtRef] = udt match {
    case entity: EntityDefinition => entity.keyType
    case _                        => None
  }

  /**
   * The name goes through propertyName and the type through typeName. The result is a getter-only
   * property line, with prefix written directly before the type, between a leading and a trailing
   * line break.
   */
  def propertyDeclaration(prefix: String, note: String, field: FieldDescriptor): String = {
    val name = field.name
    val fieldType = typeName(field.dataType)
    s"""
       |    $prefix$fieldType ${propertyName(name)} { get; }
      """.stripMargin
  }

  /**
   * Refers to a constant on the descriptor class; for type Trade and s "price" this gives
   * Trade__Descriptor.FLD_MASK_PRICE.
   */
  def maskConstantName(udt: UdtDefinition, s: String): String =
    descriptorClassName(udt) + ".FLD_MASK_" + s.toUpperCase

  /** Returns the fields whose names appear in either name list */
  def listedFields(udt: UdtDefinition): ListMap[String, FieldDescriptor] = {
    // Merging both lists into one set allows either list to hold a name, and duplicate names count
    // once; filter keeps the declaration order of udt.fields.
    val set = udt.listedFieldNames.toSet ++ udt.extraFieldNames.toSet
    udt.fields.filter(t => set.contains(t._1))
  }

  /** Returns the fields whose names appear in neither name list */
  def unlistedFields(udt: UdtDefinition): ListMap[String, FieldDescriptor] = {
    val set = udt.listedFieldNames.toSet ++ udt.extraFieldNames.toSet
    udt.fields.filter(t => !set.contains(t._1))
  }

  /**
   * Unlike secondaryOption, this gives the key type only when the entity also has a key
   * definition.
   */
  def definedPrimaryOption(udt: UdtDefinition): Option[UdtRef] = {
    udt match {
      case entity: EntityDefinition if entity.key.isDefined => entity.keyType
      case _                                                => None
    }
  }

  /**
   * Only boolean, int, short and double scalars give true; other scalar kinds and every non-scalar
   * type give false. The .get relies on whenPrimitive giving a value for a scalar.
   */
  def isBinaryValue(dataType: TypeReference): Boolean = dataType match {
    case _: ScalarType =>
      dataType.whenPrimitive { (p: ScalarType) =>
        p.kind match {
          case ScalarTypes.booleanType => true
          case ScalarTypes.intType     => true
          case ScalarTypes.shortType   => true
          case ScalarTypes.doubleType  => true
          case _                       => false
        }
      }.get
    case _ => false
  }

  /** Smallest C# integer type with a bit per field; nothing for 64 or more fields */
  def backingIntegerType(udt: UdtDefinition, flag: Boolean): Any = {
    // Thresholds count fields, not bits in use: 7 fields give byte, 8 give short, 20 give int and
    // 40 give long.
    val n = udt.fields.size
    if (n < 8) "byte"
    else if (n < 16) "short"
    else if (n < 32) "int"
    else if (n < 64) "long"
    else ()
  }

  def fieldDeclaration(field: FieldDescriptor): String = {
    // A field named Amount of int type becomes "int _amount", matching the names used in
    // toStringMethod.
    val privateName = privateFieldName(field.name)
    val fieldType = typeName(field.dataType)
    s"""$fieldType $privateName"""
  }

  /**
   * Builds a C# ToString that returns JSON-like text. The $type entry comes first, then a key
   * entry that reads _key when option is defined, then one entry per map field in map order, each
   * value formatted through RtHelpers.fmtString.
   */
  def toStringMethod(map: ListMap[String, FieldDescriptor], udt: UdtDefinition, option: Option[UdtRef]): String = {
    val fields: Iterable[String] = map
      .map(t => s"""             "  \\"${t._1}\\":" + alfa.rt.utils.RtHelpers.fmtString( ${privateFieldName(t._1)} )""")
    val key = if (option.isDefined) {
      List("""             "  \"key\":" + alfa.rt.utils.RtHelpers.fmtString( _key )""".stripMargin)
    } else {
      List()
    }
    // In the s-interpolator, $$ yields a literal $ and \\" yields \", so the generated C# literal
    // prints "$type":"<full name>".
    val strings: List[String] = List(s"""             "  \\"$$type\\":\\"${udt.name.fullName}\\"" """) ++ key ++ fields
    // Joining with + ",\n" + places a comma and line break between entries in the runtime output,
    // while the trailing "\n" keeps each entry on its own source line.
    val concatenation: String = strings.mkString(""" + ",\n" + """ + "\n")
    s"""        public override string ToString() {
       |          return "{\\n" +
       |$concatenation +
       |                 "\\n}";
       |        }
      """.stripMargin
  }

  /**
    * C# type name of a data type, using interface types for collections.
    */
  def typeName(dataType: TypeReference): String = {
    csharpTypeName(dataType, isTop = true)
  }

  /**
   * The wrapped-type flags are tested in a fixed order and the first match wins. Only try, either,
   * enum, tuple, UDT and union values carry a generic argument, which is built from typeName; a
   * wrapped type that matches no flag throws.
   */
  def descriptorTypeName(dataType: TypeReference): String = dataType match {
    case bt: WrappedType =>
      if (bt.isTry) s"tryValue<${typeName(bt.componentType)}>"
      else if (bt.isCompressed) s"compressedValue"
      else if (bt.isEncrypted) s"encryptedValue"
      else if (bt.isFuture) s"futureValue"
      else if (bt.isOptional) s"optionalValue"
      else if (bt.isStream) s"streamValue"
      else if (bt.isEither) {
        val evt = bt.asInstanceOf[EitherValueType]
        s"eitherValue<${typeName(evt.leftType)},${typeName(evt.rightType)}>"
      } else if (bt.isTable) "tableValue"
      else
        throw new AlfaInternalException("Unhandled enclosed type " + bt.getClass.getName)

    case _: EnumValueType            => s"enumValue<${typeName(dataType)}>"
    case _: MapType                  => s"mapValue"
    case p: ScalarType =>
      p.kind match {
        case ScalarTypes.binaryType   => s"binaryValue"
        case ScalarTypes.booleanType  => s"boolValue"
        case ScalarTypes.dateType     => s"dateValue"
        case ScalarTypes.datetimeType => s"datetimeValue"
        case ScalarTypes.decimalType  => s"bigDecimalValue"
        case ScalarTypes.doubleType   => s"doubleValue"
        case ScalarTypes.durationType => s"durationValue"
        case ScalarTypes.periodType   => s"periodValue"
        case ScalarTypes.intType      => s"intValue"
        case ScalarTypes.longType     => s"longValue"
        case ScalarTypes.shortType    => s"shortValue"
        case ScalarTypes.stringType   => s"stringValue"
        case ScalarTypes.timeType     => s"timeValue"
        case ScalarTypes.uuidType     => s"uuidValue"
        case ScalarTypes.voidType     => s"voidValue"
      }
    case _: ListType          => s"listValue"
    case _: SetType           => s"setValue"
    case _: TableValueType    => s"tableValue"
    case _: TupleValueType    => s"tupleValue<${typeName(dataType)}>"
    case _: UdtRef            => s"objectValue<${typeName(dataType)}>"
    case _: UnionValueType    => s"unionValue<${typeName(dataType)}>"
    case _: ParamTypeValue    => "paramTypeValue"
  }

  /** isTop selects the interface collection types over the runtime's equality-aware ones */
  def csharpTypeName(dataType: TypeReference, isTop: Boolean): String = {
    dataType match {
      case evt: WrappedType =>
        if (evt.isTry) s"alfa.rt.Try< ${csharpTypeName(evt.componentType, isTop = true)} >"
        else if (evt.isCompressed) s"alfa.rt.ICompressed< ${csharpTypeName(evt.componentType, isTop = true)} >"
        else if (evt.isEncrypted) s"alfa.rt.IEncrypted< ${csharpTypeName(evt.componentType, isTop = true)} >"
        else if (evt.isFuture) s"System.Threading.Tasks.Task< ${csharpTypeName(evt.componentType, isTop = true)} >"
        else if (evt.isOptional) s"alfa.rt.Option< ${csharpTypeName(evt.componentType, isTop = true)} >"
        else if (evt.isStream) s"System.Collections.Generic.IEnumerable< ${csharpTypeName(evt.componentType, isTop = true)} >"
        else if (evt.isTable) "alfa.rt.ITable"
        else if (evt.isEither) {
          val either = evt.asInstanceOf[EitherValueType]
          s"alfa.rt.Either< ${typeName(either.leftType)},${typeName(either.rightType)} >"
        } else
          throw new AlfaInternalException("Unhandled enclosed type " + evt.getClass.getName)

      case et: EnumValueType => et.definition.name.fullName
      case p: ScalarType =>
        // Because boxed is false, the C# keyword branches (bool, double, int, long, short) are the
        // ones taken.
        val boxed = false
        p.kind match {
          case ScalarTypes.binaryType   => s"byte[]"
          case ScalarTypes.booleanType  => if (boxed) "java.lang.Boolean" else "bool"
          case ScalarTypes.dateType     => s"NodaTime.LocalDate"
          case ScalarTypes.datetimeType => s"NodaTime.LocalDateTime"
          case ScalarTypes.decimalType  => s"decimal"
          case ScalarTypes.doubleType   => if (boxed) "java.lang.Double" else "double"
          case ScalarTypes.durationType => s"NodaTime.Duration"
          case ScalarTypes.periodType   => s"NodaTime.Period"
          case ScalarTypes.intType      => if (boxed) "java.lang.Integer" else "int"
          case ScalarTypes.longType     => if (boxed) "java.lang.Long" else "long"
          case ScalarTypes.shortType    => if (boxed) "java.lang.Short" else "short"
          case ScalarTypes.stringType   => s"string"
          case ScalarTypes.timeType     => s"NodaTime.LocalTime"
          case ScalarTypes.uuidType     => s"System.Guid"
          case ScalarTypes.voidType     => s"alfa.rt.UnionUntypedCase"
        }
      case m: MapType =>
        val dic = if (isTop) "System.Collections.Generic.IDictionary" else "alfa.rt.utils.EqDictionary"
        s"$dic< ${csharpTypeName(m.keyType, isTop = true)}, ${csharpTypeName(m.valueType, isTop = true)} >"
      case l: ListType       =>
        val list = if (isTop) "System.Collections.Generic.IList" else "alfa.rt.utils.EqList"
        s"$list< ${csharpTypeName(l.componentType, isTop = true)} >"
      case st: SetType        =>
        val set = if (isTop) "System.Collections.Generic.ISet" else "alfa.rt.utils.EqSet"
        s"$set< ${csharpTypeName(st.componentType, isTop = true)} >"
      case _: TableValueType => s"alfa.rt.ITable"
      case tv: TupleValueType =>
        tv.definition.name.fullName
      case et: UdtRef =>
        // Type arguments are written with inner spaces, as in Pair< int, string >, unlike
        // typeArgumentsText, which gives Pair<int, string>.
        val params = if (et.typeArguments.isDefined)
          et.typeArguments.get.map(csharpTypeName(_, isTop = true)).mkString("< ", ", ", " >")
        else ""
        et.fullName + params
      case ut: UnionValueType =>
        ut.definition.name.fullName
      case pt: ParamTypeValue => pt.paramName
      case _                 => throw new AlfaInternalException(s"Unhandled type $dataType")
    }
  }

  /**
   * The given name comes first, followed by each supertype's qualified text in superTypes order.
   */
  def inheritanceChain(udt: UdtDefinition, s: String, flag: Boolean): List[String] = {
    List(s) ++ udt.superTypes.map(qualifiedTypeText)
  }

  def isSupported: Boolean = true

  /**
   * Each dot becomes a directory separator, so a.b.Foo maps to a/b/Foo.cs.
   */
  def sourceFileName(s: String): String = s.replace('.', '/') + ".cs"

  def simpleClassName(udt: UdtDefinition): String = {
    val s = udt.name.fullName
    // For a name with no dot, lastIndexOf gives -1, so the substring starts at 0 and the whole
    // name is returned.
    s.substring(s.lastIndexOf('.') + 1)
  }

  /** The type name, without namespace or type arguments */
  def simpleName(kt: UdtRef): String = {
    val s = kt.fullName
    s.substring(s.lastIndexOf('.') + 1)
  }

  def typeArgumentsText(kt: UdtRef): String = {
    if (kt.typeArguments.isDefined)
      kt.typeArguments.get.map(csharpTypeName(_, isTop = true)).mkString("<", ", ", ">")
    else ""
  }

  /** The full type name, including namespace and type arguments */
  def qualifiedTypeText(kt: UdtRef): String = {
    fullyQualifiedName(kt) + typeArgumentsText(kt)
  }

  /** The full type name, including namespace but no type arguments */
  def fullyQualifiedName(kt: UdtRef): String = {
    namespaceOf(kt) + "." + simpleName(kt)
  }

  /**
   * Concrete type arguments take precedence over parameter names. A type with arguments renders
   * them through csharpTypeName, otherwise its parameter names are listed, and a non-generic type
   * gives an empty string.
   */
  def typeArgumentsOf(udt: UdtDefinition): String = {
    if (udt.name.typeArguments.size > 0)
      udt.name.typeArguments.values.map(csharpTypeName(_, isTop = true)).mkString("<", ", ", ">")
    else if (udt.name.typeParameters.size > 0) udt.name.typeParameters.map(_._1.name.fullName).mkString("<", ", ", ">")
    else ""
  }

  def simpleNameWithArgs(udt: UdtDefinition): String = {
    simpleClassName(udt) + typeArgumentsOf(udt)
  }

  def qualifiedNameWithArgs(udt: UdtDefinition): String = {
    udt.name.fullName + typeArgumentsOf(udt)
  }

  def namespaceOfType(udt: UdtDefinition): String = namespaceOf(udt.asType)

  /**
   * a.b.Foo gives a.b; a name with no dot gives default_namespace, so fullyQualifiedName would
   * yield default_namespace.Foo.
   */
  def namespaceOf(kt: UdtRef): String = {
    val s = kt.fullName
    if (s.indexOf('.') == -1) "default_namespace"
    else s.substring(0, s.lastIndexOf('.'))
  }

  /**
   * Lowercases only the first character and adds an underscore, so Amount becomes _amount. The
   * name must be non-empty because head is called on it.
   */
  def privateFieldName(s: String): String = s"_${s.head.toString.toLowerCase}${s.tail}"

  def decapitalize(s: String): String = s"${s.head.toString.toLowerCase}${s.tail}"

}
