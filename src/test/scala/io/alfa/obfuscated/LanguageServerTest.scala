/*
 * Starts the language server in its own thread on two java.nio pipes and connects an lsp4j client
 * to it, then drives the server with LSP requests on temporary model folders. The client's only
 * behaviour is to put published diagnostics on a blocking queue, which the tests read in the order
 * the server sends them. Each session first initializes with the folder as root, then runs the
 * test body, then shuts down and exits, and finally requires the server thread to end within ten
 * seconds.
 */
package io.alfa.obfuscated

import java.lang.reflect.{ InvocationHandler, Method, Proxy }
import java.nio.channels.{ Channels, Pipe }
import java.nio.file.{ Files, Path }
import java.util.concurrent.{ LinkedBlockingQueue, TimeUnit }

import org.eclipse.lsp4j._
import org.eclipse.lsp4j.launch.LSPLauncher
import org.eclipse.lsp4j.services.{ LanguageClient, LanguageServer }
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._
import scala.sys.process._

class LanguageServerTest {
  /**
   * JUnit makes a new test instance for each test, so each test gets a fresh queue.
   */
  private val diagnostics = new LinkedBlockingQueue[PublishDiagnosticsParams]

  /** Runs the server as `alfa lsp` does, on piped streams, with the folder as the workspace; shuts it down after. */
  private def session(dir: Path)(body: LanguageServer => Unit): Unit = {
    // java.nio pipes: java.io's piped streams break when a thread that wrote to them ends.
    val (toServer, toClient) = (Pipe.open(), Pipe.open())
    // The server reads from toServer's source and writes to toClient's sink, and the client below
    // uses the opposite ends of the two pipes.
    val thread = new Thread(() =>
      LanguageServerLauncher.run(Channels.newInputStream(toServer.source), Channels.newOutputStream(toClient.sink)))
    thread.start()
    // A dynamic proxy implements every LanguageClient method. Each call returns null, and only
    // publishDiagnostics has an effect: it queues its argument.
    val client = Proxy.newProxyInstance(getClass.getClassLoader, Array(classOf[LanguageClient]), new InvocationHandler {
      def invoke(proxy: Any, m: Method, args: Array[AnyRef]): AnyRef = {
        if (m.getName == "publishDiagnostics") diagnostics.put(args(0).asInstanceOf[PublishDiagnosticsParams])
        null
      }
    }).asInstanceOf[LanguageClient]
    // startListening reads the server's messages on a background thread, so the requests below can
    // wait on their futures.
    val launcher = LSPLauncher.createClientLauncher(client, Channels.newInputStream(toClient.source), Channels.newOutputStream(toServer.sink))
    launcher.startListening()
    val server = launcher.getRemoteProxy
    val init   = new InitializeParams
    init.setRootUri(dir.toUri.toString)
    // Each request waits at most 30 seconds; past that, get throws a TimeoutException and the test
    // fails.
    server.initialize(init).get(30, TimeUnit.SECONDS)
    body(server)
    server.shutdown().get(30, TimeUnit.SECONDS)
    server.exit()
    // exit ends the server loop. The join and the isAlive check fail the test if the thread is
    // still running ten seconds later.
    thread.join(10000)
    assertFalse(thread.isAlive)
  }

  /**
   * poll returns null after 60 seconds without a publication, and getDiagnostics then throws and
   * fails the test.
   */
  private def nextDiagnostics: Seq[org.eclipse.lsp4j.Diagnostic] = diagnostics.poll(60, TimeUnit.SECONDS).getDiagnostics.asScala

  @Test def theServerOutlinesTheModelAndPublishesItsProblems(): Unit = {
    // Replacing the text with itself gives an unchanged copy of the example in a fresh folder.
    val dir  = Examples.shopWith("entity Customer", "entity Customer")
    val file = dir.resolve("shop.alfa")
    val uri  = file.toUri.toString
    val text = new String(Files.readAllBytes(file))
    session(dir) { server =>
      val docs = server.getTextDocumentService
      docs.didOpen(new DidOpenTextDocumentParams(new TextDocumentItem(uri, "alfa", 1, text)))
      assertEquals(Nil, nextDiagnostics)
      // documentSymbol answers with Eithers, and getRight takes the hierarchical DocumentSymbol,
      // which has children.
      val symbols = docs.documentSymbol(new DocumentSymbolParams(new TextDocumentIdentifier(uri))).get.asScala.map(_.getRight)
      val customer = symbols.find(_.getName == "Customer").get
      assertEquals(Seq("Name", "Home", "Tags", "Scores", "Since"), customer.getChildren.asScala.map(_.getName))
      assertTrue(symbols.exists(_.getName == "Order"))

      def change(version: Int, text: String): Unit = docs.didChange(new DidChangeTextDocumentParams(
        new VersionedTextDocumentIdentifier(uri, version), List(new TextDocumentContentChangeEvent(text)).asJava))
      // The misspelled keyword must give exactly one problem, placed on the line of the entity
      // declaration.
      change(2, text.replace("entity Customer", "entty Customer"))
      val problems = nextDiagnostics
      assertEquals(1, problems.size)
      assertEquals(text.split("\n").indexWhere(_.startsWith("entity Customer")), problems.head.getRange.getStart.getLine)
      // Restoring the text must publish an empty list, which clears the earlier problem.
      change(3, text)
      assertEquals(Nil, nextDiagnostics)
      // The hover is asked at the position where the syntax error started, which is on the
      // restored entity declaration.
      val hover = docs.hover(new HoverParams(new TextDocumentIdentifier(uri), problems.head.getRange.getStart)).get
      assertEquals("entity com.acme.shop.Customer", hover.getContents.getRight.getValue)
    }
  }

