/*
 * Forwards every call, unchanged, to the matching PathUtils member and adds no state or logic of
 * its own. Members written with empty parentheses, such as currentPath() or isWindows(), wrap
 * PathUtils members that take none. Callers can get a filter from defaultPathFilter and pass it to
 * the two-argument openFileSystem.
 */
package io.alfa.obfuscated

import java.io.IOException
import java.nio.file.{FileSystem, Path}
object FileSystemUtils {
    @throws[IOException]
    def openFileSystem(path: Path): FileSystem = PathUtils.openFileSystem(path)
    /**
     * Hands back PathUtils' default filter as a Path => Boolean, the shape the two-argument
     * openFileSystem expects.
     */
    def defaultPathFilter(): Path => Boolean = PathUtils.defaultPathFilter
    @throws[IOException]
    def openFileSystem(path: Path, function: Path => Boolean): FileSystem =
        PathUtils.openFileSystem(path, function)
    def currentPath(): Path = PathUtils.currentPath()
    def defaultFileSystem(): FileSystem = PathUtils.defaultFileSystem
    def isWindows(): Boolean = PathUtils.isWindows
    def isPosix(): Boolean = PathUtils.isPosix
    /**
     * createParents and overwrite are both Booleans, so a call that swaps them still compiles.
     */
    def writeFile(
        logger: Logger,
        path: Path,
        text: String,
        createParents: Boolean,
        overwrite: Boolean,
    ): Unit = PathUtils.writeFile(logger, path, text, createParents, overwrite)
    def readFile(path: Path): String = PathUtils.readFile(path)
    def writeString(path: Path, text: String): Unit = PathUtils.writeString(path, text)
    def makePath(path: String, other: String): Path = PathUtils.makePath(path, other)
    def copy(logger: Logger, from: Path, to: Path): Unit =
        PathUtils.copy(logger, from, to)
    @throws[IOException]
    def appendString(path: Path, text: String): Unit = PathUtils.appendString(path, text)
    /**
     * A Scala Iterator can be traversed only once, so callers needing the entries twice must
     * collect them first.
     */
    def entries(system: FileSystem): Iterator[FileEntry] = PathUtils.entries(system)
    def createDirectories(path: Path): Unit = PathUtils.createDirectories(path)
    def deleteRecursively(path: Path): Unit = PathUtils.deleteRecursively(path)
    def close(system: FileSystem): Unit = PathUtils.close(system)
    def toPath(system: FileSystem, path: String): Path =
        PathUtils.toPath(system, path)
    def listFiles(path: Path, text: String): List[Path] = PathUtils.listFiles(path, text)
    def delete(path: Path): Unit = PathUtils.delete(path)
    def normalize(path: Path): Path = PathUtils.normalize(path)
}
