/*
 * Gives every callback declared by GrammarListener an empty body, so a subclass overrides only the
 * grammar nodes it needs and inherits a no-op for the rest. Each rule context type has an enter
 * and an exit overload. Four generic ANTLR callbacks, for every rule, for tokens and for error
 * nodes, close the class. Under ANTLR's ParseTreeWalker, a node's enter side runs before its
 * children are walked and its exit side after all of them, so state pushed in an enter can be
 * popped in the matching exit. The class has no fields, so an instance carries nothing from one
 * walk to the next.
 */
package io.alfa.obfuscated;

import io.alfa.obfuscated.GrammarParser.*;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * The class is concrete rather than abstract, so a bare instance can be walked over a tree: every
 * node is visited and nothing changes. If GrammarListener gains a new abstract callback, a
 * matching empty method must be added here, or this class and every subclass stop compiling.
 */
public class ParseTreeListenerAdapter implements GrammarListener {
	@Override
	public void enter(final CompilationUnitContext ctx) {
	}

	/**
	 * When the walked tree is rooted at a compilation unit, this exit runs after the callbacks of
	 * every node beneath it. Anything a subclass collects during the walk is therefore complete
	 * when this method is reached.
	 */
	@Override
	public void exit(final CompilationUnitContext ctx) {
	}

	@Override
	public void enter(final NamespaceDeclContext ctx) {
	}

	@Override
	public void exit(final NamespaceDeclContext ctx) {
	}

	@Override
	public void enter(final ImportDeclContext ctx) {
	}

	@Override
	public void exit(final ImportDeclContext ctx) {
	}

	/**
	 * Because the body is empty, a subclass override gets the same result whether or not it calls
	 * super. The choice matters only when another subclass sits between this class and the
	 * listener actually used.
	 */
	@Override
	public void enter(final QualifiedNameContext ctx) {
	}

	@Override
	public void exit(final QualifiedNameContext ctx) {
	}

	@Override
	public void enter(final SimpleNameContext ctx) {
	}

	@Override
	public void exit(final SimpleNameContext ctx) {
	}

	@Override
	public void enter(final NameOrKeywordContext ctx) {
	}

	@Override
	public void exit(final NameOrKeywordContext ctx) {
	}

	@Override
	public void enter(final AnnotationListContext ctx) {
	}

	@Override
	public void exit(final AnnotationListContext ctx) {
	}

	@Override
	public void enter(final AnnotationUseContext ctx) {
	}

	@Override
	public void exit(final AnnotationUseContext ctx) {
	}

	@Override
	public void enter(final ModifierListContext ctx) {
	}

	@Override
	public void exit(final ModifierListContext ctx) {
	}

	@Override
	public void enter(final TypeParamsContext ctx) {
	}

	@Override
	public void exit(final TypeParamsContext ctx) {
	}

	/**
	 * Enter and exit calls nest like brackets, as long as no callback throws. Every enter reached
	 * during a walk is matched by the exit of the same context before the parent's exit. A stack
	 * of enclosing declarations, pushed here and popped in the exit below, therefore stays
	 * balanced even for nested declarations.
	 */
	@Override
	public void enter(final ClassDeclContext ctx) {
	}

	/**
	 * ParseTreeWalker does not catch exceptions from callbacks. If an override throws, the walk
	 * ends at once and the exits of all enclosing nodes are skipped, leaving any state pushed on
	 * enter unbalanced.
	 */
	@Override
	public void exit(final ClassDeclContext ctx) {
	}

	@Override
	public void enter(final FuncDeclContext ctx) {
	}

	@Override
	public void exit(final FuncDeclContext ctx) {
	}

	@Override
	public void enter(final RecordDeclContext ctx) {
	}

	@Override
	public void exit(final RecordDeclContext ctx) {
	}

	@Override
	public void enter(final EntityDeclContext ctx) {
	}

	@Override
	public void exit(final EntityDeclContext ctx) {
	}

	@Override
	public void enter(final KeyDeclContext ctx) {
	}

	@Override
	public void exit(final KeyDeclContext ctx) {
	}

	@Override
	public void enter(final TraitDeclContext ctx) {
	}

	@Override
	public void exit(final TraitDeclContext ctx) {
	}

	@Override
	public void enter(final UnionDeclContext ctx) {
	}