  @Test def theServerFindsTypesWhereTheyAreDeclaredAndNamed(): Unit = {
    val dir = Examples.model("enum D { A B }\nrecord R { F : D\n  Rs : list<R> }\nservice S { get(r : R) : D }\n")
    val uri = dir.resolve("m.alfa").toUri.toString
    session(dir) { server =>
      val docs = server.getTextDocumentService
      docs.didOpen(new DidOpenTextDocumentParams(new TextDocumentItem(uri, "alfa", 1, new String(Files.readAllBytes(dir.resolve("m.alfa"))))))
      assertEquals(Nil, nextDiagnostics)
      val file = new TextDocumentIdentifier(uri)
      def definition(line: Int, column: Int) =
        docs.definition(new DefinitionParams(file, new Position(line, column))).get.getLeft.asScala.map(_.getRange.getStart.getLine)
      assertEquals(Seq(1), definition(2, 15))
      assertEquals(Nil, definition(2, 11))
      def references(declaration: Boolean) = docs.references(new ReferenceParams(file, new Position(2, 7),
        new ReferenceContext(declaration))).get.asScala.map(_.getRange.getStart.getLine)
      assertEquals(Seq(3, 4), references(false))
      assertEquals(Seq(2, 3, 4), references(true))
      // Completion offers the declared types: an enum comes with the kind Enum, a record with
      // Class, and a service with Interface.
      assertEquals(Seq("D" -> CompletionItemKind.Enum, "R" -> CompletionItemKind.Class, "S" -> CompletionItemKind.Interface),
        docs.completion(new CompletionParams(file, new Position(0, 0))).get.getLeft.asScala.map(i => i.getLabel -> i.getKind))
      assertEquals(Seq(2 -> 3), docs.foldingRange(new FoldingRangeRequestParams(file)).get.asScala.map(r => r.getStartLine -> r.getEndLine))
      val lenses = docs.codeLens(new CodeLensParams(file)).get.asScala
      assertEquals(Seq("alfa.generateDocs", "alfa.generatePython"), lenses.map(_.getCommand.getCommand))
      assertTrue(lenses.forall(l => l.getRange.getStart.getLine == 0 && l.getCommand.getArguments.asScala == Seq(new com.google.gson.JsonPrimitive(dir.toString))))
    }
  }

  @Test def theDocsCommandWritesTheSiteOrAnswersTheFirstError(): Unit = {
    val good = Examples.shopWith("entity Customer", "entity Customer")
    val bad  = Examples.shopWith("entity Customer", "entty Customer")
    session(good) { server =>
      // executeCommand returns a future, and its result is compared as text.
      def docs(dir: Path) = server.getWorkspaceService.executeCommand(
        new ExecuteCommandParams("alfa.generateDocs", List[AnyRef](dir.toString).asJava)).get.toString
      val index = good.resolve("generated/docs/index.html")
      assertEquals(s"Documentation generation completed.\nGenerated to:\n$index", docs(good))
      assertTrue(Files.exists(index))
      val answer = docs(bad)
      // The answer counts the errors and shows the first one as file:line:column; the bad folder
      // must get no generated folder.
      assertTrue(answer, answer.startsWith(s"1 Errors Found in Alfa files in $bad, cannot generate documentation") &&
        answer.contains("shop.alfa:13:0 Syntax error"))
      assertFalse(Files.exists(bad.resolve("generated")))
    }
  }

  @Test def pythonHasADataclassPerRecordAndAnEnumPerEnum(): Unit = {
    val (code, out) = Examples.generate(Examples.shop, "python")
    assertEquals(0, code)
    // The module's name is the namespace with its dots replaced by underscores.
    val module = Examples.read(out, "com_acme_shop.py")
    assertTrue(module, module.contains("@dataclass\nclass Customer:\n    CreatedBy: str\n") &&
      module.contains("class Status(Enum):\n    Open = \"Open\"\n") && module.contains("    Lines: List[Tuple[str, int]]\n"))
    // python3 runs with out as its working directory, so the module is imported by its file name;
    // exit status 0 means the import succeeded.
    assertEquals(0, Process(Seq("python3", "-c", "import com_acme_shop"), out.toFile).!)
  }
}
