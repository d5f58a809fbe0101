/*
 * Command-line entry point. `run` removes the global flags, installs a console logger inside a
 * thread-local logger, and sends the first remaining word to the `commands` table. Each command
 * checks its own argument list and returns the exit code: 0 on success, 1 when the model has
 * errors or an import fails, and 2 on bad usage. `check`, `generate` and `load-classes` share
 * `compile`, which prints sorted errors. `generate` creates its generator from
 * `Generators.byName`, and `main` exits the process with the returned code.
 */
package io.alfa.obfuscated

import java.nio.file.{ Files, Path, Paths }
import java.util.Collections

import io.alfa.generators.common.BaseGenerator

import scala.collection.immutable.ListMap

/** The generators by the name that `generate` takes; each generator adds its entry. */
object Generators {
  /**
   * The `ListMap` keeps insertion order, so usage and error messages list the generators in this
   * order. Each value builds its generator from a `GeneratorContext`.
   */
  val byName: ListMap[String, GeneratorContext => BaseGenerator] = ListMap(
    "Java8"                         -> (new Java8Exporter(_)),
    "Java8Rest"                     -> (new Java8RestExporter(_)),
    "Java8Test"                     -> (new Java8TestExporter(_)),
    "Java8Protobuf3WrapperExporter" -> (new Protobuf3WrapperExporter(_)),
    "CSharp"                        -> (new CSharpExporter(_)),
    "TypeScript"                    -> (new TypeScriptExporter(_)),
    "alfa-doc-model"                -> (new AlfaDocModelGenerator(_)),
    "markdown"                      -> (new MarkdownGenerator(_)),
    "html"                          -> (new DocumentationGenerator(_)),
    "python"                        -> (new PythonGenerator(_))
  )
}

/** The program's start: reads the common flags, sets up the logger and runs a subcommand. */
object Main {

  /** Each subcommand: its argument summary and what runs it; the result is the exit code. */
  private val commands: ListMap[String, (String, (Logger, List[String]) => Int)] = ListMap(
    "check" -> ("FOLDER: reports the problems of the model files below FOLDER", check),
    "diff"  -> ("OLD NEW: lists the changes from the model below OLD to the model below NEW", diff),
    "generate" -> (s"NAME -o OUT FOLDER: writes the files of generator NAME for the model below FOLDER into OUT; " +
      s"the generators are ${Generators.byName.keys.mkString(", ")}", generate),
    "lsp" -> ("runs the language server on standard input and output", lsp),
    "import-xsd" -> ("SCHEMA -o OUT: writes the model of the XML Schema file SCHEMA and the schemas it includes into OUT",
      importXsd),
    "load-classes" -> ("[--cached] FOLDER: compiles the Java classes of the model below FOLDER in memory and loads " +
      "them, or with --cached loads those that an earlier run cached", loadClasses)
  )

  /**
   * Flags are removed wherever they appear, including after the command name, so a command
   * argument spelled like one of them is dropped too.
   */
  private val flags = Set("-v", "--verbose", "--no-color")

  def usage: String =
    ("Usage: alfa [-v|--verbose] [--no-color] COMMAND [ARGS]" +: "Commands:" +:
      commands.toSeq.map { case (name, (summary, _)) => s"  $name $summary" }).mkString("\n")

  /** The model below root, its problems printed. */
  private def compile(logger: Logger, root: Path): CompilationResult = {
    val result = new AlfaCompiler(logger).compile(root)
    // Errors are reported relative to `root` before the result is returned, so each caller only
    // has to test `hasErrors`.
    logger.reportSorted(root, result.errors, asError = true)
    result
  }

  private def check(logger: Logger, args: List[String]): Int = args match {
    case List(folder) if Files.isDirectory(Paths.get(folder)) =>
      val result = compile(logger, Paths.get(folder))
      logger.info(s"${result.errors.size} errors, ${result.definitions.size} UDTs")
      // Any model error makes the exit code 1. An argument that is not one existing folder makes
      // it 2.
      if (result.hasErrors()) 1 else 0
    case _ =>
      logger.error(s"check needs one folder: ${args.mkString(" ")}")
      2
  }

  private def diff(logger: Logger, args: List[String]): Int = args match {
    case List(previous, current) if args.forall(folder => Files.isDirectory(Paths.get(folder))) =>
      // The logger is stored in a shared field before the two loads run.
      ProjectFilesImpl.logger = logger
      val roots   = args.map(Paths.get(_))
      val results = roots.map(ProjectFiles.load)
      roots.zip(results).foreach { case (root, result) => logger.reportSorted(root, result.errors, asError = true) }
      // If either model has errors, no changes are computed.
      if (results.exists(_.hasErrors())) 1
      else {
        // The first folder is taken as the old model and the second as the new one. Changes from
        // the two detectors are logged one per line.
        val pair = ModelPair(results.head, results(1))
        (UdtChangeDetector.MODULE$.computeChanges(pair) ++ UdtModificationDiffer.MODULE$.diffModel(pair))
          .foreach(change => logger.info(change.toString))
        0
      }
    case _ =>
      logger.error(s"diff needs two folders: ${args.mkString(" ")}")
      2
  }

  private def generate(logger: Logger, args: List[String]): Int = args match {
    // Argument order is fixed: NAME, then `-o`, OUT and FOLDER. The folder must already exist,
    // while OUT is made absolute.
    case List(name, "-o", out, folder) if Files.isDirectory(Paths.get(folder)) =>
      Generators.byName.get(name) match {
        case None =>
          logger.error(s"Unknown generator $name; the generators are ${Generators.byName.keys.mkString(", ")}")
          2
        case Some(generator) =>
          val result = compile(logger, Paths.get(folder))
          if (result.hasErrors()) 1
          else {
            generator(new GeneratorContext(logger, Paths.get(out).toAbsolutePath, result, Collections.emptyMap(),
              GenerationScope.localandreachable)).export()
            logger.info(s"$name files written to $out")
            0
          }
      }
    case _ =>
      logger.error(s"generate needs NAME -o OUT FOLDER: ${args.mkString(" ")}")
      2
  }

