package io.alfa.obfuscated

import java.io.{ InputStream, OutputStream, PrintStream, PrintWriter }
import java.net.URI
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.{ Path, Paths }
import java.util.concurrent.CompletableFuture

import org.apache.commons.io.output.WriterOutputStream
import org.eclipse.lsp4j.{ DiagnosticSeverity, Location, Position, PublishDiagnosticsParams }
import org.eclipse.lsp4j.launch.LSPLauncher
import org.eclipse.lsp4j.services.LanguageClient

import scala.collection.JavaConverters._

/**
 * What the language server keeps: its log, the workspace folder, the compiler, the texts the
 * editor holds, the latest model and the client that diagnostics go to.
 */
class ServerCore(log: PrintWriter) {
  private val logger = new ConsoleLogger(false, false, new PrintStream(
    WriterOutputStream.builder().setWriter(log).setCharset(UTF_8).setWriteImmediately(true).get(), true))
  private var client: Option[LanguageClientBridge] = None
  private var root: Option[Path] = None
  private val texts = collection.mutable.Map[Path, String]()

  val compiler = new AlfaCompiler(logger)
  @volatile var latest: Option[CompilationResult] = None

  /** Completed when the client sends exit. */
  val exited = new CompletableFuture[Void]()

  def getLogger(): Logger = logger

  def setClient(bridge: LanguageClientBridge): Unit = client = Some(bridge)

  def setRootUri(uri: String): Unit = root = Some(path(uri))

  def path(uri: String): Path = PathUtils.normalize(Paths.get(new URI(uri)))

  /** Compiles the workspace with the file's text as the editor holds it, and publishes each file's problems. */
  def changed(uri: String, text: Option[String]): Unit = synchronized {
    text.foreach(texts(path(uri)) = _)
    root.foreach { dir =>
      val result = compiler.compile(dir, "alfa", texts.toMap)
      latest = Some(result)
      publish(result)
    }
  }

  def closed(uri: String): Unit = synchronized(texts -= path(uri))

  def rootFolder(): String = root.map(_.toString).orNull

  private def definitions: Seq[UdtDefinition] = latest.toSeq.flatMap(_.definitions)

  private def in(file: Path, s: SourceLocation): Boolean = s.sourcePath().map(PathUtils.normalize).contains(file)

  /** The types of the latest model. */
  def types(): java.util.List[UdtDefinition] = definitions.asJava

  private def declaredIn(uri: String): Seq[UdtDefinition] = {
    val file = path(uri)
    definitions.filter(u => in(file, u.location()))
  }

  /** The types declared in the file. */
  def typesIn(uri: String): java.util.List[UdtDefinition] = declaredIn(uri).asJava

  /** The type whose declaration holds the line (1-based) of the file. */
  def typeAt(uri: String, line: Int): Option[UdtDefinition] =
    declaredIn(uri).find(u => u.location().startLine <= line && line <= u.location().endLine)

  /** Each place in the workspace's files that names a type as one (the types of fields, parameters and results, includes, keys), with the type. */
  private def typeNames: Seq[(SourceSpan, UdtDefinition)] = definitions.flatMap { u =>
    ModelWalker.types(u) ++ (u match {
      case e: EntityDefinition => e.keyName
      case _                  => None
    })
  }.collect { case r: UdtRef if r.target.isDefined => r.name.span -> r.target.get }

  /** The type named at the position of the file (lines counted from 0, as the editor does), where it is used or declared. */
  def typeNamedAt(uri: String, position: Position): Option[UdtDefinition] = {
    val file = path(uri)
    (typeNames ++ definitions.map(u => u.nameToken().span -> u)).collectFirst {
      case (s, u) if in(file, s) && s.startLine == position.getLine + 1 &&
        s.startColumn <= position.getCharacter && position.getCharacter <= s.endColumn => u
    }
  }

  /** The places that name the type as a type. */
  def references(udt: UdtDefinition): java.util.List[Location] =
    typeNames.collect { case (s, u) if u eq udt => LocationUtils.toLocation(s) }.asJava

  /** The line (from 0) of the file's namespace declaration, in the text the editor holds; -1 if none. */
  def namespaceLine(uri: String): Int = synchronized {
    texts.getOrElse(path(uri), PathUtils.readFile(path(uri))).split("\n").indexWhere(_.trim.startsWith("namespace"))
  }

  private def publish(result: CompilationResult): Unit = client.foreach { bridge =>
    val byFile = result.errors.groupBy(_.position.sourcePath().map(PathUtils.normalize))
    result.files.foreach { file =>
      bridge.publish(file.toUri.toString, byFile.getOrElse(Some(file), Nil).map { d =>
        new org.eclipse.lsp4j.Diagnostic(LocationUtils.toRange(d.position), d.message(), DiagnosticSeverity.Error, "alfa")
      })
    }
  }
}

/** Sends the server's notifications to the editor. */
class LanguageClientBridge(client: LanguageClient) {
  def publish(uri: String, diagnostics: Seq[org.eclipse.lsp4j.Diagnostic]): Unit =
    client.publishDiagnostics(new PublishDiagnosticsParams(uri, diagnostics.asJava))
}

/** Runs the language server on two streams until the client sends exit; its log goes to standard error. */
object LanguageServerLauncher {
  def run(in: InputStream, out: OutputStream): Unit = {
    val server   = new AlfaLanguageServer(new PrintWriter(System.err, true))
    val launcher = LSPLauncher.createServerLauncher(server, in, out)
    server.connect(launcher.getRemoteProxy)
    launcher.startListening()
    server.getCore.exited.get()
  }
}
