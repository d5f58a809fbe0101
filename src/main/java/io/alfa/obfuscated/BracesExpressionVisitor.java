package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple4;
import scala.runtime.AbstractFunction4;

/**
 * Singleton factory for BracesExpressionVisitorImpl, also usable as a four-argument function.
 */
public final class BracesExpressionVisitor extends
        AbstractFunction4<
                CompilerContext,
                Span,
                Option<TypeReference>,
                VisitorEnvironment,
                BracesExpressionVisitorImpl> implements Serializable {
    public static BracesExpressionVisitor MODULE$;

    static {
        // Running the private constructor is what sets MODULE$, and other code reads the instance
        // from there.
        new BracesExpressionVisitor();
    }

    // Constructor default for the optional label.
    public Option<TypeReference> emptyOption() {
        return (Option) None$.MODULE$;
    }

    @Override
    public final String toString() {
        return "BracesExpressionVisitor";
    }

    public BracesExpressionVisitorImpl create(final CompilerContext location, final Span span, final Option<TypeReference> label, final VisitorEnvironment body) {
        return new BracesExpressionVisitorImpl(location, span, label, body);
    }

    // Default for the optional label of create.
    public Option<TypeReference> applyDefaultOption() {
        return (Option) None$.MODULE$;
    }

    /**
     * A null visitor gives None instead of failing. Otherwise the fields come back in create's
     * argument order.
     */
    public Option<Tuple4<CompilerContext, Span, Option<TypeReference>, VisitorEnvironment>> unapply(final BracesExpressionVisitorImpl visitor) {
        return visitor == null ? (Option) None$.MODULE$
                : new Some(new Tuple4(visitor.context(), visitor.scope(), visitor.expectedType(), visitor.typeResolver()));
    }

    /**
     * Deserialised copies resolve to the shared instance.
     */
    private Object readResolve() {
        return MODULE$;
    }

    public BracesExpressionVisitorImpl apply(final CompilerContext location, final Span span, final Option<TypeReference> label, final VisitorEnvironment body) {
        return this.create(location, span, label, body);
    }

    private BracesExpressionVisitor() {
        MODULE$ = this;
    }
}
