package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple4;
import scala.runtime.AbstractFunction4;

/**
 * Singleton factory for LambdaExpressionVisitorImpl, usable as a four-argument function.
 */
public final class LambdaExpressionVisitor extends AbstractFunction4<
        CompilerContext,
        Span,
        Option<TypeReference>,
        VisitorEnvironment,
        LambdaExpressionVisitorImpl> implements Serializable {
    public static LambdaExpressionVisitor MODULE$;

    static {
        // Creating the instance runs the constructor that assigns MODULE$.
        new LambdaExpressionVisitor();
    }

    // Constructor default for the optional label.
    public Option<TypeReference> defaultOption() {
        return (Option) None$.MODULE$;
    }

    @Override
    public final String toString() {
        return "LambdaExpressionVisitor";
    }

    public LambdaExpressionVisitorImpl create(final CompilerContext location, final Span span, final Option<TypeReference> label, final VisitorEnvironment body) {
        return new LambdaExpressionVisitorImpl(location, span, label, body);
    }

    // Default for the optional label of create.
    public Option<TypeReference> emptyOption() {
        return (Option) None$.MODULE$;
    }

    /**
     * A null visitor gives None. Otherwise location, span, label and body, in the order create
     * takes them.
     */
    public Option<Tuple4<CompilerContext, Span, Option<TypeReference>, VisitorEnvironment>> unapply(final LambdaExpressionVisitorImpl visitor) {
        return visitor == null ? (Option) None$.MODULE$
                : new Some(new Tuple4(visitor.location(), visitor.span(), visitor.label(), visitor.body()));
    }

    /**
     * Deserialisation returns the shared instance.
     */
    private Object readResolve() {
        return MODULE$;
    }

    /**
     * The Function4 entry point.
     */
    public LambdaExpressionVisitorImpl apply(final CompilerContext location, final Span span, final Option<TypeReference> label, final VisitorEnvironment body) {
        return this.create(location, span, label, body);
    }

    private LambdaExpressionVisitor() {
        MODULE$ = this;
    }
}
