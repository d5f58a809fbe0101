/*
 * Builds DecisionExpressionVisitorImpl instances from five values: a compiler context, a scope, an
 * optional expected type, a sequence of expressions and a visitor environment. One instance
 * exists. The static block makes it, MODULE$ keeps it, and readResolve returns it after
 * deserialization. apply delegates to create, and unapply reverses the construction.
 */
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
 * Singleton factory for DecisionExpressionVisitorImpl. It has no expected-type default method, so every
 * caller passes the Option itself.
 */
public final class DecisionExpressionVisitor extends
        AbstractFunction5<
                CompilerContext,
                Scope,
                Option<TypeReference>,
                Seq<Expression>,
                VisitorEnvironment,
                DecisionExpressionVisitorImpl> implements Serializable {
    /**
     * Assigned by the private constructor during class initialization.
     */
    public static DecisionExpressionVisitor MODULE$;

    static {
        new DecisionExpressionVisitor();
    }

    @Override
    public final String toString() {
        return "DecisionExpressionVisitor";
    }

    public DecisionExpressionVisitorImpl create(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final Seq<Expression> cases, final VisitorEnvironment elseBranch) {
        // The expression sequence and the environment pass straight to the visitor's constructor.
        return new DecisionExpressionVisitorImpl(context, scope, expectedType, cases, elseBranch);
    }

    /**
     * None for null. Otherwise context, scope, expected type, cases and else branch, the same order create
     * takes.
     */
    public Option<Tuple5<CompilerContext, Scope, Option<TypeReference>, Seq<Expression>, VisitorEnvironment>> unapply(final DecisionExpressionVisitorImpl visitor) {
        // The expressions are read back through items() and the environment through
        // typeResolver().
        return visitor == null ? (Option) None$.MODULE$ : new Some(new Tuple5(visitor.context(), visitor.scope(), visitor.expectedType(), visitor.items(), visitor.typeResolver()));
    }

    private Object readResolve() {
        // Keeps deserialization from yielding a second instance.
        return MODULE$;
    }

    /**
     * The Function5 entry point.
     */
    public DecisionExpressionVisitorImpl apply(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final Seq<Expression> cases, final VisitorEnvironment elseBranch) {
        return this.create(context, scope, expectedType, cases, elseBranch);
    }

    private DecisionExpressionVisitor() {
        // Runs once, from the static block.
        MODULE$ = this;
    }
}
