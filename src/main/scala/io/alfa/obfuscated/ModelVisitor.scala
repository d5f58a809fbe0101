/*
 * Defines the callbacks for walking a model. A visitor subclass overrides enter and exit for the
 * node kinds it needs, and ModelWalker calls them in order: it enters a node, walks its children
 * unless enter returned Skip, then exits it. Every default enter returns Continue and every
 * default exit does nothing, so a visitor with no overrides walks the whole model and changes
 * nothing. Overloads are chosen by the static type at each call, which is why ModelWalker matches
 * on a node's kind before calling.
 */
package io.alfa.obfuscated

/**
 * ModelWalker compares these values only against Skip, so Continue, Flagged and Clear all let the
 * children be visited.
 */
object StatusValues extends Enumeration {
  type StatusValue = Value
  val Continue, Skip, Flagged, Clear = Value
}

/** The results of enter, under the names the Java visitors use. */
object VisitResult {
  /**
   * Only two of the four values get method names here; Flagged and Clear have none.
   */
  def continueVisit(): StatusValues.Value = StatusValues.Continue
  def skipChildren(): StatusValues.Value  = StatusValues.Skip
}

/** Visits the nodes of a model: what enter returns decides whether the node's children are visited. */
class ModelVisitor {
  import StatusValues._

