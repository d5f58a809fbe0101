package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GenerationException

import scala.collection.immutable.ListMap

/** The name of the key accessor of generated entities: `get$key()`. */
object AccessorNaming {
  val suffix: String = "$key"
}

/** How a model name becomes a member name: with prefix, a Java keyword gets a leading `_`; the C# writers use the others. */
object MemberNaming extends Enumeration {
  val prefix, Constant, standard = Value

  val javaKeywords: Set[String] = Set("abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
    "const", "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float", "for", "goto",
    "if", "implements", "import", "instanceof", "int", "interface", "long", "native", "new", "package", "private",
    "protected", "public", "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this", "throw",
    "throws", "transient", "try", "void", "volatile", "while", "true", "false", "null", "var", "record", "yield")
}

/** The one file a writer has open: its text is collected, then written with its folders. */
trait SourceFiles {
  def context(): Logger

  private var file: Option[(Path, StringBuilder)] = None

  def beginFile(name: String, root: Path): Unit = file = Some(root.resolve(name) -> new StringBuilder)

  def write(text: String): Unit = file.get._2.append(text)

  /** Writes the open file and returns its path. */
  def endFile(): Path = {
    val (target, text) = file.get
    file = None
    PathUtils.writeFile(context(), target, text.toString, createParents = true, overwrite = true)
    target
  }
}

/**
 * The base of the Java 8 writers: the Java names and types of the model, and the one file a writer
 * has open. Files go to `<root>/<package as folders>/<Name>.java`.
 */
abstract class BaseExporter(logger: Logger, path: Path, options: CompilationResult) extends SourceFiles {

  def context(): Logger = logger

  /** The runtime interface that the written interfaces extend. */
  protected def getBaseType: String = "alfa.rt.Record"

  protected def getPrefix: String = ""

  // names

  def simpleClassName(udt: UdtDefinition): String = udt.versionedName.simpleName
  def simpleName(udt: UdtDefinition): String      = simpleClassName(udt)
  def enumName(udt: UdtDefinition): String        = simpleClassName(udt)
  def declaredName(udt: UdtDefinition): String    = getPrefix + simpleClassName(udt)
  def interfaceName(udt: UdtDefinition): String   = declaredName(udt)

  def packageName(udt: UdtDefinition): String = udt.namespace.qualifiedName

  def descriptorClassName(udt: UdtDefinition): String = simpleClassName(udt) + "Descriptor"
  def descriptorClass(udt: UdtDefinition): String     = descriptorClassName(udt)

  def qualifiedTypeName(udt: UdtDefinition, prefix: String, qualified: Boolean, suffix: String): String =
    prefix + (if (qualified) udt.fullyQualifiedName else simpleClassName(udt)) + suffix

  def memberName(name: String, naming: MemberNaming.Value): String =
    if (MemberNaming.javaKeywords(name)) "_" + name else name

  def paramName(name: String): String = memberName(name, MemberNaming.prefix)

  // the names of the type being written, taken implicitly
  def getSimpleName(implicit udt: UdtDefinition): String = simpleName(udt)
  def getNamespace(implicit udt: UdtDefinition): String  = packageName(udt)

  def factorySuffix(service: ServiceDefinition): String = ""

  // files

  /** `com.acme/Name` as the relative path `com/acme/Name.java`. */
  def sourcePath(name: String): String = name.replace('.', '/') + ".java"
  def outputFile(name: String): String = sourcePath(name)
  def outputFile: Path                 = path
  def outputRoot(): Path               = path
  def toFilePath(name: String): String = sourcePath(name)
  def fileOptions: Path                = path

  def begin(name: String): Unit                  = beginFile(name, path)



  // the model

  def fieldMap(udt: UdtDefinition): ListMap[String, FieldDescriptor] = udt.allFields

  /** Only a fully resolved type can be written. */
  def checkModel(udt: UdtDefinition): Unit =
    if (!udt.isPostResolved) throw new GenerationException(s"${udt.fullyQualifiedName} is not resolved")

  def registerModel(udt: UdtDefinition): Unit = context.debug(s"Writing ${udt.fullyQualifiedName}")

  /** The key type of an entity. */
  def typeRef(udt: UdtDefinition): Option[TypeReference] = udt match {
    case e: EntityDefinition => e.key.map(k => UdtRef(Identifier.fromName(k.fullyQualifiedName)))
    case _                  => None
  }

  def defaultSuperTypes(): Seq[String] = Nil

  def superTypeSettings(): Boolean = true

