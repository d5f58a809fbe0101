package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple5;
import scala.collection.Seq;
import scala.runtime.AbstractFunction5;

/**
 * Singleton factory for DecisionExpressionVisitorImpl. It has no label default method, so every
 * caller passes the Option itself.
 */
public final class DecisionExpressionVisitor extends
        AbstractFunction5<
                CompilerContext,
                Span,
                Option<TypeReference>,
                Seq<Expression>,
                VisitorEnvironment,
                DecisionExpressionVisitorImpl> implements Serializable {
    public static DecisionExpressionVisitor MODULE$;

    static {
        new DecisionExpressionVisitor();
    }

    @Override
    public final String toString() {
        return "DecisionExpressionVisitor";
    }

    public DecisionExpressionVisitorImpl create(final CompilerContext location, final Span span, final Option<TypeReference> label, final Seq<Expression> cases, final VisitorEnvironment elseBranch) {
        return new DecisionExpressionVisitorImpl(location, span, label, cases, elseBranch);
    }

    /**
     * None for null. Otherwise location, span, label, cases and else branch, the same order create
     * takes.
     */
    public Option<Tuple5<CompilerContext, Span, Option<TypeReference>, Seq<Expression>, VisitorEnvironment>> unapply(final DecisionExpressionVisitorImpl visitor) {
        return visitor == null ? (Option) None$.MODULE$ : new Some(new Tuple5(visitor.context(), visitor.scope(), visitor.expectedType(), visitor.items(), visitor.typeResolver()));
    }

    private Object readResolve() {
        return MODULE$;
    }

    /**
     * The Function5 entry point.
     */
    public DecisionExpressionVisitorImpl apply(final CompilerContext location, final Span span, final Option<TypeReference> label, final Seq<Expression> cases, final VisitorEnvironment elseBranch) {
        return this.create(location, span, label, cases, elseBranch);
    }

    private DecisionExpressionVisitor() {
        MODULE$ = this;
    }
}
