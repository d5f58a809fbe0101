/*
 * Singleton factory for EqualityExpressionVisitorImpl, built from a compiler context, scope,
 * optional expected type and visitor environment. The static block creates the one instance,
 * MODULE$ stores it, and readResolve hands it back after deserialization. emptyOption and
 * applyDefaultOption both give None for an expected type the caller omits. unapply returns the
 * four values, or None for a null visitor.
 */
package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple4;
import scala.runtime.AbstractFunction4;

public final class EqualityExpressionVisitor extends AbstractFunction4<
        CompilerContext,
        Scope,
        Option<TypeReference>,
        VisitorEnvironment,
        EqualityExpressionVisitorImpl> implements Serializable {
    public static EqualityExpressionVisitor MODULE$;

    static {
        new EqualityExpressionVisitor();
    }

    // Constructor default for the optional expected type.
    public Option<TypeReference> emptyOption() {
        return (Option) None$.MODULE$;
    }

    @Override
    public final String toString() {
        return "EqualityExpressionVisitor";
    }

    public EqualityExpressionVisitorImpl create(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return new EqualityExpressionVisitorImpl(context, scope, expectedType, settings);
    }

    // Default for the optional expected type of create.
    public Option<TypeReference> applyDefaultOption() {
        return (Option) None$.MODULE$;
    }

    public Option<Tuple4<CompilerContext, Scope, Option<TypeReference>, VisitorEnvironment>> unapply(final EqualityExpressionVisitorImpl visitor) {
        // typeInfo() supplies the expected type and settings() the environment, in create's order.
        return visitor == null ? (Option) None$.MODULE$
                : new Some(new Tuple4(visitor.context(), visitor.scope(), visitor.typeInfo(), visitor.settings()));
    }

    private Object readResolve() {
        // Deserialization resolves to the existing instance.
        return MODULE$;
    }

    public EqualityExpressionVisitorImpl apply(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return this.create(context, scope, expectedType, settings);
    }

    private EqualityExpressionVisitor() {
        // Called once, while the class initializes.
        MODULE$ = this;
    }
}
