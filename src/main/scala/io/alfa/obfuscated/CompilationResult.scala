package io.alfa.obfuscated

import java.nio.file.{ Files, Path }
import java.security.MessageDigest

import io.alfa.core.ModelIndex

/** The Java class generated for a type of the model. */
case class ModelClass(className: String)

/**
 * What compiling a folder gives: the declarations, the model built from them and the problems
 * found, and the model files read.
 */
class CompilationResult(val declarations: Seq[Declaration], definitions: Seq[UdtDefinition], errors: Seq[Diagnostic],
                        flagged: Boolean, val files: Seq[Path] = Nil) extends ModelIndex(definitions, errors, flagged) {

  /** A digest of the model files' names and texts: the same for the same files, another for others. */
  lazy val cacheKey: String = {
    val digest = MessageDigest.getInstance("SHA-256")
    files.foreach { f => digest.update(f.getFileName.toString.getBytes("UTF-8")); digest.update(Files.readAllBytes(f)) }
    digest.digest().take(12).map("%02x".format(_)).mkString
  }

  /** The classes that the Java 8 generator writes for the types: a transform's is its transformer. */
  def modelClasses: Seq[ModelClass] = definitions.collect {
    case t: TransformDefinition => ModelClass(t.fullyQualifiedName + TransformerGenerator.getClassSuffix)
    case u if ModelClass.javaKinds(u.kind) => ModelClass(u.fullyQualifiedName)
  }

  /** The time the newest model file was changed, in milliseconds. */
  def lastModified(): Long = (0L +: files.map(Files.getLastModifiedTime(_).toMillis)).max
}

object ModelClass {
  import SymbolKinds._
  val javaKinds: Set[SymbolKinds.Value] = Set(record, entity, key, `trait`, enumeration, union, untaggedUnion, service, library)
}
