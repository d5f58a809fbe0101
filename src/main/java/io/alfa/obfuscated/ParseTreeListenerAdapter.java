package io.alfa.obfuscated;

import io.alfa.obfuscated.GrammarParser.*;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ParseTreeListenerAdapter implements GrammarListener {
	/**
	 * When the tree is driven by ParseTreeWalker, a node's entry hook fires before any of its
	 * children are walked and its exit hook fires after all of them. State pushed in an enter
	 * method can therefore be popped in the matching exit method.
	 */
	@Override
	public void enter(final FirstRuleContext ctx) {
	}

	/**
	 * By the time this exit hook runs, every descendant of the node has already been entered and
	 * exited. A value assembled here can rely on results gathered from the whole subtree.
	 */
	@Override
	public void exit(final FirstRuleContext ctx) {
	}

	@Override
	public void enter(final SecondRuleContext ctx) {
	}

	@Override
	public void exit(final SecondRuleContext ctx) {
	}

	@Override
	public void enter(final ThirdRuleContext ctx) {
	}

	@Override
	public void exit(final ThirdRuleContext ctx) {
	}

	@Override
	public void enter(final FourthRuleContext ctx) {
	}

	@Override
	public void exit(final FourthRuleContext ctx) {
	}

	@Override
	public void enter(final FifthRuleContext ctx) {
	}

	@Override
	public void exit(final FifthRuleContext ctx) {
	}

	@Override
	public void enter(final SixthRuleContext ctx) {
	}

	@Override
	public void exit(final SixthRuleContext ctx) {
	}

	@Override
	public void enter(final SeventhRuleContext ctx) {
	}

	@Override
	public void exit(final SeventhRuleContext ctx) {
	}

	@Override
	public void enter(final EighthRuleContext ctx) {
	}

	@Override
	public void exit(final EighthRuleContext ctx) {
	}

	@Override
	public void enter(final NinthRuleContext ctx) {
	}

	@Override
	public void exit(final NinthRuleContext ctx) {
	}

	@Override
	public void enter(final TenthRuleContext ctx) {
	}

	@Override
	public void exit(final TenthRuleContext ctx) {
	}

	@Override
	public void enter(final EleventhRuleContext ctx) {
	}

	@Override
	public void exit(final EleventhRuleContext ctx) {
	}

	@Override
	public void enter(final TwelfthRuleContext ctx) {
	}

	@Override
	public void exit(final TwelfthRuleContext ctx) {
	}

	@Override
	public void enter(final ThirteenthRuleContext ctx) {
	}

	@Override
	public void exit(final ThirteenthRuleContext ctx) {
	}

	@Override
	public void enter(final FourteenthRuleContext ctx) {
	}

	@Override
	public void exit(final FourteenthRuleContext ctx) {
	}

	@Override
	public void enter(final FifteenthRuleContext ctx) {
	}

	@Override
	public void exit(final FifteenthRuleContext ctx) {
	}

	@Override
	public void enter(final SixteenthRuleContext ctx) {
	}

	@Override
	public void exit(final SixteenthRuleContext ctx) {
	}

	@Override
	public void enter(final SeventeenthRuleContext ctx) {
	}

	@Override
	public void exit(final SeventeenthRuleContext ctx) {
	}

	@Override
	public void enter(final EighteenthRuleContext ctx) {
	}

	@Override
	public void exit(final EighteenthRuleContext ctx) {
	}

	@Override
	public void enter(final NineteenthRuleContext ctx) {
	}

	@Override
	public void exit(final NineteenthRuleContext ctx) {
	}

	@Override
	public void enter(final TwentiethRuleContext ctx) {
	}

	@Override
	public void exit(final TwentiethRuleContext ctx) {
	}

	@Override
	public void enter(final TwentyFirstRuleContext ctx) {
	}

	@Override
	public void exit(final TwentyFirstRuleContext ctx) {
	}

	@Override
	public void enter(final TwentySecondRuleContext ctx) {
	}

	@Override
	public void exit(final TwentySecondRuleContext ctx) {
	}

	@Override
	public void enter(final TwentyThirdRuleContext ctx) {
	}

	@Override
	public void exit(final TwentyThirdRuleContext ctx) {
	}

	@Override
	public void enter(final TwentyFourthRuleContext ctx) {
	}

	@Override
	public void exit(final TwentyFourthRuleContext ctx) {
	}

	@Override
	public void enter(final TwentyFifthRuleContext ctx) {
	}

	@Override
	public void exit(final TwentyFifthRuleContext ctx) {
	}

	@Override
	public void enter(final TwentySixthRuleContext ctx) {
	}

	@Override
	public void exit(final TwentySixthRuleContext ctx) {
	}

	@Override
	public void enter(final TwentySeventhRuleContext ctx) {
	}

	@Override
	public void exit(final TwentySeventhRuleContext ctx) {
	}

	@Override
	public void enter(final TwentyEighthRuleContext ctx) {
	}

	@Override
	public void exit(final TwentyEighthRuleContext ctx) {
	}

	@Override
	public void enter(final TwentyNinthRuleContext ctx) {
	}

	@Override
	public void exit(final TwentyNinthRuleContext ctx) {
	}

	@Override
	public void enter(final ThirtiethRuleContext ctx) {
	}

	@Override
	public void exit(final ThirtiethRuleContext ctx) {
	}

	@Override
	public void enter(final ThirtyFirstRuleContext ctx) {
	}

	@Override
	public void exit(final ThirtyFirstRuleContext ctx) {
	}

	@Override
	public void enter(final ThirtySecondRuleContext ctx) {
	}

	@Override
	public void exit(final ThirtySecondRuleContext ctx) {
	}

	@Override
	public void enter(final ThirtyThirdRuleContext ctx) {
	}

	@Override
	public void exit(final ThirtyThirdRuleContext ctx) {
	}

	@Override
	public void enter(final ThirtyFourthRuleContext ctx) {
	}

	@Override
	public void exit(final ThirtyFourthRuleContext ctx) {
	}

	@Override
	public void enter(final ThirtyFifthRuleContext ctx) {
	}

	@Override
	public void exit(final ThirtyFifthRuleContext ctx) {
	}

	@Override
	public void enter(final ThirtySixthRuleContext ctx) {
	}

	@Override
	public void exit(final ThirtySixthRuleContext ctx) {
	}

	@Override
	public void enter(final ThirtySeventhRuleContext ctx) {
	}

	@Override
	public void exit(final ThirtySeventhRuleContext ctx) {
	}

	@Override
	public void enter(final ThirtyEighthRuleContext ctx) {
	}

	@Override
	public void exit(final ThirtyEighthRuleContext ctx) {
	}

	@Override
	public void enter(final ThirtyNinthRuleContext ctx) {
	}

	@Override
	public void exit(final ThirtyNinthRuleContext ctx) {
	}

	@Override
	public void enter(final FortiethRuleContext ctx) {
	}

	@Override
	public void exit(final FortiethRuleContext ctx) {
	}

	@Override
	public void enter(final FortyFirstRuleContext ctx) {
	}

	@Override
	public void exit(final FortyFirstRuleContext ctx) {
	}

	@Override
	public void enter(final FortySecondRuleContext ctx) {
	}

	@Override
	public void exit(final FortySecondRuleContext ctx) {
	}

	@Override
	public void enter(final FortyThirdRuleContext ctx) {
	}

	@Override
	public void exit(final FortyThirdRuleContext ctx) {
	}

	@Override
	public void enter(final FortyFourthRuleContext ctx) {
	}

	@Override
	public void exit(final FortyFourthRuleContext ctx) {
	}

	@Override
	public void enter(final FortyFifthRuleContext ctx) {
	}

	@Override
	public void exit(final FortyFifthRuleContext ctx) {
	}

	@Override
	public void enter(final FortySixthRuleContext ctx) {
	}

	@Override
	public void exit(final FortySixthRuleContext ctx) {
	}

	@Override
	public void enter(final FortySeventhRuleContext ctx) {
	}

	@Override
	public void exit(final FortySeventhRuleContext ctx) {
	}

	@Override
	public void enter(final FortyEighthRuleContext ctx) {
	}

	@Override
	public void exit(final FortyEighthRuleContext ctx) {
	}

	@Override
	public void enter(final FortyNinthRuleContext ctx) {
	}

	@Override
	public void exit(final FortyNinthRuleContext ctx) {
	}

	@Override
	public void enter(final FiftiethRuleContext ctx) {
	}

	@Override
	public void exit(final FiftiethRuleContext ctx) {
	}

	@Override
	public void enter(final FiftyFirstRuleContext ctx) {
	}

	@Override
	public void exit(final FiftyFirstRuleContext ctx) {
	}

	@Override
	public void enter(final FiftySecondRuleContext ctx) {
	}

	@Override
	public void exit(final FiftySecondRuleContext ctx) {
	}

	@Override
	public void enter(final FiftyThirdRuleContext ctx) {
	}

	@Override
	public void exit(final FiftyThirdRuleContext ctx) {
	}

	@Override
	public void enter(final FiftyFourthRuleContext ctx) {
	}

	@Override
	public void exit(final FiftyFourthRuleContext ctx) {
	}

	@Override
	public void enter(final FiftyFifthRuleContext ctx) {
	}

	@Override
	public void exit(final FiftyFifthRuleContext ctx) {
	}

	@Override
	public void enter(final FiftySixthRuleContext ctx) {
	}

	@Override
	public void exit(final FiftySixthRuleContext ctx) {
	}

	@Override
	public void enter(final FiftySeventhRuleContext ctx) {
	}

	@Override
	public void exit(final FiftySeventhRuleContext ctx) {
	}

	@Override
	public void enter(final FiftyEighthRuleContext ctx) {
	}

	@Override
	public void exit(final FiftyEighthRuleContext ctx) {
	}

	@Override
	public void enter(final FiftyNinthRuleContext ctx) {
	}

	@Override
	public void exit(final FiftyNinthRuleContext ctx) {
	}

	@Override
	public void enter(final SixtiethRuleContext ctx) {
	}

	@Override
	public void exit(final SixtiethRuleContext ctx) {
	}

	@Override
	public void enter(final SixtyFirstRuleContext ctx) {
	}

	@Override
	public void exit(final SixtyFirstRuleContext ctx) {
	}

	@Override
	public void enter(final SixtySecondRuleContext ctx) {
	}

	@Override
	public void exit(final SixtySecondRuleContext ctx) {
	}

	@Override
	public void enter(final SixtyThirdRuleContext ctx) {
	}

	@Override
	public void exit(final SixtyThirdRuleContext ctx) {
	}

	@Override
	public void enter(final SixtyFourthRuleContext ctx) {
	}

	@Override
	public void exit(final SixtyFourthRuleContext ctx) {
	}

	@Override
	public void enter(final SixtyFifthRuleContext ctx) {
	}

	@Override
	public void exit(final SixtyFifthRuleContext ctx) {
	}

	@Override
	public void enter(final SixtySixthRuleContext ctx) {
	}

	@Override
	public void exit(final SixtySixthRuleContext ctx) {
	}

	@Override
	public void enter(final SixtySeventhRuleContext ctx) {
	}

	@Override
	public void exit(final SixtySeventhRuleContext ctx) {
	}

	@Override
	public void enter(final SixtyEighthRuleContext ctx) {
	}

	@Override
	public void exit(final SixtyEighthRuleContext ctx) {
	}

	@Override
	public void enter(final SixtyNinthRuleContext ctx) {
	}

	@Override
	public void exit(final SixtyNinthRuleContext ctx) {
	}

	@Override
	public void enter(final SeventiethRuleContext ctx) {
	}

	@Override
	public void exit(final SeventiethRuleContext ctx) {
	}

	@Override
	public void enter(final SeventyFirstRuleContext ctx) {
	}

	@Override
	public void exit(final SeventyFirstRuleContext ctx) {
	}

	@Override
	public void enter(final SeventySecondRuleContext ctx) {
	}

	@Override
	public void exit(final SeventySecondRuleContext ctx) {
	}

	@Override
	public void enter(final SeventyThirdRuleContext ctx) {
	}

	@Override
	public void exit(final SeventyThirdRuleContext ctx) {
	}

	@Override
	public void enter(final SeventyFourthRuleContext ctx) {
	}

	@Override
	public void exit(final SeventyFourthRuleContext ctx) {
	}

	@Override
	public void enter(final SeventyFifthRuleContext ctx) {
	}

	@Override
	public void exit(final SeventyFifthRuleContext ctx) {
	}

	@Override
	public void enter(final SeventySixthRuleContext ctx) {
	}

	@Override
	public void exit(final SeventySixthRuleContext ctx) {
	}

	@Override
	public void enter(final SeventySeventhRuleContext ctx) {
	}

	@Override
	public void exit(final SeventySeventhRuleContext ctx) {
	}

	@Override
	public void enter(final SeventyEighthRuleContext ctx) {
	}

	@Override
	public void exit(final SeventyEighthRuleContext ctx) {
	}

	@Override
	public void enter(final SeventyNinthRuleContext ctx) {
	}

	@Override
	public void exit(final SeventyNinthRuleContext ctx) {
	}

	@Override
	public void enter(final EightiethRuleContext ctx) {
	}

	@Override
	public void exit(final EightiethRuleContext ctx) {
	}

	@Override
	public void enter(final EightyFirstRuleContext ctx) {
	}

	@Override
	public void exit(final EightyFirstRuleContext ctx) {
	}

	@Override
	public void enter(final EightySecondRuleContext ctx) {
	}

	@Override
	public void exit(final EightySecondRuleContext ctx) {
	}

	@Override
	public void enter(final EightyThirdRuleContext ctx) {
	}

	@Override
	public void exit(final EightyThirdRuleContext ctx) {
	}

	@Override
	public void enter(final EightyFourthRuleContext ctx) {
	}

	@Override
	public void exit(final EightyFourthRuleContext ctx) {
	}

	@Override
	public void enter(final EightyFifthRuleContext ctx) {
	}

	@Override
	public void exit(final EightyFifthRuleContext ctx) {
	}

	@Override
	public void enter(final EightySixthRuleContext ctx) {
	}

	@Override
	public void exit(final EightySixthRuleContext ctx) {
	}

	@Override
	public void enter(final EightySeventhRuleContext ctx) {
	}

	@Override
	public void exit(final EightySeventhRuleContext ctx) {
	}

	@Override
	public void enter(final EightyEighthRuleContext ctx) {
	}

	@Override
	public void exit(final EightyEighthRuleContext ctx) {
	}

	@Override
	public void enter(final EightyNinthRuleContext ctx) {
	}

	@Override
	public void exit(final EightyNinthRuleContext ctx) {
	}

	@Override
	public void enter(final NinetiethRuleContext ctx) {
	}

	@Override
	public void exit(final NinetiethRuleContext ctx) {
	}

	@Override
	public void enter(final NinetyFirstRuleContext ctx) {
	}

	@Override
	public void exit(final NinetyFirstRuleContext ctx) {
	}

	@Override
	public void enter(final NinetySecondRuleContext ctx) {
	}

	@Override
	public void exit(final NinetySecondRuleContext ctx) {
	}

	@Override
	public void enter(final NinetyThirdRuleContext ctx) {
	}

	@Override
	public void exit(final NinetyThirdRuleContext ctx) {
	}

	@Override
	public void enter(final NinetyFourthRuleContext ctx) {
	}

	@Override
	public void exit(final NinetyFourthRuleContext ctx) {
	}

	@Override
	public void enter(final NinetyFifthRuleContext ctx) {
	}

	@Override
	public void exit(final NinetyFifthRuleContext ctx) {
	}

	@Override
	public void enter(final NinetySixthRuleContext ctx) {
	}

	@Override
	public void exit(final NinetySixthRuleContext ctx) {
	}

	@Override
	public void enter(final NinetySeventhRuleContext ctx) {
	}

	@Override
	public void exit(final NinetySeventhRuleContext ctx) {
	}

	@Override
	public void enter(final NinetyEighthRuleContext ctx) {
	}

	@Override
	public void exit(final NinetyEighthRuleContext ctx) {
	}

	@Override
	public void enter(final NinetyNinthRuleContext ctx) {
	}

	@Override
	public void exit(final NinetyNinthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredFirstRuleContext ctx) {
	}

	@Override
	public void exit(final HundredFirstRuleContext ctx) {
	}

	@Override
	public void enter(final HundredSecondRuleContext ctx) {
	}

	@Override
	public void exit(final HundredSecondRuleContext ctx) {
	}

	@Override
	public void enter(final HundredThirdRuleContext ctx) {
	}

	@Override
	public void exit(final HundredThirdRuleContext ctx) {
	}

	@Override
	public void enter(final HundredFourthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredFourthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredFifthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredFifthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredSixthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredSixthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredSeventhRuleContext ctx) {
	}

	@Override
	public void exit(final HundredSeventhRuleContext ctx) {
	}

	@Override
	public void enter(final HundredEighthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredEighthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredNinthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredNinthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredTenthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredTenthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredEleventhRuleContext ctx) {
	}

	@Override
	public void exit(final HundredEleventhRuleContext ctx) {
	}

	@Override
	public void enter(final HundredTwelfthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredTwelfthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredThirteenthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredThirteenthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredFourteenthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredFourteenthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredFifteenthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredFifteenthRuleContext ctx) {
	}

	@Override
	public void enter(final HundredSixteenthRuleContext ctx) {
	}

	@Override
	public void exit(final HundredSixteenthRuleContext ctx) {
	}

	/**
	 * ParseTreeWalker calls this for every rule node before the node's own enterRule hook. An
	 * override here sees all node types in one place and runs ahead of the rule-specific enter
	 * callback reached through that hook.
	 */
	@Override
	public void enterEveryRule(final ParserRuleContext parserRuleContext) {
	}

	/**
	 * This is called after the node's own exitRule hook, so it is the last callback for each rule
	 * node. Across a walk, exits arrive in the reverse order of the matching entries. For example,
	 * entering A then its child B yields exits B then A.
	 */
	@Override
	public void exitEveryRule(final ParserRuleContext parserRuleContext) {
	}

	/**
	 * ParseTreeWalker sends every token leaf that is not an error node here, whatever rule it sits
	 * under. With the empty body, token text reaches a subclass only through this override or
	 * through the rule contexts.
	 */
	@Override
	public void visitTerminal(final TerminalNode terminalNode) {
	}

	/**
	 * Error nodes hold tokens the parser consumed during error recovery. ParseTreeWalker routes
	 * them here instead of to visitTerminal. With the empty body, a walk over a tree built from
	 * malformed input completes with no sign of those tokens. A subclass that must react to them
	 * has to override this method.
	 */
	@Override
	public void visitErrorNode(final ErrorNode errorNode) {
	}
}
