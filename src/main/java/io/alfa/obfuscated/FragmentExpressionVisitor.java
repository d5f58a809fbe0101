/*
 * Builds FragmentExpressionVisitorImpl instances from a compiler context, scope, optional expected
 * type and visitor environment. The static block produces the single instance, which sits in
 * MODULE$, and readResolve maps any deserialized copy back to it. defaultOption and emptyOption
 * both return None for a missing expected type. apply goes through create, and unapply gives back
 * the four values, or None for null.
 */
package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple4;
import scala.runtime.AbstractFunction4;

public final class FragmentExpressionVisitor extends AbstractFunction4<
        CompilerContext,
        Scope,
        Option<TypeReference>,
        VisitorEnvironment,
        FragmentExpressionVisitorImpl> implements Serializable {
    public static FragmentExpressionVisitor MODULE$;

    static {
        new FragmentExpressionVisitor();
    }

    // Constructor default for the optional expected type.
    public Option<TypeReference> defaultOption() {
        return (Option) None$.MODULE$;
    }

    @Override
    public final String toString() {
        return "FragmentExpressionVisitor";
    }

    public FragmentExpressionVisitorImpl create(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return new FragmentExpressionVisitorImpl(context, scope, expectedType, settings);
    }

    // Default for the optional expected type of create.
    public Option<TypeReference> emptyOption() {
        return (Option) None$.MODULE$;
    }

    public Option<Tuple4<CompilerContext, Scope, Option<TypeReference>, VisitorEnvironment>> unapply(final FragmentExpressionVisitorImpl visitor) {
        // The expected type is read through fallback() and the environment through binding(), in
        // create's order.
        return visitor == null ? (Option) None$.MODULE$
                : new Some(new Tuple4(visitor.context(), visitor.scope(), visitor.fallback(), visitor.binding()));
    }

    private Object readResolve() {
        // Deserialization yields the existing instance.
        return MODULE$;
    }

    public FragmentExpressionVisitorImpl apply(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return this.create(context, scope, expectedType, settings);
    }

    private FragmentExpressionVisitor() {
        // Only the static block invokes this constructor.
        MODULE$ = this;
    }
}
