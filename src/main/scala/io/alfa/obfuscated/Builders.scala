package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._
import org.antlr.v4.runtime.ParserRuleContext

import scala.collection.JavaConverters._

/** Builds the declarations of one model file. */
class CompilationUnitBuilder(context: Context) extends ParseTreeBuilder[Seq[Declaration]](context) {

  override def visit(ctx: CompilationUnitContext): Seq[Declaration] = {
    val scope = new Scope(Option(ctx.namespaceDecl).map(_.name.getText).getOrElse(""))
    ctx.importDecl.asScala.foreach(i => scope.imports += i.name.getText)
    convertPatterns(context, scope, ctx.children).toList
  }
}

object StatementBuilder {

  /** The text of documentation comments. */
  def docs(list: java.util.List[org.antlr.v4.runtime.Token]): Seq[String] =
    list.asScala.map(_.getText.stripPrefix("/#").stripSuffix("#/").trim)

  /** The modifiers and annotations written in front of a declaration. */
  def modifiers(context: Context, scope: Scope, mods: ModifierListContext, annotations: AnnotationListContext): Modifiers = {
    val resolver = ExpressionVisitorImpl(context, scope, None, DefaultFlags.Default, VisitorEnvironment.default)
    val uses = annotations.annotations.asScala.map { a =>
      val args = Option(a.args).map(_.expressions.asScala.map(resolver.resolve)).getOrElse(Nil)
      AnnotationUse(Identifier(TokenSpan(a.name.start, a.name.stop), a.name.getText), args)
    }
    val values = Option(mods).map(_.mods.asScala.map(m => Modifier.withName(m.getText)))
    Modifiers(values.getOrElse(Nil), uses)
  }
}

/** Builds a declaration from a type declaration, a declaration with members, or a library member. */
class StatementBuilder(context: Context, scope: Scope) extends ParseTreeBuilder[Declaration](context) {
  private val types = new TypeParser(context, scope)

  private def typeParams(c: TypeParamsContext) = if (c == null) Nil else convertNodes(c.params)
  private def includes(c: IncludesClauseContext) = if (c == null) Nil else convertOptionalExprs(types, c.types).get
  private def fields(c: FieldListContext) = convertFieldList(context, c, scope).getOrElse(Nil)
  private def asserts(list: java.util.List[AssertionContext], mods: Modifiers) =
    nodesWithoutErrors(list).map(convertAssertAll(_, scope, null, mods.values))

  def build(ctx: ParserRuleContext): Declaration = ctx match {
    case c: ClassDeclContext =>
      val docs = StatementBuilder.docs(c.docs)
      if (c.extensionDecl != null) convertSuite(c.extensionDecl, scope, null)
      else {
        val mods = StatementBuilder.modifiers(context, scope, c.modifierList, c.annotationList)
        declaration(c.getChild(c.getChildCount - 1).asInstanceOf[ParserRuleContext], docs, mods)
      }
    case c: FuncDeclContext =>
      val mods = StatementBuilder.modifiers(context, scope, c.modifierList, c.annotationList)
      declaration(c.getChild(c.getChildCount - 1).asInstanceOf[ParserRuleContext], StatementBuilder.docs(c.docs), mods)
    case c: LibraryMemberContext => convertClass(c, scope, Nil)
  }

