/*
 * Supplies a default for every visit overload of GrammarVisitor that recurses into the node's
 * children and returns their combined result. A subclass then overrides only the rule types whose
 * result it computes. Traversal and combining come from ANTLR's AbstractParseTreeVisitor. Its
 * visitChildren walks children first to last, asks shouldVisitNextChild before each one, calls
 * each child's accept and merges the results with aggregateResult, starting from defaultResult.
 * The type parameter T is the result type of every visit; with Void every visit returns null. The
 * class declares no fields of its own.
 */
package io.alfa.obfuscated;

import io.alfa.obfuscated.GrammarParser.*;
import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * To change how results combine, a subclass overrides defaultResult and aggregateResult once, not
 * each visit method. Those two then apply to every default below at once.
 */
public class ParseTreeVisitorAdapter<T> extends AbstractParseTreeVisitor<T> implements GrammarVisitor<T> {
	/**
	 * Overload selection happens at compile time from the argument's static type. Calling visit
	 * with a variable typed CompilationUnitContext lands here directly. The same node held as a
	 * ParseTree goes to the inherited visit(ParseTree), which dispatches through the node's accept
	 * method instead.
	 */
	@Override
	public T visit(final CompilationUnitContext ctx) {
		// visitChildren starts from defaultResult(), which is null in the base class. For each
		// child in order, it sets the running result to aggregateResult(result, childResult),
		// which by default returns the newest child result. A node whose three children yield a, b
		// and c therefore returns c, and a node with no children returns null.
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NamespaceDeclContext ctx) {
		// An override that returns without calling visitChildren cuts the walk off at that node.
		// Nothing below it is visited unless the override visits those children itself.
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ImportDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final QualifiedNameContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SimpleNameContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NameOrKeywordContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final AnnotationListContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final AnnotationUseContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ModifierListContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TypeParamsContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ClassDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FuncDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final RecordDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EntityDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final KeyDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TraitDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final UnionDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final UntaggedUnionDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EnumDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EnumMemberContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final AnnotationDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NativeDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final IncludesClauseContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TypeExpressionListContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FieldListContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FieldDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TypeExpressionContext ctx) {
		// Returning a value here does not stop the parent's walk. The parent's visitChildren goes
		// on to later siblings and by default keeps only the last child's value. A result computed
		// for an early child is lost unless the parent's override collects it.
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ScalarTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ListTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SetTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final MapTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final OptionalTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EitherTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TupleTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final WrapperTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EnumTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final UnionTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final UdtTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final MetaTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FunctionTypeExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TypeArgsContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TypeConstraintContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ServiceDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final LibraryDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final LibraryMemberContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final MemberSignatureContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final MemberBlockContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ImplementationContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ForeachLoopContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TransformBodyContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TransformDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TestcaseDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TestCasesContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final CaseClauseContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final OptionalSpecContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SetupBlockContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SuiteBlockContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final BodyWithSetupContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final BlockContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final DataproductDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ExtensionDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final AssertionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final StatementContext ctx) {
		// shouldVisitNextChild(node, result) is checked before each child and returns true in the
		// base class. Overriding it to return false once result is non-null, for example, makes
		// visitChildren stop at the first child that produced a value.
		return visitChildren(ctx);
	}

	@Override
	public T visit(final AssignmentContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final VarDeclContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ElementContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TypeSpecContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final AssignStatementContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ReturnStatementContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final RaiseStatementContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ParallelStatementContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ExpressionStatementContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ExpressionContext ctx) {
		// Token children are visited by the inherited visitTerminal, which returns
		// defaultResult(). When a node's last child is a token, the default aggregation overwrites
		// earlier rule results and this method returns null. For children yielding x and then a
		// token, the result is null, not x.
		return visitChildren(ctx);
	}

	@Override
	public T visit(final MathExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EqualityExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final LogicalExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final UnaryExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final CastExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TypeOfExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FieldAccessExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final MethodCallExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final InvocationContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final CallTargetContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final CallArgsContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ArgumentContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ParamListContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final LambdaExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NewExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final BracesExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final MapEntriesContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final MapEntryContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ExpressionListContext ctx) {
		// For nodes with many children the default keeps only the final value. Getting one result
		// per child needs either an aggregateResult that combines, such as one adding each new
		// item to a list, or an override here that loops over the children itself.
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FragmentExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final PartsContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FieldAssignContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final IfElseExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final IfElseArgsContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final DecisionTableContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final DecisionRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final DecisionCellsContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final DecisionCellContext ctx) {
		// Error nodes left by parser recovery go through the inherited visitErrorNode, which also
		// returns defaultResult(). By default, a tree with syntax errors is still walked in full
		// and no exception is raised.
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ValueCellContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final AnyCellContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TypeCellContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ConditionCellContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ComparisonCellContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final MatchCellContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final VarRefExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ListExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TupleExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final OptionalExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ParenExpressionContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NumberContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ScalarLiteralContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TemporalLiteralContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final LetExpressionContext ctx) {
		// The instance holds no per-call state, so one visitor can walk several trees in turn.
		// Recursion runs through visitChildren and accept once per level, so very deeply nested
		// input can exhaust the Java call stack.
		return visitChildren(ctx);
	}
}