  private def loadClasses(logger: Logger, args: List[String]): Int = args.filterNot(_ == "--cached") match {
    // `--cached` is removed before matching, and `args.size - 1 <= 1` allows at most two arguments
    // in all. For example, `--cached m` passes, while `--cached --cached m` leaves only `m` after
    // filtering but still gives exit code 2.
    case List(folder) if Files.isDirectory(Paths.get(folder)) && args.size - 1 <= 1 =>
      val result = compile(logger, Paths.get(folder))
      if (result.hasErrors()) 1
      else {
        val loaded = new app(logger, result, args.contains("--cached"))
        val loader = loaded.getModelClassLoader
        result.modelClasses.foreach(c => logger.info(s"loaded ${loader.loadClass(c.className).getName}"))
        // Only the first record definition is built as a sample, using a configuration from the
        // runtime builder.
        result.definitions.collectFirst { case r: RecordDefinition => r }.foreach { record =>
          val built = loaded.runWithClassLoader[alfa.rt.AlfaObject](config => sample(loader, record, config), alfa.rt.BuilderConfig.newBuilder())
          logger.info(s"built $built")
        }
        0
      }
    case _ =>
      logger.error(s"load-classes needs [--cached] FOLDER: ${args.mkString(" ")}")
      2
  }

  /** An instance of a loaded record class, built through its descriptor's builder with a value for each field. */
  private def sample(loader: ClassLoader, record: UdtDefinition, config: alfa.rt.IBuilderConfig): alfa.rt.AlfaObject = {
    val name       = record.fullyQualifiedName
    // The descriptor is a nested class named after the record's simple versioned name, for example
    // `a.b.Person$PersonDescriptor`. Its static `INSTANCE` field is read with a null receiver.
    val descriptor = loader.loadClass(s"$name$$${record.versionedName.simpleName}Descriptor").getField("INSTANCE").get(null)
    val builder    = descriptor.asInstanceOf[alfa.rt.TypeDescriptor[_]].newBuilder(config)
    // Fields whose type `sampleValue` does not cover are left unset on the builder.
    record.allFields.values.foreach(f => sampleValue(f.dataType).foreach(builder.modify(f.name, _)))
    builder.build()
  }

  private def sampleValue(t: TypeReference): Option[AnyRef] = t match {
    // Any other scalar kind returns None from the whole method, so its field is skipped.
    case s: ScalarType => Some(s.kind match {
      case ScalarTypes.stringType    => "text"
      case ScalarTypes.intType       => Int.box(1)
      case ScalarTypes.longType      => Long.box(1)
      case ScalarTypes.doubleType    => Double.box(1)
      case ScalarTypes.decimalType   => java.math.BigDecimal.ONE
      case ScalarTypes.booleanType   => java.lang.Boolean.TRUE
      // A UUID made from an empty byte array is the same on every run.
      case ScalarTypes.uuidType      => java.util.UUID.nameUUIDFromBytes(Array())
      case ScalarTypes.dateType      => java.time.LocalDate.of(2020, 1, 1)
      case ScalarTypes.datetimeType  => java.time.LocalDateTime.of(2020, 1, 1, 0, 0)
      case _                        => return None
    })
    case _: OptionalDataType => Some(java.util.Optional.empty())
    case _: ListType         => Some(new java.util.ArrayList())
    case _: SetType          => Some(new java.util.HashSet())
    case _: MapType          => Some(new java.util.HashMap())
    case _                   => None
  }

  private def lsp(logger: Logger, args: List[String]): Int = args match {
    case Nil =>
      // This blocks until the language client sends exit, then reports success.
      LanguageServerLauncher.run(System.in, System.out)
      0
    case _ =>
      logger.error(s"lsp takes no arguments: ${args.mkString(" ")}")
      2
  }

  private def importXsd(logger: Logger, args: List[String]): Int = args match {
    case List(schema, "-o", out) =>
      try {
        logger.info(s"wrote ${XsdImporter.importSchema(new XsdSchemaLoader(Paths.get(schema)), Paths.get(out))}")
        0
      } catch {
        case e: Exception =>
          // Follows the cause chain to its deepest non-null cause and reports that exception's
          // message.
          val cause = Iterator.iterate[Throwable](e)(_.getCause).takeWhile(_ != null).toSeq.last
          logger.error(s"cannot import $schema: ${cause.getMessage}")
          1
      }
    case _ =>
      logger.error(s"import-xsd needs SCHEMA -o OUT: ${args.mkString(" ")}")
      2
  }

  def main(args: Array[String]): Unit = sys.exit(run(args))

  def run(args: Array[String]): Int = {
    // Flags are read from the whole argument list, before and after the command name.
    val verbose = args.contains("-v") || args.contains("--verbose")
    val colored = !args.contains("--no-color")
    val logger  = new ThreadLocalLogger(verbose, colored)
    logger.set(new ConsoleLogger(verbose, colored))
    args.toList.filterNot(flags) match {
      case name :: rest if commands.contains(name) => commands(name)._2(logger, rest)
      case other =>
        // With no arguments at all, only the usage text is printed.
        other.headOption.foreach(name => logger.error(s"Unknown command: $name"))
        logger.info(usage)
        2
    }
  }
}
