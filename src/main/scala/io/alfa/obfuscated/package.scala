package io.alfa

import org.antlr.v4.runtime.Token
import org.antlr.v4.runtime.tree.TerminalNode

import scala.collection.JavaConverters._

/**
 * The names the code uses for one class under several spellings (shared/DESIGN.md §B), and the
 * readable names of the grammar's rule contexts (§C).
 */
package object obfuscated {
  type LogEntry = Diagnostic
  type GeneratorOptions = CompilationResult
  val CompilerSettings: DisabledFeature = DisabledFeature.MODULE$

  // the generators' names for the logger, the model and its kinds of types
  type GeneratorContext = io.alfa.generators.common.GeneratorContext
  type CompilerContext  = Logger
  type ModelNode        = ModelElement
  type Symbol           = InterfaceDefinition
  type RecordDef        = RecordDefinition
  type Attribute        = KeyDefinition
  type UnionDef         = StructDefinition
  type EntityDef        = ClassDefinition
  type EnumDef          = EnumDefinition
  type ModelService     = PropertyDefinition
  type Diagram          = ModuleNode
  type EnumType         = ModuleNode
  type ModelRecord      = UdtDefinition
  type EntityDescriptor = UdtDefinition
  type TransformerModel = UdtDefinition
  type UdtNode          = UdtDefinition
  type OperationType    = OperatorDefinition
  type Entity           = OperatorDefinition
  type TypeRef          = TypeReference
  type TypeRef2         = TypeReference
  type EnumMemberType   = LibraryMember
  type AliasedUdt       = TestcaseNode
  type ServiceSpec      = PropertyDefinition
  type UnionType        = StructDefinition

  // the documentation writers' names
  type ModelIndex       = io.alfa.core.ModelIndex
  type ElementRef       = UdtRef
  type OptionalType     = WrappedType
  type ConstructorDef   = MethodSignature
  type DataMapping      = OperatorDefinition
  type TransformScope   = EntityQuery.type
  val TransformScope    = EntityQuery

  // the C# writers' names
  type ClassModel           = UdtDefinition
  type UdtDef               = UdtDefinition
  type EntityModel          = ClassDefinition
  type TraitDecl            = InterfaceDefinition
  type ServiceDeclaration   = PropertyDefinition
  type FieldDef             = FieldDescriptor
  type FieldRef             = UdtRef
  type KeyType              = UdtRef
  type DataType             = TypeReference
  type PrimitiveValueType   = ScalarType
  type EnclosedValueType    = WrappedType
  type VectorType           = CollectionType
  type AbstractType         = ParamTypeValue
  type ConcreteWriter       = CSharpEqualityEmitter
  type BuilderWriter        = CSharpBuilderGenerator
  type TypeDescriptorWriter = CSharpTypeGenerator
  val JavaScalaMapping      = scala.collection.JavaConverters

  type NodeBuilder[T]       = ParseTreeVisitorAdapter[T]
  type PatternConstraint    = Identifier
  type Name                 = Identifier
  val PatternConstraints    = Identifier
  type Scope                = Span
  type Modifier             = Modifier.Value
  type Alias                = TypeReference
  type TypeDescriptor       = TypeReference
  type ConstrainedScalarType = ScalarType
  type MapFieldType         = MapType
  type Field                = FieldDescriptor
  type Param                = FieldDescriptor
  type Expression           = DecisionEntry
  type ExpressionSettings   = VisitorEnvironment
  type ExpressionResolver   = ExpressionVisitorImpl
  val ExpressionResolver    = ExpressionVisitorImpl
  type ConditionalExpr      = ConditionExpr
  type NodeVisitor          = ModelVisitor

  // the model's nodes under the names the model visitors use
  type RecordNode     = RecordDefinition
  type KeyNode        = KeyDefinition
  type EntityNode     = ClassDefinition
  type TraitNode      = InterfaceDefinition
  type UnionNode      = StructDefinition
  type EnumNode       = EnumDefinition
  type ServiceNode    = PropertyDefinition
  type LibraryNode    = ModuleDefinition
  type TransformNode  = OperatorDefinition
  type FieldNode      = FieldDefinition
  type MethodArgNode  = MemberEntry
  type AssertNode     = UsageSink
  type EnumDataType   = EnumValueType
  type UdtDataType    = UdtRef
  type EitherDataType = EitherValueType
  type ListDataType   = ListType
  type UnionDataType  = UnionValueType
  type TupleDataType  = TupleValueType
  type SetDataType    = SetType
  type MapDataType    = MapType
  type TypeArgument   = ParamTypeValue
  type NewObjectExpr  = NewInstanceExpression
  type VarRefExpr     = ReferenceExpression
  type LiteralExpr    = Literal
  type MethodCallExpr = MethodCallNode
  val NumberUnits           = ScalarTypes
  val TypeKind              = ScalarTypes

  // the rule contexts that the grammar names twice (a rule and its one labelled alternative)
  type AnnotationListContext = GrammarParser.AnnotationListContext
  type ModifierListContext   = GrammarParser.ModifierListContext
  type AssignmentContext     = GrammarParser.AssignmentContext
  type ElementContext        = GrammarParser.ElementContext
  type TypeSpecContext       = GrammarParser.TypeSpecContext
  type ArgumentContext       = GrammarParser.ArgumentContext
  type PartsContext          = GrammarParser.PartsContext

  implicit class NameOrKeywordTerminals(val ctx: NameOrKeywordContext) extends AnyVal {
    def altTerminal: TerminalNode = ctx.getToken(GrammarParser.ESCAPED_ID, 0)
    def terminal: TerminalNode    = ctx.getToken(GrammarParser.ID, 0)
  }

  implicit class DecisionCells(val ctx: DecisionSyntax) extends AnyVal {
    def nodes: Seq[DecisionCellContext] = ctx.cells.asScala
  }

  implicit class TokenText(val token: Token) extends AnyVal {
    def text: String = token.getText

    /** The text of a string literal without its quotes; other tokens as they are. */
    def unquoted: String = if (token.getType == GrammarParser.STRING) text.substring(1, text.length - 1) else text
  }

  /** The name and value of an argument, which the grammar keeps on its labelled alternative. */
  implicit class ArgumentParts(val ctx: ArgumentContext) extends AnyVal {
    def name: NameNodeContext    = ctx.asInstanceOf[GrammarParser.EightyFifthRuleContext].name
    def value: ExpressionContext = ctx.asInstanceOf[GrammarParser.EightyFifthRuleContext].value
  }

  // rule contexts of Grammar.g4, by their readable names
  type CompilationUnitContext = GrammarParser.FirstRuleContext
  type NamespaceDeclContext = GrammarParser.SecondRuleContext
  type ImportDeclContext = GrammarParser.ThirdRuleContext
  type QualifiedNameContext = GrammarParser.FourthRuleContext
  type NameNodeContext = GrammarParser.FifthRuleContext
  type NameOrKeywordContext = GrammarParser.SixthRuleContext
  type AnnotationUseContext = GrammarParser.EighthRuleContext
  type TypeParamsContext = GrammarParser.TenthRuleContext
  type ClassDeclContext = GrammarParser.EleventhRuleContext
  type FuncDeclContext = GrammarParser.TwelfthRuleContext
  type RecordDeclContext = GrammarParser.ThirteenthRuleContext
  type EntityDeclContext = GrammarParser.FourteenthRuleContext
  type KeyDeclContext = GrammarParser.FifteenthRuleContext
  type TraitDeclContext = GrammarParser.SixteenthRuleContext
  type UnionDeclContext = GrammarParser.SeventeenthRuleContext
  type UntaggedUnionDeclContext = GrammarParser.EighteenthRuleContext
  type EnumDeclContext = GrammarParser.NineteenthRuleContext
  type EnumMemberContext = GrammarParser.TwentiethRuleContext
  type AnnotationDeclContext = GrammarParser.TwentyFirstRuleContext
  type NativeDeclContext = GrammarParser.TwentySecondRuleContext
  type IncludesClauseContext = GrammarParser.TwentyThirdRuleContext
  type ExprListContext = GrammarParser.TwentyFourthRuleContext
  type FieldListContext = GrammarParser.TwentyFifthRuleContext
  type FieldContext = GrammarParser.TwentySixthRuleContext
  type ExprContext = GrammarParser.TwentySeventhRuleContext
  type ScalarTypeExprContext = GrammarParser.TwentyEighthRuleContext
  type ListTypeExprContext = GrammarParser.TwentyNinthRuleContext
  type SetTypeExprContext = GrammarParser.ThirtiethRuleContext
  type MapTypeExprContext = GrammarParser.ThirtyFirstRuleContext
  type OptionalTypeExprContext = GrammarParser.ThirtySecondRuleContext
  type EitherTypeExprContext = GrammarParser.ThirtyThirdRuleContext
  type TupleTypeExprContext = GrammarParser.ThirtyFourthRuleContext
  type WrapperTypeExprContext = GrammarParser.ThirtyFifthRuleContext
  type EnumTypeExprContext = GrammarParser.ThirtySixthRuleContext
  type UnionTypeExprContext = GrammarParser.ThirtySeventhRuleContext
  type UdtTypeExprContext = GrammarParser.ThirtyEighthRuleContext
  type MetaTypeExprContext = GrammarParser.ThirtyNinthRuleContext
  type FunctionTypeExprContext = GrammarParser.FortiethRuleContext
  type TypeArgsContext = GrammarParser.FortyFirstRuleContext
  type ConstraintContext = GrammarParser.FortySecondRuleContext
  type ServiceDeclContext = GrammarParser.FortyThirdRuleContext
  type LibraryDeclContext = GrammarParser.FortyFourthRuleContext
  type LibraryMemberContext = GrammarParser.FortyFifthRuleContext
  type DefinitionContext = GrammarParser.FortySixthRuleContext
  type MemberBlockContext = GrammarParser.FortySeventhRuleContext
  type MethodContext = GrammarParser.FortyEighthRuleContext
  type StepContext = GrammarParser.FortyNinthRuleContext
  type FunctionContext = GrammarParser.FiftiethRuleContext
  type TransformDeclContext = GrammarParser.FiftyFirstRuleContext
  type TestcaseDeclContext = GrammarParser.FiftySecondRuleContext
  type CasesContext = GrammarParser.FiftyThirdRuleContext
  type CaseClauseContext = GrammarParser.FiftyFourthRuleContext
  type OptionalSpecContext = GrammarParser.FiftyFifthRuleContext
  type SetupContext = GrammarParser.FiftySixthRuleContext
  type SuiteContext = GrammarParser.FiftySeventhRuleContext
  type BodyContext = GrammarParser.FiftyEighthRuleContext
  type BlockContext = GrammarParser.FiftyNinthRuleContext
  type DataproductDeclContext = GrammarParser.SixtiethRuleContext
  type ClassContext = GrammarParser.SixtyFirstRuleContext
  type AssertAllContext = GrammarParser.SixtySecondRuleContext
  type StatementContext = GrammarParser.SixtyThirdRuleContext
  type VarDeclContext = GrammarParser.SixtyFifthRuleContext
  type AssignStatementContext = GrammarParser.SixtyEighthRuleContext
  type ReturnStatementContext = GrammarParser.SixtyNinthRuleContext
  type RaiseStatementContext = GrammarParser.SeventiethRuleContext
  type ParallelStatementContext = GrammarParser.SeventyFirstRuleContext
  type ExpressionStatementContext = GrammarParser.SeventySecondRuleContext
  type ExpressionContext = GrammarParser.SeventyThirdRuleContext
  type MathExpressionContext = GrammarParser.SeventyFourthRuleContext
  type EqualityContext = GrammarParser.SeventyFifthRuleContext
  type LogicalExpressionContext = GrammarParser.SeventySixthRuleContext
  type UnaryExpressionContext = GrammarParser.SeventySeventhRuleContext
  type CastExpressionContext = GrammarParser.SeventyEighthRuleContext
  type TypeOfExpressionContext = GrammarParser.SeventyNinthRuleContext
  type FieldAccessExpressionContext = GrammarParser.EightiethRuleContext
  type MethodCallExpressionContext = GrammarParser.EightyFirstRuleContext
  type MethodCallContext = GrammarParser.EightySecondRuleContext
  type CallTargetContext = GrammarParser.EightyThirdRuleContext
  type CallArgsContext = GrammarParser.EightyFourthRuleContext
  type ParamListContext = GrammarParser.EightySixthRuleContext
  type LambdaExpressionContext = GrammarParser.EightySeventhRuleContext
  type NewExpressionContext = GrammarParser.EightyEighthRuleContext
  type EmptyCollection = GrammarParser.EightyNinthRuleContext
  type MapLiteral = GrammarParser.NinetiethRuleContext
  type MapEntryContext = GrammarParser.NinetyFirstRuleContext
  type ExpressionList = GrammarParser.NinetySecondRuleContext
  type FragmentSource = GrammarParser.NinetyThirdRuleContext
  type FieldAssignContext = GrammarParser.NinetyFifthRuleContext
  type IfElseSource = GrammarParser.NinetySixthRuleContext
  type IfElseArgsContext = GrammarParser.NinetySeventhRuleContext
  type DecisionTableContext = GrammarParser.NinetyEighthRuleContext
  type DecisionRuleContext = GrammarParser.NinetyNinthRuleContext
  type DecisionSyntax = GrammarParser.HundredthRuleContext
  type DecisionCellContext = GrammarParser.HundredFirstRuleContext
  type ValueNode = GrammarParser.HundredSecondRuleContext
  type ItemNode = GrammarParser.HundredThirdRuleContext
  type TypedValueNode = GrammarParser.HundredFourthRuleContext
  type ConditionNode = GrammarParser.HundredFifthRuleContext
  type EnumCell = GrammarParser.HundredSixthRuleContext
  type TypedEnumNode = GrammarParser.HundredSeventhRuleContext
  type VarRefExpressionContext = GrammarParser.HundredEighthRuleContext
  type ListExpressionContext = GrammarParser.HundredNinthRuleContext
  type TupleExpressionContext = GrammarParser.HundredTenthRuleContext
  type OptionalExpressionContext = GrammarParser.HundredEleventhRuleContext
  type ParenExpressionContext = GrammarParser.HundredTwelfthRuleContext
  type NumberContext = GrammarParser.HundredThirteenthRuleContext
  type ScalarLiteralContext = GrammarParser.HundredFourteenthRuleContext
  type TemporalLiteralContext = GrammarParser.HundredFifteenthRuleContext
  type LetExpressionContext = GrammarParser.HundredSixteenthRuleContext
}
