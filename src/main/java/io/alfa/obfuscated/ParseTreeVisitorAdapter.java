package io.alfa.obfuscated;

import io.alfa.obfuscated.GrammarParser.*;
import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * Default visitor for the grammar: each rule-specific visit simply descends into the node's
 * children. A subclass overrides only the rules whose result it computes and still gets traversal
 * through the rest. Child results are combined by the inherited aggregateResult, which by default
 * keeps only the latest child's value. For children yielding a, b and c, the node yields c. A
 * subclass that needs a sum or a list must override aggregateResult or the specific visit methods.
 */
public class ParseTreeVisitorAdapter<T> extends AbstractParseTreeVisitor<T> implements GrammarVisitor<T> {
	/**
	 * Overload selection happens at compile time from the argument's static type. Calling visit
	 * with a variable typed FirstRuleContext lands here directly. The same node held as a
	 * ParseTree goes to the inherited visit(ParseTree), which dispatches through the node's accept
	 * method instead.
	 */
	@Override
	public T visit(final FirstRuleContext ctx) {
		// The result starts from defaultResult(), which is null unless overridden. A node with no
		// children, or one where shouldVisitNextChild returns false before the first child,
		// therefore yields null. When T is a boxed number, unboxing that result throws
		// NullPointerException. Each level of the tree adds nested calls on the Java stack, so
		// very deeply nested input can end in StackOverflowError.
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SecondRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirdRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FourthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FifthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EighthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NinthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EleventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TwelfthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirteenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FourteenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FifteenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixteenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventeenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EighteenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NineteenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TwentiethRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TwentyFirstRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TwentySecondRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TwentyThirdRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TwentyFourthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TwentyFifthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TwentySixthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TwentySeventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TwentyEighthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final TwentyNinthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirtiethRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirtyFirstRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirtySecondRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirtyThirdRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirtyFourthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirtyFifthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirtySixthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirtySeventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirtyEighthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final ThirtyNinthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FortiethRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FortyFirstRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FortySecondRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FortyThirdRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FortyFourthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FortyFifthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FortySixthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FortySeventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FortyEighthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FortyNinthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FiftiethRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FiftyFirstRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FiftySecondRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FiftyThirdRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FiftyFourthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FiftyFifthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FiftySixthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FiftySeventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FiftyEighthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final FiftyNinthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixtiethRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixtyFirstRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixtySecondRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixtyThirdRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixtyFourthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixtyFifthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixtySixthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixtySeventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixtyEighthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SixtyNinthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventiethRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventyFirstRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventySecondRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventyThirdRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventyFourthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventyFifthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventySixthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventySeventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventyEighthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final SeventyNinthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EightiethRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EightyFirstRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EightySecondRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EightyThirdRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EightyFourthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EightyFifthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EightySixthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EightySeventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EightyEighthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final EightyNinthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NinetiethRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NinetyFirstRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NinetySecondRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NinetyThirdRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NinetyFourthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NinetyFifthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NinetySixthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NinetySeventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NinetyEighthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final NinetyNinthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredFirstRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredSecondRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredThirdRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredFourthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredFifthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredSixthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredSeventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredEighthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredNinthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredTenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredEleventhRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredTwelfthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredThirteenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredFourteenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredFifteenthRuleContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visit(final HundredSixteenthRuleContext ctx) {
		return visitChildren(ctx);
	}
}
