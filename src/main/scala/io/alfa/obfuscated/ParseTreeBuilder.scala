/*
 * Turns ANTLR parse-tree contexts from GrammarParser into the syntax model: identifiers, number
 * literals, field and parameter descriptors, functions, class, definition and usage nodes, with
 * spans built from the contexts' tokens. The companion object holds the error tests, and
 * subclasses of the abstract visitor call the protected convert methods. Those methods hand
 * sub-trees to helper builders such as ParamBuilder, FieldBuilder, StatementBuilder, BodyBuilder,
 * SetupBuilder, TypeParser and ActivityBuilder. List conversions drop elements whose own rule
 * context recorded a parse exception. Bad input is reported to the shared Context as a Diagnostic,
 * and the method then returns None or a fallback value instead of throwing.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._
import org.antlr.v4.runtime.tree.{ParseTree, TerminalNode}
import org.antlr.v4.runtime.{ParserRuleContext, Token}

import scala.collection.JavaConverters._

object ParseTreeBuilder {
  /**
   * A rule context is erroneous if its own exception is set or, through builder.hasError, any
   * descendant's is. Terminal nodes never count. The two methods recurse into each other over the
   * whole subtree, and exists stops at the first failing child.
   */
  def isErroneous(
      builder: ParseTreeBuilder[_],
      tree: ParseTree
  ): Boolean = {
    tree match {
      case rule: ParserRuleContext =>
        if (rule.exception != null) true
        else builder.hasError(rule)
      case _ => false
    }
  }

  def isClassDeclNode(tree: ParseTree): Boolean = tree.isInstanceOf[ClassDeclContext]
  def isFuncDeclNode(tree: ParseTree): Boolean = tree.isInstanceOf[FuncDeclContext]
  /**
   * Checks only the node itself, so nodesWithoutErrors keeps a node whose exception lies deeper in
   * its subtree.
   */
  def hasNoException: ParserRuleContext => Boolean = _.exception == null
}

abstract class ParseTreeBuilder[T](context: Context) extends ParseTreeVisitorAdapter[T] {

  /**
   * A null context, or a rule with no children, counts as error-free.
   */
  def hasError(ruleContext: ParserRuleContext): Boolean = {
    if (ruleContext != null && ruleContext.children != null) {
      val predicate = ParseTreeBuilder.isErroneous(this, _: ParseTree)
      ruleContext.children.asScala.exists(predicate)
    } else false
  }

  @scala.annotation.nowarn("msg=Unreachable case")
  private def convertNameOrKeyword(nameOrKeyword: NameOrKeywordContext) = {
    // The alternatives are tried in order: nameNode, then altTerminal, then terminal, and the
    // first non-null one wins. None of them passes through NameConverter, so the text is kept
    // exactly as written.
    nameOrKeyword match {
      case ctx: NameOrKeywordContext if ctx.nameNode != null =>
        Identifier.create(sourceSpan(ctx.nameNode), ctx.nameNode.getText)

      case ctx: NameOrKeywordContext if ctx.altTerminal != null =>
        Identifier.create(tokenSpan(ctx.altTerminal.getSymbol), ctx.altTerminal.toString)

      case ctx: NameOrKeywordContext if ctx.terminal != null =>
        Identifier.create(tokenSpan(ctx.terminal.getSymbol), ctx.terminal.toString)

      // none of the alternatives matched, so the token is a reserved keyword
      case keyword =>
        val span = sourceSpan(keyword)
        // The hint depends on the label's length. For a label "class" (5 chars) it reads ". Rename
        // to `class` to escape using `". For "if" (2 chars) it reads " 'if'".
        val suggest = span.label match {
          case kw if kw.length > 2 => s". Rename to `$kw` to escape using `"
          case kw                  => s" '$kw'"
        }
        context.report(
          Diagnostic(
            span,
            ParseProblem,
            List.empty,
            s"Keyword in use on or before this token$suggest"
          )
        )
        // An identifier is still returned after reporting, so conversion of the enclosing tree can
        // continue.
        Identifier.create(span, span.label)
    }
  }

  protected def convertNameNode(
      nameNode: SimpleNameContext
  ) = {
    // The name is the span's label as written, not run through NameConverter.
    val span = tokenSpan(nameNode.nameToken)
    Identifier.create(span, span.label)
  }