  private def declaration(ctx: ParserRuleContext, docs: Seq[String], mods: Modifiers): UdtDecl = {
    def decl(kind: SymbolKinds.Value, name: SimpleNameContext) =
      UdtDecl(sourceSpan(ctx), kind, convertNode(name), scope, docs, mods)
    ctx match {
      case c: RecordDeclContext =>
        decl(SymbolKinds.record, c.name).copy(typeParams = typeParams(c.typeParams), includes = includes(c.includes),
          fields = fields(c.fields), asserts = asserts(c.asserts, mods))
      case c: EntityDeclContext =>
        decl(SymbolKinds.entity, c.name).copy(typeParams = typeParams(c.typeParams), includes = includes(c.includes),
          fields = fields(c.fields), asserts = asserts(c.asserts, mods),
          keyFields = if (c.keyFields != null) fields(c.fieldList(0)) else Nil,
          key = Option(c.keyRef).map(k => UdtRef(Identifier(sourceSpan(k), k.getText))))
      case c: KeyDeclContext =>
        decl(SymbolKinds.key, c.name).copy(typeParams = typeParams(c.typeParams), includes = includes(c.includes), fields = fields(c.fields))
      case c: TraitDeclContext =>
        decl(SymbolKinds.`trait`, c.name).copy(typeParams = typeParams(c.typeParams), includes = includes(c.includes),
          fields = fields(c.fields), asserts = asserts(c.asserts, mods))
      case c: UnionDeclContext =>
        decl(SymbolKinds.union, c.name).copy(typeParams = typeParams(c.typeParams), fields = fields(c.fields))
      case c: UntaggedUnionDeclContext =>
        val cases = convertOptionalExprs(types, c.alternatives).get
        decl(SymbolKinds.untaggedUnion, c.name).copy(fields = CaseListBuilder.MODULE$.buildCases(cases).map(_.asInstanceOf[FieldDescriptor]))
      case c: EnumDeclContext =>
        decl(SymbolKinds.enumeration, c.name).copy(enumMembers =
          nodesWithoutErrors(c.members).map(m => convertNode(m.name) -> Option(m.lexical).map(_.unquoted)))
      case c: AnnotationDeclContext => decl(SymbolKinds.annotation, c.name).copy(fields = fields(c.fields))
      case c: NativeDeclContext =>
        UdtDecl(sourceSpan(c), SymbolKinds.native, Identifier(sourceSpan(c.name), c.name.getText), scope, docs, mods,
          typeParams(c.typeParams))
      case c: ServiceDeclContext =>
        decl(SymbolKinds.service, c.name).copy(fields = fields(c.formals),
          operations = nodesWithoutErrors(c.ops).map(convertDefinition(scope, _, mods.values)))
      case c: LibraryDeclContext =>
        decl(SymbolKinds.library, c.name).copy(members = nodesWithoutErrors(c.members).map(convertClass(_, scope, mods.values)))
      case c: TransformDeclContext =>
        val output = convertExpr(context, c.output, scope)
        decl(SymbolKinds.transform, c.name).copy(fields = fields(c.inputs), result = Some(output),
          body = Some(convertFunction(c.function, scope, Some(output))))
      case c: TestcaseDeclContext =>
        decl(SymbolKinds.testcase, c.name).copy(target = Some(UdtRef(Identifier(sourceSpan(c.target), c.target.getText))),
          cases = convertCases(context, c.cases, scope),
          members = nodesWithoutErrors(c.members).map(convertClass(_, scope, mods.values)),
          parts = Parts(setup = new SetupBuilder(context, scope).build(c.setup), suite = new SetupBuilder(context, scope).build(c.suite)))
      case c: DataproductDeclContext =>
        decl(SymbolKinds.dataproduct, c.name).copy(includes = convertOptionalExprs(types, c.publish).get,
          consumes = convertOptionalExprs(types, c.consume).getOrElse(Nil))
    }
  }
}

/** Builds a field; its default value is resolved with the field's type expected. */
class FieldBuilder(context: Context, scope: Scope) extends ParseTreeBuilder[FieldDescriptor](context) {

  def build(ctx: FieldDeclContext): FieldDescriptor = {
    val tpe = convertExpr(context, ctx.typeExpr, scope)
    val default = Option(ctx.default_).map(ExpressionVisitorImpl(context, scope, Some(tpe), DefaultFlags.Default, VisitorEnvironment.default).resolve)
    val docs = StatementBuilder.docs(ctx.docs)
    FieldDescriptor(sourceSpan(ctx), Modifiers(Nil, StatementBuilder.modifiers(context, scope, null, ctx.annotationList).annotations),
      fieldName = convertNameOrKeywordNode(ctx.name), dataType = tpe, defaultValue = default,
      declared = if (docs.isEmpty) None else Some(docs.mkString("\n")))
  }
}