	@Override
	public void exit(final UnionDeclContext ctx) {
	}

	@Override
	public void enter(final UntaggedUnionDeclContext ctx) {
	}

	@Override
	public void exit(final UntaggedUnionDeclContext ctx) {
	}

	@Override
	public void enter(final EnumDeclContext ctx) {
	}

	@Override
	public void exit(final EnumDeclContext ctx) {
	}

	@Override
	public void enter(final EnumMemberContext ctx) {
	}

	@Override
	public void exit(final EnumMemberContext ctx) {
	}

	@Override
	public void enter(final AnnotationDeclContext ctx) {
	}

	@Override
	public void exit(final AnnotationDeclContext ctx) {
	}

	@Override
	public void enter(final NativeDeclContext ctx) {
	}

	@Override
	public void exit(final NativeDeclContext ctx) {
	}

	@Override
	public void enter(final IncludesClauseContext ctx) {
	}

	@Override
	public void exit(final IncludesClauseContext ctx) {
	}

	@Override
	public void enter(final TypeExpressionListContext ctx) {
	}

	@Override
	public void exit(final TypeExpressionListContext ctx) {
	}

	@Override
	public void enter(final FieldListContext ctx) {
	}

	@Override
	public void exit(final FieldListContext ctx) {
	}

	@Override
	public void enter(final FieldDeclContext ctx) {
	}

	@Override
	public void exit(final FieldDeclContext ctx) {
	}

	/**
	 * Where a type expression contains another one, enter and exit run once per nesting level,
	 * with the outermost enter first and the outermost exit last. An override must not assume it
	 * sees only one such node at a time.
	 */
	@Override
	public void enter(final TypeExpressionContext ctx) {
	}

	/**
	 * Children have been fully walked only by exit time. Results a subclass stores from child
	 * callbacks are available here but not yet in the matching enter.
	 */
	@Override
	public void exit(final TypeExpressionContext ctx) {
	}

	@Override
	public void enter(final ScalarTypeExprContext ctx) {
	}

	@Override
	public void exit(final ScalarTypeExprContext ctx) {
	}

	@Override
	public void enter(final ListTypeExprContext ctx) {
	}

	@Override
	public void exit(final ListTypeExprContext ctx) {
	}

	@Override
	public void enter(final SetTypeExprContext ctx) {
	}

	@Override
	public void exit(final SetTypeExprContext ctx) {
	}

	@Override
	public void enter(final MapTypeExprContext ctx) {
	}

	@Override
	public void exit(final MapTypeExprContext ctx) {
	}

	@Override
	public void enter(final OptionalTypeExprContext ctx) {
	}

	@Override
	public void exit(final OptionalTypeExprContext ctx) {
	}

	@Override
	public void enter(final EitherTypeExprContext ctx) {
	}

	@Override
	public void exit(final EitherTypeExprContext ctx) {
	}

	@Override
	public void enter(final TupleTypeExprContext ctx) {
	}

	@Override
	public void exit(final TupleTypeExprContext ctx) {
	}

	@Override
	public void enter(final WrapperTypeExprContext ctx) {
	}

	@Override
	public void exit(final WrapperTypeExprContext ctx) {
	}

	@Override
	public void enter(final EnumTypeExprContext ctx) {
	}

	@Override
	public void exit(final EnumTypeExprContext ctx) {
	}

	@Override
	public void enter(final UnionTypeExprContext ctx) {
	}

	@Override
	public void exit(final UnionTypeExprContext ctx) {
	}

	@Override
	public void enter(final UdtTypeExprContext ctx) {
	}

	@Override
	public void exit(final UdtTypeExprContext ctx) {
	}

	@Override
	public void enter(final MetaTypeExprContext ctx) {
	}

	@Override
	public void exit(final MetaTypeExprContext ctx) {
	}

	@Override
	public void enter(final FunctionTypeExprContext ctx) {
	}

	@Override
	public void exit(final FunctionTypeExprContext ctx) {
	}

	@Override
	public void enter(final TypeArgsContext ctx) {
	}

	@Override
	public void exit(final TypeArgsContext ctx) {
	}

	@Override
	public void enter(final TypeConstraintContext ctx) {
	}

	@Override
	public void exit(final TypeConstraintContext ctx) {
	}

	@Override
	public void enter(final ServiceDeclContext ctx) {
	}

