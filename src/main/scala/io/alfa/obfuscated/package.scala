package io.alfa

import org.antlr.v4.runtime.Token
import org.antlr.v4.runtime.tree.TerminalNode

import scala.collection.JavaConverters._

/**
 * The names the code uses for one class under several spellings, and readers of the grammar's
 * parse tree.
 */
package object obfuscated {
  type GeneratorOptions = CompilationResult
  val CompilerSettings: DisabledFeature = DisabledFeature.MODULE$

  // the generators' names for the logger, the model and its kinds of types
  type GeneratorContext = io.alfa.generators.common.GeneratorContext
  type ModelNode        = ModelElement
  type Symbol           = TraitDefinition
  type RecordDef        = RecordDefinition
  type Attribute        = KeyDefinition
  type UnionDef         = UnionDefinition
  type EntityDef        = EntityDefinition
  type EnumDef          = EnumDefinition
  type ModelService     = ServiceDefinition
  type Diagram          = LibraryNode
  type EnumType         = LibraryNode
  type ModelRecord      = UdtDefinition
  type EntityDescriptor = UdtDefinition
  type TransformerModel = UdtDefinition
  type UdtNode          = UdtDefinition
  type OperationType    = TransformDefinition
  type Entity           = TransformDefinition
  type EnumMemberType   = LibraryMember
  type AliasedUdt       = TestcaseNode
  type ServiceSpec      = ServiceDefinition
  type UnionType        = UnionDefinition

  // the documentation writers' names
  type ModelIndex       = io.alfa.core.ModelIndex
  type ElementRef       = UdtRef
  type OptionalType     = WrappedType
  type ConstructorDef   = MethodSignature
  type DataMapping      = TransformDefinition
  type TransformScope   = EntityQuery.type
  val TransformScope    = EntityQuery

  // the C# writers' names
  type ClassModel           = UdtDefinition
  type UdtDef               = UdtDefinition
  type EntityModel          = EntityDefinition
  type TraitDecl            = TraitDefinition
  type ServiceDeclaration   = ServiceDefinition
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

  type Modifier             = Modifier.Value

  // the model's nodes under the names the model visitors use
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

  implicit class NameOrKeywordTerminals(val ctx: GrammarParser.NameOrKeywordContext) extends AnyVal {
    def altTerminal: TerminalNode = ctx.getToken(GrammarParser.ESCAPED_ID, 0)
    def terminal: TerminalNode    = ctx.getToken(GrammarParser.ID, 0)
  }

  implicit class DecisionCells(val ctx: GrammarParser.DecisionCellsContext) extends AnyVal {
    def nodes: Seq[GrammarParser.DecisionCellContext] = ctx.cells.asScala
  }

  implicit class TokenText(val token: Token) extends AnyVal {
    def text: String = token.getText

    /** The text of a string literal without its quotes; other tokens as they are. */
    def unquoted: String = if (token.getType == GrammarParser.STRING) text.substring(1, text.length - 1) else text
  }
}
