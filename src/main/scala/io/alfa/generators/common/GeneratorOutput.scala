package io.alfa.generators.common

import java.nio.file.{ Files, Path, StandardOpenOption }

import io.alfa.obfuscated.Logger

/** One file a generator writes into: each write appends to it, its folders made first. */
class GeneratorOutput(logger: Logger, file: Path) {

  def context(): Logger = logger

  def write(text: String): Unit = {
    Files.createDirectories(file.getParent)
    Files.write(file, text.getBytes("UTF-8"), StandardOpenOption.CREATE, StandardOpenOption.APPEND)
  }
}
