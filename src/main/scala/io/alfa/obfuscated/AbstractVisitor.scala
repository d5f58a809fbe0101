/*
 * Collapses the many per-type enter callbacks of ModelVisitor into one enterNode hook, so a
 * subclass handles every node kind in a single method. Every other enter override passes its node
 * to enterNode as Any and hands back the StatusValue that enterNode returns, leaving the traversal
 * decision to the subclass. RootNode alone is answered here with Continue. Exit callbacks are
 * declared as empty overrides for the types from BinaryExpr onward, while the earlier declaration
 * and type nodes get none in this class. No state is kept here; anything a visitor gathers lives
 * in the subclass.
 */
package io.alfa.obfuscated

import io.alfa.obfuscated.StatusValues.StatusValue

/**
 * Routes every node type except RootNode to enterNode and returns its status unchanged. Subclasses
 * then only need to implement enterNode.
 */
abstract class AbstractVisitor() extends ModelVisitor {
    // Shared handler that every visited node type is routed to
    def enterNode(node: Any): StatusValue

    /**
     * RootNode never reaches enterNode, so subclasses never see the root. Traversal always
     * continues past it.
     */
    override def enter(node: RootNode): StatusValue = {
        // Returning the constant instead of consulting enterNode means no subclass can change the
        // status reported for the root, only for nodes below it.
        StatusValues.Continue
    }

    /**
     * The node arrives with its static type widened to Any, so enterNode has to match on the
     * runtime class to tell a DataproductNode from any other node kind.
     */
    override def enter(node: DataproductNode): StatusValue = {
        enterNode(node)
    }

    override def enter(node: EnumDefinition): StatusValue = {
        enterNode(node)
    }

    override def enter(node: TypeDefNode): StatusValue = {
        enterNode(node)
    }

    override def enter(node: NativeTypeNode): StatusValue = {
        enterNode(node)
    }

    override def enter(node: TestcaseNode): StatusValue = {
        enterNode(node)
    }

    override def enter(node: ImportNode): StatusValue = {
        enterNode(node)
    }

    /**
     * The enter overrides down to MapDataType have no matching exit override in this class.
     */
    override def enter(node: TupleExpr): StatusValue = {
        // Like the forwards above it, this one loses the TupleExpr type at the call; a subclass
        // wanting typed access can override this specific enter instead of relying on enterNode.
        enterNode(node)
    }

    override def enter(node: MapExpr): StatusValue = {
        enterNode(node)
    }

    override def enter(node: NamespaceNode): StatusValue = {
        enterNode(node)
    }

    override def enter(node: AnnotationNode): StatusValue = {
        enterNode(node)
    }

    override def enter(node: KeyDefinition): StatusValue = {
        enterNode(node)
    }

    override def enter(node: FragmentNode): StatusValue = {
        enterNode(node)
    }

    override def enter(node: TraitDefinition): StatusValue = {
        enterNode(node)
    }

    override def enter(node: MethodNode): StatusValue = {
        enterNode(node)
    }

    override def enter(node: ServiceDefinition): StatusValue = {
        enterNode(node)
    }

    override def enter(node: LibraryDefinition): StatusValue = {
        enterNode(node)
    }

    override def enter(node: ExtensionNode): StatusValue = {
        enterNode(node)
    }

    override def enter(node: UnionDefinition): StatusValue = {
        enterNode(node)
    }

    override def enter(node: FieldDefinition): StatusValue = {
        enterNode(node)
    }

    override def enter(node: TransformDefinition): StatusValue = {
        enterNode(node)
    }

    override def enter(node: RecordDefinition): StatusValue = {
        enterNode(node)
    }

    /**
     * EnumDefinition and EnumValueType both reach the same handler, so enterNode must tell the two
     * apart by itself.
     */
    override def enter(node: EnumValueType): StatusValue = {
        enterNode(node)
    }

    override def enter(node: ConditionExpr): StatusValue = {
        enterNode(node)
    }

    override def enter(node: CastExpr): StatusValue = {
        enterNode(node)
    }

    override def enter(node: UdtRef): StatusValue = {
        enterNode(node)
    }

    override def enter(node: EitherValueType): StatusValue = {
        enterNode(node)
    }

    override def enter(node: ListType): StatusValue = {
        enterNode(node)
    }

    override def enter(node: UnionValueType): StatusValue = {
        enterNode(node)
    }

