/*
 * Exercises FileSystemUtils on a temporary folder. writeFile creates missing parent folders, and
 * with its last flag false it keeps an existing file and logs "Not overwriting". listFiles filters
 * by extension and searches subfolders, and appendString, normalize and deleteRecursively are
 * checked after. A second test opens the JUnit jar as a file system and finds a class entry in it.
 */
package io.alfa.obfuscated

import java.io.{ ByteArrayOutputStream, PrintStream }
import java.nio.file.{ Files, Paths }

import org.junit.Assert._
import org.junit.Test

class PathUtilsTest {

  @Test def filesAreListedWrittenAndDeleted(): Unit = {
    val dir    = Files.createTempDirectory("paths")
    val out    = new ByteArrayOutputStream
    val logger = new ConsoleLogger(false, false, new PrintStream(out, true))
    FileSystemUtils.writeFile(logger, dir.resolve("b/two.alfa"), "2", true, true)
    FileSystemUtils.writeFile(logger, dir.resolve("one.alfa"), "1", true, true)
    // The last flag is false, so "changed" is not written and the file keeps "1".
    FileSystemUtils.writeFile(logger, dir.resolve("one.alfa"), "changed", true, false)
    FileSystemUtils.writeFile(logger, dir.resolve("notes.txt"), "x", true, true)
    assertEquals("1", FileSystemUtils.readFile(dir.resolve("one.alfa")))
    assertTrue(out.toString.contains("Not overwriting"))
    // notes.txt is left out because of its extension, and the file in the subfolder b comes first.
    assertEquals(List(dir.resolve("b/two.alfa"), dir.resolve("one.alfa")), FileSystemUtils.listFiles(dir, "alfa"))
    FileSystemUtils.appendString(dir.resolve("one.alfa"), "+")
    assertEquals("1+", FileSystemUtils.readFile(dir.resolve("one.alfa")))
    assertEquals(Paths.get("/a/c"), FileSystemUtils.normalize(Paths.get("/a/b/../c")))
    FileSystemUtils.deleteRecursively(dir)
    assertFalse(Files.exists(dir))
  }

  @Test def archivesOpenAsFileSystems(): Unit = {
    // ClassLocation.locate gives the location of the archive that holds the class, here the JUnit
    // jar.
    val jar = Paths.get(ClassLocation.locate(classOf[org.junit.Test]))
    val fs  = FileSystemUtils.openFileSystem(jar)
    // The finally block closes the archive's file system even when the assertion fails.
    try assertTrue(FileSystemUtils.entries(fs).exists(_.path.toString == "/org/junit/Test.class"))
    finally FileSystemUtils.close(fs)
  }
}