	@Override
	public void exit(final ServiceDeclContext ctx) {
	}

	@Override
	public void enter(final LibraryDeclContext ctx) {
	}

	@Override
	public void exit(final LibraryDeclContext ctx) {
	}

	@Override
	public void enter(final LibraryMemberContext ctx) {
	}

	@Override
	public void exit(final LibraryMemberContext ctx) {
	}

	@Override
	public void enter(final MemberSignatureContext ctx) {
	}

	@Override
	public void exit(final MemberSignatureContext ctx) {
	}

	@Override
	public void enter(final MemberBlockContext ctx) {
	}

	@Override
	public void exit(final MemberBlockContext ctx) {
	}

	@Override
	public void enter(final ImplementationContext ctx) {
	}

	@Override
	public void exit(final ImplementationContext ctx) {
	}

	@Override
	public void enter(final ForeachLoopContext ctx) {
	}

	@Override
	public void exit(final ForeachLoopContext ctx) {
	}

	@Override
	public void enter(final TransformBodyContext ctx) {
	}

	@Override
	public void exit(final TransformBodyContext ctx) {
	}

	@Override
	public void enter(final TransformDeclContext ctx) {
	}

	@Override
	public void exit(final TransformDeclContext ctx) {
	}

	@Override
	public void enter(final TestcaseDeclContext ctx) {
	}

	@Override
	public void exit(final TestcaseDeclContext ctx) {
	}

	@Override
	public void enter(final TestCasesContext ctx) {
	}

	@Override
	public void exit(final TestCasesContext ctx) {
	}

	@Override
	public void enter(final CaseClauseContext ctx) {
	}

	@Override
	public void exit(final CaseClauseContext ctx) {
	}

	@Override
	public void enter(final OptionalSpecContext ctx) {
	}

	@Override
	public void exit(final OptionalSpecContext ctx) {
	}

	@Override
	public void enter(final SetupBlockContext ctx) {
	}

	@Override
	public void exit(final SetupBlockContext ctx) {
	}

	@Override
	public void enter(final SuiteBlockContext ctx) {
	}

	@Override
	public void exit(final SuiteBlockContext ctx) {
	}

	@Override
	public void enter(final BodyWithSetupContext ctx) {
	}

	@Override
	public void exit(final BodyWithSetupContext ctx) {
	}

	@Override
	public void enter(final BlockContext ctx) {
	}

	@Override
	public void exit(final BlockContext ctx) {
	}

	@Override
	public void enter(final DataproductDeclContext ctx) {
	}

	@Override
	public void exit(final DataproductDeclContext ctx) {
	}

	@Override
	public void enter(final ExtensionDeclContext ctx) {
	}

	@Override
	public void exit(final ExtensionDeclContext ctx) {
	}

	@Override
	public void enter(final AssertionContext ctx) {
	}

	@Override
	public void exit(final AssertionContext ctx) {
	}

	/**
	 * When the parser has recovered from a syntax error, a context may lack children the grammar
	 * expects, and ANTLR-generated child getters then return null. Overrides that read children in
	 * these hooks should allow for that.
	 */
	@Override
	public void enter(final StatementContext ctx) {
	}

	@Override
	public void exit(final StatementContext ctx) {
	}

	@Override
	public void enter(final AssignmentContext ctx) {
	}

	@Override
	public void exit(final AssignmentContext ctx) {
	}

	@Override
	public void enter(final VarDeclContext ctx) {
	}

	@Override
	public void exit(final VarDeclContext ctx) {
	}

	@Override
	public void enter(final ElementContext ctx) {
	}

	@Override
	public void exit(final ElementContext ctx) {
	}

	@Override
	public void enter(final TypeSpecContext ctx) {
	}

	@Override
	public void exit(final TypeSpecContext ctx) {
	}

	@Override
	public void enter(final AssignStatementContext ctx) {
	}

	@Override
	public void exit(final AssignStatementContext ctx) {
	}

	@Override
	public void enter(final ReturnStatementContext ctx) {
	}

	@Override
	public void exit(final ReturnStatementContext ctx) {
	}

	@Override
	public void enter(final RaiseStatementContext ctx) {
	}

	@Override
	public void exit(final RaiseStatementContext ctx) {
	}

	@Override
	public void enter(final ParallelStatementContext ctx) {
	}

	@Override
	public void exit(final ParallelStatementContext ctx) {
	}

