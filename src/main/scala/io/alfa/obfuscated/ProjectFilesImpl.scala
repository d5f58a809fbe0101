package io.alfa.obfuscated

import java.nio.file.{ Path, Paths }

/** Compiles a folder of model files into a model; what the program runs logs through logger. */
object ProjectFilesImpl {
  var logger: Logger = new ConsoleLogger(false, false)

  def load(path: Path): CompilationResult = new AlfaCompiler(logger).compile(path)

  def load(name: String): CompilationResult = load(Paths.get(name))

  /** The model of the files below path/name. */
  def load(path: Path, name: String): CompilationResult = load(path.resolve(name))

  /** The model of the files below the folder name whose extension is suffix. */
  def load(name: String, suffix: String): CompilationResult = new AlfaCompiler(logger).compile(Paths.get(name), suffix, Map())

  /** The model of the folder name; with report, its problems are printed as `check` prints them. */
  def load(name: String, report: Boolean): CompilationResult = {
    val result = load(name)
    if (report) logger.reportSorted(Paths.get(name), result.errors, asError = true)
    result
  }

  def isEnabled(): Boolean = true
}