  /**
   * ModelWalker builds one RootNode around the definition list of each walk; returning Skip here
   * visits no definition, but exit still runs.
   */
  def enter(node: RootNode): StatusValue = Continue
  def exit(node: RootNode): Unit = ()
  def enter(node: DataproductNode): StatusValue = Continue
  def exit(node: DataproductNode): Unit = ()
  def enter(node: EnumDefinition): StatusValue = Continue
  def exit(node: EnumDefinition): Unit = ()
  def enter(node: TypeDefNode): StatusValue = Continue
  def exit(node: TypeDefNode): Unit = ()
  def enter(node: NativeTypeNode): StatusValue = Continue
  def exit(node: NativeTypeNode): Unit = ()
  def enter(node: TestcaseNode): StatusValue = Continue
  def exit(node: TestcaseNode): Unit = ()
  def enter(node: ImportNode): StatusValue = Continue
  def exit(node: ImportNode): Unit = ()
  /**
   * Delegates to the NamespaceDefinition overload, so overriding that one alone also covers
   * NamespaceNode; overriding this one as well cuts the link.
   */
  def enter(node: NamespaceNode): StatusValue = enter(node: NamespaceDefinition)
  def exit(node: NamespaceNode): Unit = ()
  /**
   * No exit overload takes a NamespaceDefinition.
   */
  def enter(node: NamespaceDefinition): StatusValue = Continue
  /**
   * Same delegation as for namespaces: AnnotationNode falls back to the AnnotationDefinition
   * enter, which has no exit of its own.
   */
  def enter(node: AnnotationNode): StatusValue = enter(node: AnnotationDefinition)
  def exit(node: AnnotationNode): Unit = ()
  def enter(node: AnnotationDefinition): StatusValue = Continue
  /**
   * A synthetic key built for an entity is entered here while the walker is inside that entity,
   * after its fields, methods and asserts.
   */
  def enter(node: KeyDefinition): StatusValue = Continue
  def exit(node: KeyDefinition): Unit = ()
  def enter(node: FragmentNode): StatusValue = Continue
  def exit(node: FragmentNode): Unit = ()
  def enter(node: TraitDefinition): StatusValue = Continue
  def exit(node: TraitDefinition): Unit = ()
  /**
   * MethodNode falls back to the MethodDefinition enter, which has no exit of its own.
   */
  def enter(node: MethodNode): StatusValue = enter(node: MethodDefinition)
  def exit(node: MethodNode): Unit = ()
  def enter(node: MethodDefinition): StatusValue = Continue
  def enter(node: ServiceDefinition): StatusValue = Continue
  def exit(node: ServiceDefinition): Unit = ()
  def enter(node: LibraryDefinition): StatusValue = Continue
  def exit(node: LibraryDefinition): Unit = ()
  def enter(node: ExtensionNode): StatusValue = Continue
  def exit(node: ExtensionNode): Unit = ()
  def enter(node: UnionDefinition): StatusValue = Continue
  def exit(node: UnionDefinition): Unit = ()
  /**
   * ModelWalker calls this pair with each FieldDescriptor ascribed to FieldDefinition, and walks
   * the field's type and then its default value between the two calls.
   */
  def enter(node: FieldDefinition): StatusValue = Continue
  def exit(node: FieldDefinition): Unit = ()
  def enter(node: TransformDefinition): StatusValue = Continue
  def exit(node: TransformDefinition): Unit = ()
  def enter(node: RecordDefinition): StatusValue = Continue
  def exit(node: RecordDefinition): Unit = ()
  def enter(node: EntityDefinition): StatusValue = Continue
  def exit(node: EntityDefinition): Unit = ()
  def enter(node: MemberEntry): StatusValue = Continue
  def exit(node: MemberEntry): Unit = ()
  def enter(node: UsageSink): StatusValue = Continue
  def exit(node: UsageSink): Unit = ()
  /**
   * ModelResolver produces these for bare references to a declaration's type parameters.
   */
  def enter(node: ParamTypeValue): StatusValue = Continue
  def exit(node: ParamTypeValue): Unit = ()
  def enter(node: EnumValueType): StatusValue = Continue
  def exit(node: EnumValueType): Unit = ()
  /**
   * Between enter and exit, ModelWalker visits only a UdtRef's type arguments; the definition it
   * targets is not entered from here, so a recursive type does not loop.
   */
  def enter(node: UdtRef): StatusValue = Continue
  def exit(node: UdtRef): Unit = ()
  def enter(node: EitherValueType): StatusValue = Continue
  def exit(node: EitherValueType): Unit = ()
  def enter(node: ListType): StatusValue = Continue
  def exit(node: ListType): Unit = ()
  def enter(node: UnionValueType): StatusValue = Continue
  def exit(node: UnionValueType): Unit = ()
  def enter(node: TupleValueType): StatusValue = Continue
  def exit(node: TupleValueType): Unit = ()
  def enter(node: StreamDataType): StatusValue = Continue
  def exit(node: StreamDataType): Unit = ()
  def enter(node: OptionalDataType): StatusValue = Continue
  def exit(node: OptionalDataType): Unit = ()
  def enter(node: PairDataType): StatusValue = Continue
  def exit(node: PairDataType): Unit = ()
  def enter(node: SetType): StatusValue = Continue
  def exit(node: SetType): Unit = ()
  def enter(node: MapType): StatusValue = Continue
  def exit(node: MapType): Unit = ()
  /**
   * ModelWalker calls none of the expression overloads from here on directly; a field's default
   * value is handed to its own accept method instead.
   */
  def enter(node: TupleExpr): StatusValue = Continue
  def exit(node: TupleExpr): Unit = ()
  def enter(node: MapExpr): StatusValue = Continue
  def exit(node: MapExpr): Unit = ()
  def enter(node: ConditionExpr): StatusValue = Continue
  def exit(node: ConditionExpr): Unit = ()
  def enter(node: CastExpr): StatusValue = Continue
  def exit(node: CastExpr): Unit = ()
  def enter(node: BinaryExpr): StatusValue = Continue
  def exit(node: BinaryExpr): Unit = ()
  def enter(node: AssignmentExpr): StatusValue = Continue
  def exit(node: AssignmentExpr): Unit = ()
  def enter(node: BlockExpr): StatusValue = Continue
  def exit(node: BlockExpr): Unit = ()
  def enter(node: SetExpr): StatusValue = Continue
  def exit(node: SetExpr): Unit = ()
  def enter(node: NewInstanceExpression): StatusValue = Continue
  def exit(node: NewInstanceExpression): Unit = ()
  def enter(node: LetExpr): StatusValue = Continue
  def exit(node: LetExpr): Unit = ()
  def enter(node: ReferenceExpression): StatusValue = Continue
  def exit(node: ReferenceExpression): Unit = ()
  def enter(node: VarDeclExpr): StatusValue = Continue
  def exit(node: VarDeclExpr): Unit = ()
  def enter(node: QualifiedNameExpr): StatusValue = Continue
  def exit(node: QualifiedNameExpr): Unit = ()
  def enter(node: ListExpr): StatusValue = Continue
  def exit(node: ListExpr): Unit = ()
  def enter(node: OptionalExpr): StatusValue = Continue
  def exit(node: OptionalExpr): Unit = ()
  def enter(node: UnaryExpr): StatusValue = Continue
  def exit(node: UnaryExpr): Unit = ()
  def enter(node: ThrowExpr): StatusValue = Continue
  def exit(node: ThrowExpr): Unit = ()
  def enter(node: FieldAccessExpr): StatusValue = Continue
  def exit(node: FieldAccessExpr): Unit = ()
  def enter(node: LambdaExpr): StatusValue = Continue
  def exit(node: LambdaExpr): Unit = ()
  def enter(node: IfElseExpr): StatusValue = Continue
  def exit(node: IfElseExpr): Unit = ()
  def enter(node: Literal): StatusValue = Continue
  def exit(node: Literal): Unit = ()
  def enter(node: FunctionCallExpr): StatusValue = Continue
  def exit(node: FunctionCallExpr): Unit = ()
  def enter(node: TypeOfExpr): StatusValue = Continue
  def exit(node: TypeOfExpr): Unit = ()
  def enter(node: ReturnExpr): StatusValue = Continue
  def exit(node: ReturnExpr): Unit = ()
  def enter(node: MethodCallNode): StatusValue = Continue
  def exit(node: MethodCallNode): Unit = ()
}
