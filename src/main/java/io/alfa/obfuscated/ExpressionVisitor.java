/*
 * Singleton factory for ExpressionVisitorImpl, built from a compiler context, scope, optional
 * expected type, modifiers and visitor environment. The static block creates the lone instance,
 * MODULE$ holds it, and readResolve returns it after deserialization. Two pairs of default methods
 * supply None for the expected type and the empty modifiers value. apply forwards to create, and
 * unapply returns all five values, or None for null.
 */
package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple5;
import scala.runtime.AbstractFunction5;

public final class ExpressionVisitor extends AbstractFunction5<
        CompilerContext,
        Scope,
        Option<TypeReference>,
        Modifiers,
        VisitorEnvironment,
        ExpressionVisitorImpl> implements Serializable {
    public static ExpressionVisitor MODULE$;

    static {
        new ExpressionVisitor();
    }

    // Constructor defaults for the optional expected type and the modifiers.
    public Option<TypeReference> emptyOption() {
        return (Option) None$.MODULE$;
    }

    public Modifiers defaultModifiers() {
        // Uses the empty value from Modifiers$, the same one applyDefaultModifiers returns.
        return Modifiers$.MODULE$.empty();
    }

    @Override
    public final String toString() {
        return "ExpressionVisitor";
    }

    public ExpressionVisitorImpl create(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final Modifiers modifiers, final VisitorEnvironment settings) {
        return new ExpressionVisitorImpl(context, scope, expectedType, modifiers, settings);
    }

    // Defaults for the same parameters of create.
    public Option<TypeReference> applyDefaultOption() {
        return (Option) None$.MODULE$;
    }

    public Modifiers applyDefaultModifiers() {
        return Modifiers$.MODULE$.empty();
    }

    public Option<Tuple5<CompilerContext, Scope, Option<TypeReference>, Modifiers, VisitorEnvironment>> unapply(final ExpressionVisitorImpl visitor) {
        // Each slot comes from the visitor accessor of the same name, in create's order.
        return visitor == null ? (Option) None$.MODULE$ : new Some(new Tuple5(visitor.context(), visitor.scope(), visitor.expectedType(), visitor.modifiers(), visitor.settings()));
    }

    private Object readResolve() {
        // Returns the existing instance instead of a deserialized copy.
        return MODULE$;
    }

    /**
     * The Function5 entry point.
     */
    public ExpressionVisitorImpl apply(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final Modifiers modifiers, final VisitorEnvironment settings) {
        return this.create(context, scope, expectedType, modifiers, settings);
    }

    private ExpressionVisitor() {
        // Stores the instance and runs once, during class initialization.
        MODULE$ = this;
    }
}
