/*
 * Creates ExpressionSequenceVisitorImpl instances from a compiler context, scope, optional
 * expected type and visitor environment. The static initializer builds the one instance, MODULE$
 * makes it reachable, and readResolve restores it on deserialization. apply delegates to create,
 * and unapply undoes it, returning None for a null visitor. No default method is offered for the
 * expected type.
 */
package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple4;
import scala.runtime.AbstractFunction4;

public final class ExpressionSequenceVisitor extends
        AbstractFunction4<
                CompilerContext,
                Scope,
                Option<TypeReference>,
                VisitorEnvironment,
                ExpressionSequenceVisitorImpl> implements Serializable {
    public static ExpressionSequenceVisitor MODULE$;

    static {
        new ExpressionSequenceVisitor();
    }

    @Override
    public final String toString() {
        return "ExpressionSequenceVisitor";
    }

    public ExpressionSequenceVisitorImpl create(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return new ExpressionSequenceVisitorImpl(context, scope, expectedType, settings);
    }

    public Option<Tuple4<CompilerContext, Scope, Option<TypeReference>, VisitorEnvironment>> unapply(final ExpressionSequenceVisitorImpl visitor) {
        // typeInfo() and settings() fill the expected-type and environment slots, in create's
        // order.
        return visitor == null ? (Option) None$.MODULE$
                : new Some(new Tuple4(visitor.context(), visitor.scope(), visitor.typeInfo(), visitor.settings()));
    }

    private Object readResolve() {
        // Returns the shared instance instead of a deserialized copy.
        return MODULE$;
    }

    public ExpressionSequenceVisitorImpl apply(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return this.create(context, scope, expectedType, settings);
    }

    private ExpressionSequenceVisitor() {
        // Called once, from the static block.
        MODULE$ = this;
    }
}