	@Override
	public void enter(final ExpressionStatementContext ctx) {
	}

	@Override
	public void exit(final ExpressionStatementContext ctx) {
	}

	/**
	 * A callback receives the live tree node, not a copy. ParseTreeWalker reads the child count
	 * and each child as it goes, so changing a node's children from inside a callback can change
	 * what the walk visits next.
	 */
	@Override
	public void enter(final ExpressionContext ctx) {
	}

	@Override
	public void exit(final ExpressionContext ctx) {
	}

	@Override
	public void enter(final MathExpressionContext ctx) {
	}

	@Override
	public void exit(final MathExpressionContext ctx) {
	}

	@Override
	public void enter(final EqualityExpressionContext ctx) {
	}

	@Override
	public void exit(final EqualityExpressionContext ctx) {
	}

	@Override
	public void enter(final LogicalExpressionContext ctx) {
	}

	@Override
	public void exit(final LogicalExpressionContext ctx) {
	}

	@Override
	public void enter(final UnaryExpressionContext ctx) {
	}

	@Override
	public void exit(final UnaryExpressionContext ctx) {
	}

	@Override
	public void enter(final CastExpressionContext ctx) {
	}

	@Override
	public void exit(final CastExpressionContext ctx) {
	}

	@Override
	public void enter(final TypeOfExpressionContext ctx) {
	}

	@Override
	public void exit(final TypeOfExpressionContext ctx) {
	}

	@Override
	public void enter(final FieldAccessExpressionContext ctx) {
	}

	@Override
	public void exit(final FieldAccessExpressionContext ctx) {
	}

	@Override
	public void enter(final MethodCallExpressionContext ctx) {
	}

	@Override
	public void exit(final MethodCallExpressionContext ctx) {
	}

	@Override
	public void enter(final InvocationContext ctx) {
	}

	@Override
	public void exit(final InvocationContext ctx) {
	}

	@Override
	public void enter(final CallTargetContext ctx) {
	}

	@Override
	public void exit(final CallTargetContext ctx) {
	}

	@Override
	public void enter(final CallArgsContext ctx) {
	}

	@Override
	public void exit(final CallArgsContext ctx) {
	}

	@Override
	public void enter(final ArgumentContext ctx) {
	}

	@Override
	public void exit(final ArgumentContext ctx) {
	}

	@Override
	public void enter(final ParamListContext ctx) {
	}

	@Override
	public void exit(final ParamListContext ctx) {
	}

	@Override
	public void enter(final LambdaExpressionContext ctx) {
	}

	@Override
	public void exit(final LambdaExpressionContext ctx) {
	}

	@Override
	public void enter(final NewExpressionContext ctx) {
	}

	@Override
	public void exit(final NewExpressionContext ctx) {
	}

	@Override
	public void enter(final BracesExpressionContext ctx) {
	}

	@Override
	public void exit(final BracesExpressionContext ctx) {
	}

	@Override
	public void enter(final MapEntriesContext ctx) {
	}

	@Override
	public void exit(final MapEntriesContext ctx) {
	}

	@Override
	public void enter(final MapEntryContext ctx) {
	}

	@Override
	public void exit(final MapEntryContext ctx) {
	}

	@Override
	public void enter(final ExpressionListContext ctx) {
	}

	@Override
	public void exit(final ExpressionListContext ctx) {
	}

	@Override
	public void enter(final FragmentExpressionContext ctx) {
	}

	@Override
	public void exit(final FragmentExpressionContext ctx) {
	}

	@Override
	public void enter(final PartsContext ctx) {
	}

	@Override
	public void exit(final PartsContext ctx) {
	}

	@Override
	public void enter(final FieldAssignContext ctx) {
	}

	@Override
	public void exit(final FieldAssignContext ctx) {
	}

	@Override
	public void enter(final IfElseExpressionContext ctx) {
	}

	@Override
	public void exit(final IfElseExpressionContext ctx) {
	}

	@Override
	public void enter(final IfElseArgsContext ctx) {
	}

	@Override
	public void exit(final IfElseArgsContext ctx) {
	}

	/**
	 * The walker visits children from first to last. Sibling nodes under the same parent therefore
	 * reach these hooks in the order they were parsed, which is source order.
	 */
	@Override
	public void enter(final DecisionTableContext ctx) {
	}

