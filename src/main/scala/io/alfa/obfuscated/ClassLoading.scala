package io.alfa.obfuscated

import java.io.{ ByteArrayOutputStream, OutputStream }
import java.net.URI
import java.security.ProtectionDomain
import javax.tools.{ FileObject, ForwardingJavaFileManager, JavaFileManager, JavaFileObject, SimpleJavaFileObject,
  StandardJavaFileManager }
import javax.tools.JavaFileObject.Kind

import scala.collection.JavaConverters._

/** Loads the model's classes from their bytes, keyed by binary class name; other classes come from parent. */
class ModelClassLoader(log: Logger, classBytes: java.util.Map[String, Array[Byte]], domain: ProtectionDomain,
                       parent: ClassLoader) extends ClassLoader(parent) {

  override def findClass(name: String): Class[_] = Option(classBytes.get(name)) match {
    case Some(bytes) =>
      log.trace(s"Defining model class $name")
      defineClass(name, bytes, 0, bytes.length, domain)
    case None => throw new ClassNotFoundException(name)
  }
}

/** Keeps the bytes of each class that the compiler writes, instead of writing class files. */
class InMemoryFileManager(fileManager: StandardJavaFileManager)
    extends ForwardingJavaFileManager[StandardJavaFileManager](fileManager) {

  private val outputs = collection.mutable.LinkedHashMap[String, ByteArrayOutputStream]()

  override def getJavaFileForOutput(location: JavaFileManager.Location, className: String, kind: Kind,
                                    sibling: FileObject): JavaFileObject =
    new SimpleJavaFileObject(URI.create(s"mem:///${className.replace('.', '/')}${kind.extension}"), kind) {
      override def openOutputStream(): OutputStream = outputs.getOrElseUpdate(className, new ByteArrayOutputStream)
    }

  /** The bytes of each class compiled so far, by binary class name. */
  def getClassBytes: java.util.Map[String, Array[Byte]] = outputs.map { case (n, out) => n -> out.toByteArray }.toMap.asJava
}

/** The source of one generated class, given as text; origin is what generated it. */
class SourceFileObject(origin: AnyRef, className: String, kind: Kind, source: String)
    extends SimpleJavaFileObject(URI.create(s"string:///${className.replace('.', '/')}${kind.extension}"), kind) {

  override def getCharContent(ignoreEncodingErrors: Boolean): CharSequence = source
}