  /**
   * The lower bound lets callers widen the result, for example to a supertype of Identifier inside
   * an Option.
   */
  protected def convertNode[N >: Identifier](nameNode: SimpleNameContext): N =
    convertNameNode(nameNode)

  protected def convertHead(head: SimpleNameContext): Identifier = convertNode(head)

  protected def convertNodeOptional[N >: Identifier](
      nameNode: SimpleNameContext
  ): Option[N] =
    if (nameNode == null) None else Some(convertNode(nameNode))

  protected def convertTokenOptional(
      token: Token
  ): Option[Identifier] =
    if (token == null) None else Some(convertToken(token))

  /**
   * A null context gives None without a diagnostic. The literal is always given the integer scalar
   * type and keeps the digit text next to its parsed value.
   */
  def parseNumber(number: NumberContext): Option[NumberLiteral] =
    if (number == null) None
    else {
      try {
        Some(
          NumberLiteral(
            None,
            NumericLexeme(ScalarType(ScalarTypes.integerType), Integer.parseInt(number.digits.getText), sourceSpan(number), number.digits.getText)
          )
        )
      } catch {
        // parseInt throws for text outside the Int range, for example "2147483648". The error
        // becomes a "Failed to parse number" diagnostic and the result is None.
        case _: Exception =>
          context.report(
            Diagnostic(
              sourceSpan(number),
              ParseProblem,
              List.empty,
              "Failed to parse number"
            )
          )
          None
      }
    }

  protected def convertTokenToIdentOptional(
      token: Token
  ): Option[Identifier] =
    if (token == null) None
    else {
      Some(
        Identifier
          .create(tokenSpan(token), NameConverter.convert(token.getText))
      )
    }

  /**
   * Unlike the name-node conversions, the token text is normalised through NameConverter.
   */
  protected def convertToken(token: Token): Identifier =
    Identifier.create(tokenSpan(token), NameConverter.convert(token.getText))

  protected def convertNameOrKeywordNode(
      nameOrKeyword: NameOrKeywordContext
  ): Identifier = convertNameOrKeyword(nameOrKeyword)

  protected def convertTerminal(node: TerminalNode): Identifier =
    Identifier.create(
      terminalSpan(node),
      NameConverter.convert(node.getText)
    )

  /**
   * Null gives Nil. One ParamBuilder serves every parameter, and parameters with a recorded
   * exception are skipped.
   */
  protected def convertParams(paramList: ParamListContext): collection.Seq[FieldDescriptor] = {
    if (paramList == null) Nil
    else {
      val builder = new ParamBuilder(context)
      nodesWithoutErrors(paramList.params).map(builder.build)
    }
  }

  protected def convertNodes(
      list: java.util.List[SimpleNameContext]
  ): collection.Seq[Identifier] =
    nodesWithoutErrors(list).map(convertNode)

  /**
   * The context parameter shadows the class's field, so the FieldBuilder reports to the Context
   * passed in. An absent list gives None, while a present but empty one gives Some(Nil).
   */
  protected def convertFieldList(
      context: Context,
      fieldList: FieldListContext,
      scope: Scope
  ): Option[collection.Seq[FieldDescriptor]] =
    if (fieldList == null) None
    else {
      val builder = new FieldBuilder(context, scope)
      Some(nodesWithoutErrors(fieldList.fields).map(builder.build))
    }

  protected def asSeq[U](list: java.util.List[U]): collection.Seq[U] = {
    if (list == null) Nil
    else list.asScala
  }

  /**
   * Treats a null list as empty and keeps the source order of the surviving elements.
   */
  protected def nodesWithoutErrors[U <: ParserRuleContext](
      list: java.util.List[U]
  ): collection.Seq[U] = {
    val items: collection.Seq[U] =
      if (list == null) Nil
      else list.asScala

    items.filter(ParseTreeBuilder.hasNoException)
  }

  protected def convertOptionalExprs(
      parser: TypeParser,
      exprList: TypeExpressionListContext
  ): Option[collection.Seq[TypeReference]] = {
    if (exprList == null) None
    else {
      Some(nodesWithoutErrors(exprList.exprs).map(parser.parse))
    }
  }