	@Override
	public void exit(final DecisionTableContext ctx) {
	}

	@Override
	public void enter(final DecisionRuleContext ctx) {
	}

	@Override
	public void exit(final DecisionRuleContext ctx) {
	}

	@Override
	public void enter(final DecisionCellsContext ctx) {
	}

	@Override
	public void exit(final DecisionCellsContext ctx) {
	}

	@Override
	public void enter(final DecisionCellContext ctx) {
	}

	@Override
	public void exit(final DecisionCellContext ctx) {
	}

	@Override
	public void enter(final ValueCellContext ctx) {
	}

	@Override
	public void exit(final ValueCellContext ctx) {
	}

	@Override
	public void enter(final AnyCellContext ctx) {
	}

	@Override
	public void exit(final AnyCellContext ctx) {
	}

	@Override
	public void enter(final TypeCellContext ctx) {
	}

	@Override
	public void exit(final TypeCellContext ctx) {
	}

	@Override
	public void enter(final ConditionCellContext ctx) {
	}

	@Override
	public void exit(final ConditionCellContext ctx) {
	}

	@Override
	public void enter(final ComparisonCellContext ctx) {
	}

	@Override
	public void exit(final ComparisonCellContext ctx) {
	}

	@Override
	public void enter(final MatchCellContext ctx) {
	}

	@Override
	public void exit(final MatchCellContext ctx) {
	}

	@Override
	public void enter(final VarRefExpressionContext ctx) {
	}

	@Override
	public void exit(final VarRefExpressionContext ctx) {
	}

	@Override
	public void enter(final ListExpressionContext ctx) {
	}

	@Override
	public void exit(final ListExpressionContext ctx) {
	}

	@Override
	public void enter(final TupleExpressionContext ctx) {
	}

	@Override
	public void exit(final TupleExpressionContext ctx) {
	}

	@Override
	public void enter(final OptionalExpressionContext ctx) {
	}

	@Override
	public void exit(final OptionalExpressionContext ctx) {
	}

	@Override
	public void enter(final ParenExpressionContext ctx) {
	}

	@Override
	public void exit(final ParenExpressionContext ctx) {
	}

	/**
	 * NumberContext is a rule context, so its tokens arrive separately through visitTerminal.
	 * ctx.getText() joins the text of all its leaf tokens into one string.
	 */
	@Override
	public void enter(final NumberContext ctx) {
	}

	@Override
	public void exit(final NumberContext ctx) {
	}

	@Override
	public void enter(final ScalarLiteralContext ctx) {
	}

	@Override
	public void exit(final ScalarLiteralContext ctx) {
	}

	@Override
	public void enter(final TemporalLiteralContext ctx) {
	}

	@Override
	public void exit(final TemporalLiteralContext ctx) {
	}

	@Override
	public void enter(final LetExpressionContext ctx) {
	}

	@Override
	public void exit(final LetExpressionContext ctx) {
	}

	/**
	 * ParseTreeWalker calls this before the node's own enterRule dispatch and before any child is
	 * walked. For a node A with one rule child B, the order is enterEveryRule(A), then A's enter
	 * dispatch, then the same pair for B, then B's exit dispatch and exitEveryRule(B), and last
	 * A's exit dispatch and exitEveryRule(A).
	 */
	@Override
	public void enterEveryRule(final ParserRuleContext parserRuleContext) {
	}

	/**
	 * Runs after the node's type-specific exit, so it is the last callback for a rule node.
	 * Overriding only this pair gives a generic hook for every rule without touching the typed
	 * overloads.
	 */
	@Override
	public void exitEveryRule(final ParserRuleContext parserRuleContext) {
	}

	/**
	 * Called once per token leaf, in source order, between the enter and exit of its parent rule.
	 * Tokens have no enter or exit pair, so their content reaches a listener only here, through
	 * terminalNode.getSymbol().
	 */
	@Override
	public void visitTerminal(final TerminalNode terminalNode) {
	}

	/**
	 * ParseTreeWalker tests for ErrorNode before TerminalNode. Tokens the parser inserted or
	 * skipped while recovering from a syntax error arrive here and never in visitTerminal. With
	 * this body left empty, a walk over a tree with errors finishes without any signal.
	 */
	@Override
	public void visitErrorNode(final ErrorNode errorNode) {
	}
}
