package io.alfa.generators.common

import java.nio.file.Path

import io.alfa.obfuscated.{ GenerationScope, CompilationResult => Model, Logger, ModelElement, SourceFiles, UdtDefinition }

/**
 * What one run of a generator works on: the model, where to write, its parameters and which types
 * to generate. It is also the run's logger, which the writers receive as their environment.
 */
class GeneratorContext(val logger: Logger, val outputDirectory: Path, val model: Model,
                       val params: java.util.Map[String, String], val scope: GenerationScope) extends Logger {

  def info(s: String): Unit                         = logger.info(s)
  def debug(s: String): Unit                        = logger.debug(s)
  def trace(s: String): Unit                        = logger.trace(s)
  def warn(s: String): Unit                         = logger.warn(s)
  def error(s: String): Unit                        = logger.error(s)
  def fatal(s: String): Unit                        = logger.fatal(s)
  def logException(s: String, t: Throwable): Unit   = logger.logException(s, t)
  def getVerbose: Boolean                           = logger.getVerbose
  def getColored: Boolean                           = logger.getColored
}

object GeneratorOptions {
  val defaults: GenerationScope = GenerationScope.localandreachable
}

/** A generator failed; what it wrote may be incomplete. */
class GenerationException(message: String) extends RuntimeException(message)


/** A generator: writes files for the types of a model below the output directory. */
abstract class BaseGenerator(context: GeneratorContext) {

  def name(): String

  def supportedParameters(): Array[String] = Array()

  /** Writes the files; the result lists those it reports. */
  def generate(): List[Path]

  def export(): List[Path] = generate()

  /** Whether a run may write only what changed; generators that write an index write everything. */
  def supportsIncremental: Boolean = true

  def bundleNames: Array[String] = supportedParameters()

  def logger: Logger = environment

  private val files = new SourceFiles { def context(): Logger = logger }

  def startFile(name: String, dir: Path): Unit = files.beginFile(name, dir)
  def writeln(text: String): Unit               = files.write(text + "\n")
  def endFile: Path                             = files.endFile()

  def outputDirectory: Path = context.outputDirectory

  def targetDirectory(): Path = outputDirectory

  def environment: GeneratorContext = context

  /** The user-defined types to generate, as the scope selects them. */
  def topLevelNodes: Seq[UdtDefinition] = context.scope match {
    case GenerationScope.localandreachable => context.model.definitions
  }

  def isExcluded(node: ModelElement): Boolean = !topLevelNodes.contains(node)

  def registry: io.alfa.core.Registry = context.model.lookup()
}

/** A generator under the names that some generators use. */
abstract class Generator(context: GeneratorContext) extends BaseGenerator(context) {

  def exporterName: String

  def getArgs: Array[String]

  override def name(): String = exporterName

  override def supportedParameters(): Array[String] = getArgs

  def compilerContext: GeneratorContext = environment

  def elements: Seq[UdtDefinition] = topLevelNodes
}