  protected def convertPatterns(
      context: Context,
      scope: Scope,
      list: java.util.List[ParseTree]
  ): collection.Seq[Declaration] = {
    val builder = new StatementBuilder(context, scope)
    // The list is scanned twice, so every class declaration comes before every function
    // declaration, whatever their order in the source. Other node kinds are dropped, and exception
    // status is not checked here.
    asSeq(list)
      .filter(ParseTreeBuilder.isClassDeclNode)
      .map(_.asInstanceOf[ClassDeclContext])
      .map(builder.build) ++
      asSeq(list)
        .filter(ParseTreeBuilder.isFuncDeclNode)
        .map(_.asInstanceOf[FuncDeclContext])
        .map(builder.build)
  }

  protected def convertSetup(
      context: Context,
      setup: SetupBlockContext
  ) = {
    val setupItems = new SetupBuilder(context).build(setup)
    Parts(setup = setupItems)
  }

  /**
   * The result is assembled from the body content, the body's setup block and the separate suite
   * block. The suite may be null, as convertCases passes it.
   */
  protected def convertBody(
      context: Context,
      scope: Scope,
      body: BodyWithSetupContext,
      suite: SuiteBlockContext
  ) = {
    val bodyBuilder = new BodyBuilder(context, scope)
    val setupBuilder = new SetupBuilder(context)
    val content = body.content
    val setup = body.setup
    Parts(
      bodyBuilder.build(content),
      setupBuilder.build(setup),
      setupBuilder.build(suite)
    )
  }

  protected def convertExpr(
      context: Context,
      expr: TypeExpressionContext,
      scope: Scope
  ) = new TypeParser(context, scope).parse(expr)

  protected def convertCases(
      context: Context,
      casesContext: TestCasesContext,
      scope: Scope
  ) = {
    if (casesContext == null) Nil
    else {
      val parser = new TypeParser(context, scope)
      // One TypeParser is shared across all cases. A case without a body is parsed with None for
      // its parts.
      nodesWithoutErrors(casesContext.cases).map { caseContext =>
        val parts = if (caseContext.body != null) {
          Some(convertBody(context, scope, caseContext.body, null))
        } else {
          None
        }

        parser.parseWith(caseContext.spec, parts)
      }
    }
  }

  protected def convertFunction(
      functionContext: TransformBodyContext,
      scope: Scope,
      option: Option[TypeReference]
  ): FunctionDef = {
    val focus = sourceSpan(functionContext)
    // Null activities give a function with no nested activities.
    val nested = if (functionContext.activities != null) {
      val builder = new ActivityBuilder(context, scope, option)
      nodesWithoutErrors(functionContext.activities).map(builder.build)
    } else {
      Nil
    }
    FunctionDef(focus, nested, option)
  }

  protected def convertMethod(
      method: ImplementationContext,
      scope: Scope,
      option: Option[TypeReference]
  ): FunctionDef = {

    val focus = sourceSpan(method)
    val builder = new ActivityBuilder(context, scope, option)
    // Requires a non-null activities list. Activities take precedence over a step. With neither,
    // the function is empty. Otherwise it holds one LoopStep built from the step's target with
    // fallback defaults.
    if (method.activities.size() > 0) {
      val nested = nodesWithoutErrors(method.activities).map(builder.build)

      FunctionDef(focus, nested, option)
    } else if (method.step == null) {
      FunctionDef(focus, Nil, option)
    } else {
      val target = method.step.target
      val paramSpec = ParamSpec(sourceSpan(target), scope, target, option, ParamDefaults.fallback)
      val loopStep = LoopStep(paramSpec, sourceSpan(method.step))

      FunctionDef(focus, Seq(loopStep), option)
    }
  }

  protected def convertClass(
      member: LibraryMemberContext,
      scope: Scope,
      modifiers: collection.Seq[Modifier]
  ): LibraryMember = {
    val focus = sourceSpan(member)
    // The definition is converted first because its ref becomes the result type passed to
    // convertMethod.
    val definition = convertDefinition(scope, member.definition, modifiers)
    val method = convertMethod(member.method, scope, Some(definition.ref))

    LibraryMember(focus, definition, method)
  }