  /** The base type, then the extra ones, then with withIncludes the types the UDT includes. */
  def superTypes(udt: UdtDefinition, base: String, extra: Seq[String], withIncludes: Boolean): Seq[String] =
    base +: extra ++: (if (withIncludes) udt.superTypes.map(javaType) else Nil)

  def parentTypes(udt: UdtDefinition, base: String): Seq[String] =
    superTypes(udt, base, defaultSuperTypes(), superTypeSettings())

  /** The model's annotations, kept as comments: they name no Java annotation type. */
  def annotations(node: Any): String = (node match {
    case u: UdtDefinition   => u.modifiers.annotations
    case f: FieldDescriptor => f.modifiers.annotations
    case _                  => Nil
  }).map(a => s"/* @${a.name.text} */ ").mkString

  def docComment(udt: UdtDefinition): String =
    if (udt.docs.isEmpty) "" else udt.docs.mkString("/**\n * ", "\n * ", "\n */\n")
  def header(udt: UdtDefinition): String = docComment(udt)

  // Java types

  def javaType(t: TypeReference): String = t match {
    case s: ScalarType => s.kind match {
      case ScalarTypes.binaryType   => "byte[]"
      case ScalarTypes.voidType     => "void"
      case ScalarTypes.dateType     => "java.time.LocalDate"
      case ScalarTypes.datetimeType => "java.time.LocalDateTime"
      case ScalarTypes.timeType     => "java.time.LocalTime"
      case ScalarTypes.durationType => "java.time.Duration"
      case ScalarTypes.periodType   => "java.time.Period"
      case ScalarTypes.decimalType  => "java.math.BigDecimal"
      case ScalarTypes.uuidType     => "java.util.UUID"
      case ScalarTypes.intType      => "java.lang.Integer"
      case other                    => "java.lang." + other.toString.stripSuffix("Type").capitalize
    }
    case l: ListType        => s"java.util.List< ${javaType(l.componentType)} >"
    case l: SetType         => s"java.util.Set< ${javaType(l.componentType)} >"
    case m: MapType         => s"java.util.Map< ${javaType(m.keyType)}, ${javaType(m.valueType)} >"
    case o: OptionalDataType => s"java.util.Optional< ${javaType(o.componentType)} >"
    case s: StreamDataType  => s"java.util.stream.Stream< ${javaType(s.componentType)} >"
    case w: WrappedType if w.wrapperKind == WrapperKinds.future => s"java.util.concurrent.CompletableFuture< ${javaType(w.componentType)} >"
    case w: WrappedType     => javaType(w.componentType)
    case _: TupleValueType  => "java.util.Map< java.lang.String, java.lang.Object >"
    case _: EnumValueType   => "java.lang.String"
    case r: UdtRef          => r.udtName()
    case _                  => "java.lang.Object"
  }

  def javaTypeName(t: TypeReference): String = javaType(t)

  /** A value handed to a place of Java type t: to a number class it is converted by value, to others cast. */
  def typed(t: String, value: String): String =
    if (Set("java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.lang.Double", "java.math.BigDecimal")(t))
      s"alfa.rt.utils.Utils.toNumber($t.class, $value)"
    else s"($t) $value"

  /** The accessor of a field, as the interfaces declare it. */
  def fieldMembers(owner: String, field: FieldDescriptor): String =
    s"    ${annotations(field)}${javaType(field.dataType)} get${field.name}();\n"
  def renderField(owner: String, field: FieldDescriptor): String = fieldMembers(owner, field)

  /** A test member's header: besides its parameters it receives the scenario it runs in, first. */
  def formatConstructor(signature: MethodSignature): String =
    s"${javaType(signature.returnType)} ${paramName(signature.name)}(" +
      ("alfa.rt.utils.TestScenarioImpl scenario" +: signature.parameters.map { case (n, f) => s"${javaType(f.dataType)} ${paramName(n)}" }.toSeq).mkString(", ") + ")"

  def renderSignature(signature: MethodSignature): String =
    s"\n    public ${javaType(signature.returnType)} ${paramName(signature.methodName.text)}(" +
      signature.parameters.map { case (name, f) => s"${annotations(f)}${javaType(f.dataType)} ${paramName(name)}" }.mkString(", ") + ")"

  /** Each function in source order: its signature and its body. */
  def renderMembers(functions: Set[LibraryMember], body: LibraryBodyBuilder): String =
    functions.toSeq.sortBy(_.span.startLine).map(body.render).mkString("\n")
  def transformerBodies(functions: Set[LibraryMember], body: LibraryBodyBuilder): String = renderMembers(functions, body)
}
