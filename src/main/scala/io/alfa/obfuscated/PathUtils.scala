package io.alfa.obfuscated

import java.io.{ File, IOException }
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file._

import com.google.common.jimfs.{ Configuration, Jimfs }

import scala.collection.JavaConverters._

/** One file or folder of a file system. */
case class FileEntry(path: Path, isDirectory: Boolean, size: Long)

object PathUtils {

  val defaultPathFilter: Path => Boolean = Files.isRegularFile(_)

  /** Opens an archive (zip, jar) as a file system. */
  @throws[IOException]
  def openFileSystem(path: Path): FileSystem = openFileSystem(path, defaultPathFilter)

  @throws[IOException]
  def openFileSystem(path: Path, function: Path => Boolean): FileSystem =
    if (function(path)) FileSystems.newFileSystem(path, null: ClassLoader)
    else throw new IOException(s"Cannot open $path as a file system")

  def currentPath(): Path = Paths.get("").toAbsolutePath

  def defaultFileSystem: FileSystem = FileSystems.getDefault

  def isWindows: Boolean = File.separatorChar == '\\'

  def isPosix: Boolean = defaultFileSystem.supportedFileAttributeViews.contains("posix")

  /** Writes text to a file, creating its folders; an existing file is kept unless overwrite is set. */
  def writeFile(logger: Logger, path: Path, text: String, createParents: Boolean, overwrite: Boolean): Unit =
    if (Files.exists(path) && !overwrite) logger.warn(s"Not overwriting $path")
    else {
      if (createParents && path.toAbsolutePath.getParent != null) createDirectories(path.toAbsolutePath.getParent)
      writeString(path, text)
      logger.debug(s"Wrote $path")
    }

  def readFile(path: Path): String = new String(Files.readAllBytes(path), UTF_8)
  def readSource(path: Path): String = readFile(path)

  /** A new file system in memory, for files that are written only to be read again. */
  def fileSystem: FileSystem = Jimfs.newFileSystem(Configuration.unix())

  def writeString(path: Path, text: String): Unit = Files.write(path, text.getBytes(UTF_8))

  def makePath(path: String, other: String): Path = Paths.get(path, other)
  def makePath(path: Path): String = path.toString

  def copy(logger: Logger, from: Path, to: Path): Unit = {
    if (to.toAbsolutePath.getParent != null) createDirectories(to.toAbsolutePath.getParent)
    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING)
    logger.debug(s"Copied $from to $to")
  }

  @throws[IOException]
  def appendString(path: Path, text: String): Unit =
    Files.write(path, text.getBytes(UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND)

  def entries(system: FileSystem): Iterator[FileEntry] =
    system.getRootDirectories.asScala.iterator.flatMap(walk).map { p =>
      val directory = Files.isDirectory(p)
      FileEntry(p, directory, if (directory) 0L else Files.size(p))
    }

  def createDirectories(path: Path): Unit = Files.createDirectories(path)

  def deleteRecursively(path: Path): Unit =
    if (Files.exists(path)) walk(path).reverse.foreach(Files.delete)

  /** Closes a file system opened here; the default one stays open. */
  def close(system: FileSystem): Unit = if (system != defaultFileSystem) system.close()

  def toPath(system: FileSystem, path: String): Path = system.getPath(path)

  /** The files below a folder with the given extension, in name order. */
  def listFiles(path: Path, ext: String): List[Path] =
    walk(path).filter(p => Files.isRegularFile(p) && p.getFileName.toString.endsWith("." + ext)).sortBy(_.toString)

  def delete(path: Path): Unit = Files.deleteIfExists(path)

  def normalize(path: Path): Path = path.toAbsolutePath.normalize

  private def walk(path: Path): List[Path] = {
    val stream = Files.walk(path)
    try stream.iterator.asScala.toList
    finally stream.close()
  }
}