  protected def convertSuite(
      classContext: ExtensionDeclContext,
      scope: Scope,
      suite: SuiteBlockContext
  ): ClassDecl = {
    val focus = sourceSpan(classContext)
    val parts = convertBody(context, scope, classContext.body, suite)
    val name = convertNode(classContext.name)
    // One visitor with the default environment converts both the leading and the trailing
    // expression lists.
    val visitor = new ExpressionSequenceVisitorImpl(context, scope, None, VisitorEnvironment.default)
    val leading = visitor.toExpressionList(classContext.leadingExprs)
    val trailing = visitor.toExpressionList(classContext.trailingExprs)
    val constructor = ConstructorResolution(
      scope = scope,
      name = convertNameNode(classContext.constructorName)
    )

    ClassDecl(
      focus,
      parts,
      name,
      classContext.qualifier != null,
      classContext.modifier != null,
      leading,
      constructor,
      trailing
    )
  }

  protected def convertAssertAll(
      assertAll: AssertionContext,
      scope: Scope,
      suite: SuiteBlockContext,
      modifiers: collection.Seq[Modifier]
  ): UsageSink = {
    val focus = sourceSpan(assertAll)
    val parts = convertBody(context, scope, assertAll.body, suite)
    val name = convertNode(assertAll.name)
    val unitType = DataTypes.unit
    val header =
      // A header subject is taken only when the keyword text is exactly "assertAll"; any other
      // keyword leaves it None.
      if (assertAll.keyword.getText == "assertAll") Some(convertNode(assertAll.subject)) else None
    // The method is converted with the unit type as its result type.
    val function = convertMethod(assertAll.method, scope, Some(unitType))

    val usage = UsageSink(focus, parts, name, function, header, modifiers)
    // Each call records the usage in the context before returning it, so converting the same node
    // twice records it twice.
    context.usages.record(usage)
    usage
  }

  protected def convertDefinition(
      scope: Scope,
      definition: MemberSignatureContext,
      modifiers: collection.Seq[Modifier]
  ): DefinitionSpec = {
    val focus = sourceSpan(definition)
    val parts = convertBody(context, scope, definition.body, definition.suite)
    val name = convertNode(definition.name)
    val fields = convertFieldList(context, definition.fields, scope)
    val builder = new StatementBuilder(context, scope)
    val members =
      // Missing members give Nil. Members with a recorded exception are skipped.
      if (definition.members == null) Nil
      else nodesWithoutErrors(definition.members.functions).map(builder.build)

    DefinitionSpec(
      focus,
      parts,
      name,
      fields,
      None,
      members,
      new TypeParser(context, scope).parse(definition.typeExpr),
      modifiers
    )
  }

  protected def convertOptionalSpec(
      spec: OptionalSpecContext,
      scope: Scope
  ): Option[ConstructorResolution] = {
    if (spec == null) None
    else {
      val typeParser = new TypeParser(context, scope)
      // The spec is parsed with the TypeParser's own default parts, and a null spec gives None.
      Some(typeParser.parseWith(spec, typeParser.defaults()))
    }
  }

  protected def sourceSpan(ruleContext: ParserRuleContext): SourceSpan =
    // The span covers the tokens from the rule's first to its last.
    TokenSpan(ruleContext.start, ruleContext.stop)

  protected def terminalSpan(node: TerminalNode): TokenSpan =
    TokenSpan(node.getSymbol)

  protected def tokenSpan(token: Token): SourceSpan = TokenSpan(token)

  protected def spanBetween(first: Token, last: Token): SourceSpan =
    TokenSpan(first, last)

  protected def castContext[T <: AnyRef](
      context: Context,
      c: Class[T],
      ruleContext: ParserRuleContext
  ): Option[T] = {
    // The check uses the runtime class, so subclasses of c also pass. On a mismatch, an
    // InvalidUnit diagnostic names both the expected and the actual simple class names, and the
    // result is None.
    if (c.isAssignableFrom(ruleContext.getClass)) {
      Some(ruleContext.asInstanceOf[T])
    } else {
      context.report(
        Diagnostic(
          sourceSpan(ruleContext),
          InvalidUnit,
          List.empty,
          c.getSimpleName,
          ruleContext.getClass.getSimpleName
        )
      )

      None
    }
  }

  protected def castNode[T <: AnyRef](
      context: Context,
      c: Class[T],
      expr: Expression
  ): Option[T] = {
    // Same check as castContext, but the error is placed at the expression's own span.
    if (c.isAssignableFrom(expr.getClass)) {
      Some(expr.asInstanceOf[T])
    } else {
      context.report(
        Diagnostic(
          expr.span,
          InvalidUnit,
          List.empty,
          c.getSimpleName,
          expr.getClass.getSimpleName
        )
      )

      None
    }
  }
}
