/*
 * Builds DecisionTableExpressionVisitorImpl instances from a compiler context, scope, optional
 * expected type and visitor environment. The static initializer creates a lone instance and
 * MODULE$ holds it, and readResolve returns it when a serialized copy is read back. apply forwards
 * to create. unapply returns the same four values from a visitor, or None for null.
 */
package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple4;
import scala.runtime.AbstractFunction4;

/**
 * Singleton factory for DecisionTableExpressionVisitorImpl. It has no expected-type default method, so
 * callers supply the Option themselves.
 */
public final class DecisionTableExpressionVisitor extends
        AbstractFunction4<
                CompilerContext,
                Scope,
                Option<TypeReference>,
                VisitorEnvironment,
                DecisionTableExpressionVisitorImpl> implements Serializable {
    public static DecisionTableExpressionVisitor MODULE$;

    static {
        new DecisionTableExpressionVisitor();
    }

    @Override
    public final String toString() {
        return "DecisionTableExpressionVisitor";
    }

    public DecisionTableExpressionVisitorImpl create(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return new DecisionTableExpressionVisitorImpl(context, scope, expectedType, settings);
    }

    public Option<Tuple4<CompilerContext, Scope, Option<TypeReference>, VisitorEnvironment>> unapply(final DecisionTableExpressionVisitorImpl visitor) {
        // The expected type is read back through typeInfo() and the environment through
        // settings(), in create's parameter order.
        return visitor == null ? (Option) None$.MODULE$
                : new Some(new Tuple4(visitor.context(), visitor.scope(), visitor.typeInfo(), visitor.settings()));
    }

    private Object readResolve() {
        // Replaces a deserialized object with the existing instance.
        return MODULE$;
    }

    public DecisionTableExpressionVisitorImpl apply(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return this.create(context, scope, expectedType, settings);
    }

    private DecisionTableExpressionVisitor() {
        // Publishes the instance, and only the static block calls this private constructor.
        MODULE$ = this;
    }
}
