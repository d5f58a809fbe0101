package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorContext2

/** Writes the body of a function as a Java block; the function belongs to model, or to the type that declares it. */
class MemberRenderer(ctx: Logger, out: Path, options: GeneratorOptions, model: UdtDefinition = null)
    extends BaseExporter(ctx, out, options) {

  def renderDefault(function: LibraryMember): String = {
    val owner = Option(model).getOrElse(options.definitions.find(_.functions.contains(function)).get)
    new LibraryBodyBuilder(context(), out, options, owner, new GeneratorContext2(context(), options)).block(function)
  }
}

/** The test-class writer under the name the Java8Test generator uses. */
class ServiceWriter2(logger: Logger, outputPath: Path, options: GeneratorOptions, common: GeneratorContext2)
    extends JavaTestExporter(logger, outputPath, options) {

  def write(testcase: AliasedUdt): Unit = exportTestClass(testcase)
}

/**
 * Writes, as it collects them, the REST resources of services: for a service a class that routes
 * each operation to the service, for an entity the path of each instance by its key.
 */
class ModelCollector(logger: Logger, outputPath: Path, options: GeneratorOptions) extends BaseExporter(logger, outputPath, options) {

  def add(udt: UdtDefinition): Unit = {
    val name = simpleName(udt) + "Resource"
    begin(sourcePath(packageName(udt) + "/" + name))
    val members = udt match {
      case service: ServiceSpec =>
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
    close()
  }
}

/**
 * Writes a Java wrapper over the protobuf3 message class of the same name, which protoc generates
 * from the type's message: `<Name>Wrapper` with the message and an accessor per field.
 */
class TopLevelWriter(logger: Logger, outputPath: Path, options: GeneratorOptions, common: GeneratorContext2)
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
    close()
  }

  /** A type whose message wraps one value. */
  def writeWrapped(udt: TransformerModel): Unit = wrapper(udt, Seq("Value"))

  def writeDefault(udt: TransformerModel): Unit = wrapper(udt, udt.allFields.keys.toSeq)
}
