package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorModel

/**
 * Writes members: for the Java test writer the body of a function as a Java block (the function
 * belongs to model, or to the type that declares it); for the C# builder of model its field
 * accessors and the C# literals of field defaults.
 */
class MemberRenderer(ctx: Logger, out: Path, options: CompilationResult, model: UdtDefinition = null)
    extends BaseExporter(ctx, out, options) {

  private lazy val csharp = new CSharpTypeGenerator(ctx, out, options)

  /** A C# property for each field of model, reading the builder's field. */
  def render: String = model.allFields.values.map { f =>
    s"        public ${csharp.getTypeName(f.dataType)} ${csharp.toPascalCase(f.name)} { get { return _${f.name.head.toLower}${f.name.tail}; } }"
  }.mkString("\n")

  /** The C# literal of a field's default value. */
  def renderDefault(value: Expression): String = value match {
    case OptionalExpr(_, v) => v.map(renderDefault).getOrElse("null")
    case l: Literal => l.evaluate match {
      case d: java.time.LocalDate     => s"new NodaTime.LocalDate( ${d.getYear}, ${d.getMonthValue}, ${d.getDayOfMonth} )"
      case d: java.time.LocalDateTime => s"""NodaTime.Text.LocalDateTimePattern.ExtendedIso.Parse( "$d" ).Value"""
      case d: java.time.Duration      => s"NodaTime.Duration.FromMilliseconds( ${d.toMillis} )"
      case p: PeriodValue             => s"""NodaTime.Text.PeriodPattern.Roundtrip.Parse( "$p" ).Value"""
      case d: java.math.BigDecimal    => s"${d}m"
      case s: String                  => "\"" + s + "\""
      case other                      => other.toString
    }
    case other => throw new io.alfa.core.AlfaInternalException(s"No C# literal for the default ${other.span.label}")
  }

  def renderDefault(function: LibraryMember): String = {
    val owner = Option(model).getOrElse(options.definitions.find(_.functions.contains(function)).get)
    new LibraryBodyBuilder(context(), out, options, owner, new GeneratorModel(context(), options)).block(function)
  }
}

/** Writes the JUnit class of a testcase. */
class TestClassWriter(logger: Logger, outputPath: Path, options: CompilationResult, common: GeneratorModel)
    extends JavaTestExporter(logger, outputPath, options) {

  def write(testcase: TestcaseNode): Unit = exportTestClass(testcase)
}

/**
 * Writes, as it collects them, the REST resources of services: for a service a class that routes
 * each operation to the service, for an entity the path of each instance by its key.
 */
class ModelCollector(logger: Logger, outputPath: Path, options: CompilationResult) extends BaseExporter(logger, outputPath, options) {

  def add(udt: UdtDefinition): Unit = {
    val name = simpleName(udt) + "Resource"
    begin(sourcePath(packageName(udt) + "/" + name))
    val members = udt match {
      case service: ServiceDefinition =>
        s"""    private final ${udt.fullyQualifiedName} service;
           |
           |    public $name(${udt.fullyQualifiedName} service) {
           |        this.service = service;
           |    }
           |${service.operations().values.map { op =>
             val call = s"service.${paramName(op.name)}(${op.parameters.keys.map(paramName).mkString(", ")})"
             s"""
                |    /** POST PATH/${op.name} */${renderSignature(op)} {
                |        ${if (op.returnType == DataTypes.unit) s"$call;" else s"return $call;"}
                |    }""".stripMargin }.mkString("\n")}""".stripMargin
      case _ =>
        typeRef(udt).map(k => s"""    /** The path of the instance with the given key. */
           |    public static java.lang.String path(${javaType(k)} key) {
           |        return PATH + "/" + key;
           |    }""".stripMargin).getOrElse("")
    }
    write(
      s"""package ${packageName(udt)};
         |
         |@javax.annotation.Generated("io.alfa.generators.exporters.java8.Java8RestExporter")
         |public class $name {
         |    public static final java.lang.String PATH = "/${udt.fullyQualifiedName.replace('.', '/')}";
         |
         |$members
         |}
         |""".stripMargin)
    endFile()
  }
}

/**
 * Writes a Java wrapper over the protobuf3 message class of the same name, which protoc generates
 * from the type's message: `<Name>Wrapper` with the message and an accessor per field.
 */
class TopLevelWriter(logger: Logger, outputPath: Path, options: CompilationResult, common: GeneratorModel)
    extends BaseExporter(logger, outputPath, options) {

  private def wrapper(udt: UdtDefinition, accessors: Seq[String]): Unit = {
    val message = udt.fullyQualifiedName
    val name    = simpleName(udt) + "Wrapper"
    begin(sourcePath(packageName(udt) + "/" + name))
    write(
      s"""package ${packageName(udt)};
         |
         |@javax.annotation.Generated("io.alfa.generators.exporters.java8.Protobuf3WrapperExporter")
         |public final class $name {
         |    private final $message message;
         |
         |    public $name($message message) {
         |        this.message = message;
         |    }
         |
         |    public $message getMessage() {
         |        return message;
         |    }
         |${accessors.map(a => s"\n    public java.lang.Object get$a() {\n        return message.get$a();\n    }\n").mkString}}
         |""".stripMargin)
    endFile()
  }

  /** A type whose message wraps one value. */
  def writeWrapped(udt: UdtDefinition): Unit = wrapper(udt, Seq("Value"))

  def writeDefault(udt: UdtDefinition): Unit = wrapper(udt, udt.allFields.keys.toSeq)
}