    override def enter(node: TupleValueType): StatusValue = {
        enterNode(node)
    }

    override def enter(node: StreamDataType): StatusValue = {
        enterNode(node)
    }

    override def enter(node: OptionalDataType): StatusValue = {
        enterNode(node)
    }

    override def enter(node: PairDataType): StatusValue = {
        enterNode(node)
    }

    override def enter(node: SetType): StatusValue = {
        enterNode(node)
    }

    override def enter(node: MapType): StatusValue = {
        enterNode(node)
    }

    override def enter(node: BinaryExpr): StatusValue = {
        enterNode(node)
    }

    /**
     * From here on, each expression or node type gets an empty exit, so leaving a node does
     * nothing unless a subclass overrides that exit.
     */
    override def exit(node: BinaryExpr): Unit = {}

    /**
     * Each enter in this run is followed immediately by its exit, so overriding one side for a
     * type does not affect the other.
     */
    override def enter(node: AssignmentExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: AssignmentExpr): Unit = {}

    /**
     * Whatever StatusValue enterNode returns for a BlockExpr is passed back untouched; this class
     * adds no default of its own for any forwarded type.
     */
    override def enter(node: BlockExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: BlockExpr): Unit = {}

    override def enter(node: SetExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: SetExpr): Unit = {}

    override def enter(node: NewInstanceExpression): StatusValue = {
        enterNode(node)
    }

    override def exit(node: NewInstanceExpression): Unit = {}

    override def enter(node: LetExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: LetExpr): Unit = {}

    override def enter(node: ReferenceExpression): StatusValue = {
        enterNode(node)
    }

    override def exit(node: ReferenceExpression): Unit = {}

    override def enter(node: VarDeclExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: VarDeclExpr): Unit = {}

    override def enter(node: QualifiedNameExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: QualifiedNameExpr): Unit = {}

    override def enter(node: ListExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: ListExpr): Unit = {}

    /**
     * OptionalExpr is a separate type from OptionalDataType above, and each reaches enterNode on
     * its own call.
     */
    override def enter(node: OptionalExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: OptionalExpr): Unit = {}

    override def enter(node: UnaryExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: UnaryExpr): Unit = {}

    override def enter(node: ThrowExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: ThrowExpr): Unit = {}

    /**
     * EntityDefinition and MemberEntry fall in the empty-exit run, unlike RecordDefinition and
     * FieldDefinition earlier, which get only an enter override here.
     */
    override def enter(node: EntityDefinition): StatusValue = {
        enterNode(node)
    }

    override def exit(node: EntityDefinition): Unit = {}

    override def enter(node: MemberEntry): StatusValue = {
        enterNode(node)
    }

    override def exit(node: MemberEntry): Unit = {}

    /**
     * UsageSink also passes through enterNode; nothing in this class treats it differently from
     * the expression nodes around it.
     */
    override def enter(node: UsageSink): StatusValue = {
        enterNode(node)
    }

    override def exit(node: UsageSink): Unit = {}

    override def enter(node: FieldAccessExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: FieldAccessExpr): Unit = {}

    override def enter(node: LambdaExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: LambdaExpr): Unit = {}

    override def enter(node: IfElseExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: IfElseExpr): Unit = {}

    override def enter(node: Literal): StatusValue = {
        enterNode(node)
    }

    override def exit(node: Literal): Unit = {}

    override def enter(node: ParamTypeValue): StatusValue = {
        enterNode(node)
    }

    override def exit(node: ParamTypeValue): Unit = {}

    /**
     * FunctionCallExpr and MethodCallNode below both arrive through enterNode with the same Any
     * signature, so a handler must check each type separately to treat calls alike.
     */
    override def enter(node: FunctionCallExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: FunctionCallExpr): Unit = {}

    override def enter(node: TypeOfExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: TypeOfExpr): Unit = {}

    override def enter(node: ReturnExpr): StatusValue = {
        enterNode(node)
    }

    override def exit(node: ReturnExpr): Unit = {}

    override def enter(node: MethodCallNode): StatusValue = {
        enterNode(node)
    }

    /**
     * There is no shared exitNode counterpart to enterNode, so post-order work needs an override
     * of each specific exit a subclass cares about.
     */
    override def exit(node: MethodCallNode): Unit = {}

}
