package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.core.{ CompilerContext, Context }
import org.antlr.v4.runtime.{ CharStreams, CommonTokenStream }

/** Reads every model file below a folder. */
class AlfaCompiler(env: Logger) {

  def getEnvironment(): Logger = env

  def compile(root: Path): Context = {
    val context = new CompilerContext(env)
    PathUtils.listFiles(root, "alfa").foreach(parse(context, _))
    context
  }

  /** Parses one file; its syntax errors go to the context. */
  def parse(context: Context, file: Path): CompilationUnitContext = {
    env.debug(s"Parsing $file")
    val listener = new SyntaxErrorListener(context, file)
    val lexer    = new GrammarLexer(CharStreams.fromPath(file))
    lexer.removeErrorListeners()
    lexer.addErrorListener(listener)
    val parser = new GrammarParser(new CommonTokenStream(lexer))
    parser.removeErrorListeners()
    parser.addErrorListener(listener)
    parser.firstRule()
  }
}
