package io.alfa.obfuscated

import java.nio.file.{ Files, Paths }

import scala.collection.immutable.ListMap

/** The program's start: reads the common flags, sets up the logger and runs a subcommand. */
object Main {

  /** Each subcommand: its argument summary and what runs it; the result is the exit code. */
  private val commands: ListMap[String, (String, (Logger, List[String]) => Int)] = ListMap(
    "check" -> ("FOLDER: reports the problems of the model files below FOLDER", check),
    "diff"  -> ("OLD NEW: lists the changes from the model below OLD to the model below NEW", diff)
  )

  private val flags = Set("-v", "--verbose", "--no-color")

  def usage: String =
    ("Usage: alfa [-v|--verbose] [--no-color] COMMAND [ARGS]" +: "Commands:" +:
      commands.toSeq.map { case (name, (summary, _)) => s"  $name $summary" }).mkString("\n")

  private def check(logger: Logger, args: List[String]): Int = args match {
    case List(folder) if Files.isDirectory(Paths.get(folder)) =>
      val root   = Paths.get(folder)
      val result = new AlfaCompiler(logger).compile(root)
      logger.reportSorted(root, result.errors, asError = true)
      logger.info(s"${result.errors.size} errors, ${result.definitions.size} UDTs")
      if (result.hasErrors()) 1 else 0
    case _ =>
      logger.error(s"check needs one folder: ${args.mkString(" ")}")
      2
  }

  private def diff(logger: Logger, args: List[String]): Int = args match {
    case List(previous, current) if args.forall(folder => Files.isDirectory(Paths.get(folder))) =>
      ProjectFilesImpl.logger = logger
      val roots   = args.map(Paths.get(_))
      val results = roots.map(ProjectFiles.load)
      roots.zip(results).foreach { case (root, result) => logger.reportSorted(root, result.errors, asError = true) }
      if (results.exists(_.hasErrors())) 1
      else {
        val pair = ModelPair(results.head, results(1))
        (UdtChangeDetector.MODULE$.computeChanges(pair) ++ UdtModificationDiffer.MODULE$.diffModel(pair))
          .foreach(change => logger.info(change.toString))
        0
      }
    case _ =>
      logger.error(s"diff needs two folders: ${args.mkString(" ")}")
      2
  }

  def main(args: Array[String]): Unit = sys.exit(run(args))

  def run(args: Array[String]): Int = {
    val verbose = args.contains("-v") || args.contains("--verbose")
    val colored = !args.contains("--no-color")
    val logger  = new ThreadLocalLogger(verbose, colored)
    logger.set(new ConsoleLogger(verbose, colored))
    args.toList.filterNot(flags) match {
      case name :: rest if commands.contains(name) => commands(name)._2(logger, rest)
      case other =>
        other.headOption.foreach(name => logger.error(s"Unknown command: $name"))
        logger.info(usage)
        2
    }
  }
}