/** Builds a lambda parameter; without a written type it has the default type. */
class ParamBuilder(context: Context) extends ParseTreeBuilder[FieldDescriptor](context) {

  def build(ctx: ElementContext): FieldDescriptor = {
    val tpe = Option(ctx.typeSpec).map(t => new TypeParser(context, new Scope("")).parse(t.typeExpression))
    FieldDescriptor(sourceSpan(ctx), fieldName = convertNode(ctx.name), dataType = tpe.getOrElse(DataTypes.defaultType()))
  }
}

/** Builds the let assignments of a setup or suite block. */
class SetupBuilder(context: Context, scope: Scope = new Scope("")) extends ParseTreeBuilder[Seq[Assignment]](context) {

  def build(ctx: ParserRuleContext): Seq[Assignment] = {
    val items = ctx match {
      case null                 => Nil
      case c: SetupBlockContext => c.items.asScala
      case c: SuiteBlockContext => c.items.asScala
    }
    val visitor = new AssignmentVisitor(new AssignmentVisitorHost(context, scope))
    items.map(i => visitor.visitAssignment(i)).toList
  }
}

/** Builds the steps of a block. */
class BodyBuilder(context: Context, scope: Scope) extends ParseTreeBuilder[Seq[Node]](context) {

  def build(ctx: BlockContext): Seq[Node] =
    if (ctx == null) Nil else nodesWithoutErrors(ctx.statements).map(new ActivityBuilder(context, scope, None).build).toList
}

/** Builds a step of a function body; option is the function's result type. */
class ActivityBuilder(context: Context, scope: Scope, option: Option[TypeReference]) extends ParseTreeBuilder[Node](context) {

  private def resolve(ctx: ExpressionContext, expected: Option[TypeReference] = None) =
    ExpressionVisitorImpl(context, scope, expected, DefaultFlags.Default, VisitorEnvironment.default).resolve(ctx)

  private def step(ctx: ParserRuleContext, statement: Expression) = ActivityStep(StepFlow(Seq(sourceSpan(ctx).label), Some(statement)))

  def build(ctx: StatementContext): Node = ctx.getChild(0) match {
    case c: AssignmentContext =>
      step(c, new AssignmentVisitor(new AssignmentVisitorHost(context, scope)).visitAssignment(c))
    case c: VarDeclContext =>
      val element = new ElementVisitor(new ElementVisitorHost(context, scope)).convertContext(c.element)
      step(c, VarDeclExpr(sourceSpan(c), element, Option(c.init).map(resolve(_))))
    case c: ForeachLoopContext =>
      LoopStep(ParamSpec(sourceSpan(c.target), scope, c.target, option, ParamDefaults.fallback), sourceSpan(c))
    case c: AssignStatementContext => step(c, AssignmentExpr(sourceSpan(c), resolve(c.target), resolve(c.value)))
    case c: ReturnStatementContext => step(c, ReturnExpr(sourceSpan(c), Option(c.value).map(resolve(_, option))))
    case c: RaiseStatementContext  => step(c, ThrowExpr(sourceSpan(c), resolve(c.value)))
    case c: ParallelStatementContext =>
      val body = new BodyBuilder(context, scope)
      ConcurrentStep(StepFlow(c.branches.asScala.map(b => sourceSpan(b).label), Some(BlockExpr(sourceSpan(c), c.branches.asScala.flatMap(body.build)))))
    case c: ExpressionStatementContext =>
      resolve(c.expression) match {
        case conditional: Conditional => ActivityStep(conditional)
        case other                    => step(c, other)
      }
  }
}
