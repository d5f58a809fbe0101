package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple5;
import scala.runtime.AbstractFunction5;

/**
 * Singleton factory for ExpressionVisitorImpl. As a five-argument function, it can be passed
 * wherever a Function5 is expected.
 */
public final class ExpressionVisitor extends AbstractFunction5<
        CompilerContext,
        Span,
        Option<TypeReference>,
        Modifiers,
        VisitorEnvironment,
        ExpressionVisitorImpl> implements Serializable {
    public static ExpressionVisitor MODULE$;

    static {
        // The private constructor stores itself in MODULE$, so this line alone makes the instance
        // available.
        new ExpressionVisitor();
    }

    // Constructor defaults for the optional label and the modifiers.
    public Option<TypeReference> emptyOption() {
        return (Option) None$.MODULE$;
    }

    public Modifiers defaultModifiers() {
        return Modifiers$.MODULE$.empty();
    }

    @Override
    public final String toString() {
        return "ExpressionVisitor";
    }

    public ExpressionVisitorImpl create(final CompilerContext location, final Span span, final Option<TypeReference> label, final Modifiers modifiers, final VisitorEnvironment environment) {
        return new ExpressionVisitorImpl(location, span, label, modifiers, environment);
    }

    // Defaults for the same parameters of create.
    public Option<TypeReference> applyDefaultOption() {
        return (Option) None$.MODULE$;
    }

    public Modifiers applyDefaultModifiers() {
        return Modifiers$.MODULE$.empty();
    }

    /**
     * A null visitor gives None, otherwise the five fields in the order create takes them.
     */
    public Option<Tuple5<CompilerContext, Span, Option<TypeReference>, Modifiers, VisitorEnvironment>> unapply(final ExpressionVisitorImpl visitor) {
        return visitor == null ? (Option) None$.MODULE$ : new Some(new Tuple5(visitor.location(), visitor.span(), visitor.label(), visitor.modifiers(), visitor.environment()));
    }

    /**
     * Deserialisation returns the shared instance instead of a second copy.
     */
    private Object readResolve() {
        return MODULE$;
    }

    /**
     * The Function5 entry point.
     */
    public ExpressionVisitorImpl apply(final CompilerContext location, final Span span, final Option<TypeReference> label, final Modifiers modifiers, final VisitorEnvironment environment) {
        return this.create(location, span, label, modifiers, environment);
    }

    private ExpressionVisitor() {
        MODULE$ = this;
    }
}
