/*
 * Singleton factory that builds BracesExpressionVisitorImpl from a compiler context, scope,
 * optional expected type and visitor environment. The static block makes the single instance,
 * which MODULE$ then holds. apply forwards to create, and unapply returns the four values create
 * took, or None for a null visitor. readResolve keeps a deserialized copy from replacing that
 * instance.
 */
package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple4;
import scala.runtime.AbstractFunction4;

public final class BracesExpressionVisitor extends
        AbstractFunction4<
                CompilerContext,
                Scope,
                Option<TypeReference>,
                VisitorEnvironment,
                BracesExpressionVisitorImpl> implements Serializable {
    /**
     * Set by the private constructor while the class initializes, and null until then.
     */
    public static BracesExpressionVisitor MODULE$;

    static {
        // The constructor stores the instance itself, so the result is not kept here.
        new BracesExpressionVisitor();
    }

    // Constructor default for the optional expected type.
    public Option<TypeReference> emptyOption() {
        return (Option) None$.MODULE$;
    }

    @Override
    public final String toString() {
        return "BracesExpressionVisitor";
    }

    public BracesExpressionVisitorImpl create(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return new BracesExpressionVisitorImpl(context, scope, expectedType, settings);
    }

    // Default for the optional expected type of create.
    public Option<TypeReference> applyDefaultOption() {
        return (Option) None$.MODULE$;
    }

    public Option<Tuple4<CompilerContext, Scope, Option<TypeReference>, VisitorEnvironment>> unapply(final BracesExpressionVisitorImpl visitor) {
        // Values come back in create's parameter order, with the environment read through
        // typeResolver().
        return visitor == null ? (Option) None$.MODULE$
                : new Some(new Tuple4(visitor.context(), visitor.scope(), visitor.expectedType(), visitor.typeResolver()));
    }

    /**
     * Deserialization returns the existing singleton rather than a second instance.
     */
    private Object readResolve() {
        return MODULE$;
    }

    public BracesExpressionVisitorImpl apply(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return this.create(context, scope, expectedType, settings);
    }

    private BracesExpressionVisitor() {
        MODULE$ = this;
    }
}
