package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._
import org.antlr.v4.runtime.{ CharStreams, CommonTokenStream }

/** Reads every model file below a folder. */
class AlfaCompiler(env: Logger) {

  def getEnvironment(): Logger = env

  /**
   * Parses, builds and resolves every model file below root (the files whose extension is suffix);
   * a file in texts is read from there instead of from disk, as an editor holds it. A model without errors must come out
   * fully resolved: NodeStateChecker throws on any node that did not.
   */
  def compile(root: Path): CompilationResult = compile(root, "alfa", Map())

  def compile(root: Path, suffix: String, texts: Map[Path, String]): CompilationResult = {
    val context      = new io.alfa.core.CompilerContext(env)
    // a file with syntax errors is not built: its parse tree is incomplete
    val files        = PathUtils.listFiles(root, suffix)
    val declarations = files.flatMap { file =>
      val reported = context.diagnostics.size
      val tree     = parse(context, file, texts.get(file))
      if (context.diagnostics.size > reported) Nil else new CompilationUnitBuilder(context).visit(tree)
    }
    declarations.foreach {
      case d: UdtDecl   => env.debug(s"${d.kind} ${d.fullName}: ${d.fields.size} fields")
      case d: ClassDecl => env.debug(s"extension ${d.name.text}")
      case _            =>
    }
    val definitions = new ModelResolver(context).resolve(declarations)
    val tracker     = new StatusTracker
    ModelWalker.walk(definitions, tracker)
    val result = new CompilationResult(declarations, definitions, context.diagnostics, tracker.isFlagged, files)
    if (!result.hasErrors()) ModelWalker.walk(result, new NodeStateChecker())
    result
  }

  /** Parses one file; its syntax errors go to the context. */
  def parse(context: Context, file: Path, text: Option[String] = None): CompilationUnitContext = {
    env.debug(s"Parsing $file")
    val listener = new SyntaxErrorListener(context, file)
    val lexer    = new GrammarLexer(text.fold(CharStreams.fromPath(file))(CharStreams.fromString(_, file.toString)))
    lexer.removeErrorListeners()
    lexer.addErrorListener(listener)
    val parser = new GrammarParser(new CommonTokenStream(lexer))
    parser.removeErrorListeners()
    parser.addErrorListener(listener)
    parser.compilationUnit()
  }
}
