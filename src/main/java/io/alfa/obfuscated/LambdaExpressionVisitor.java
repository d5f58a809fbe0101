/*
 * Builds LambdaExpressionVisitorImpl instances from a compiler context, scope, optional expected
 * type and visitor environment. One instance exists: the static block creates it, MODULE$ exposes
 * it, and readResolve returns it after deserialization. defaultOption and emptyOption both return
 * None, the value to pass when no expected type is known. apply calls create, and unapply takes a
 * visitor apart again.
 */
package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple4;
import scala.runtime.AbstractFunction4;

public final class LambdaExpressionVisitor extends AbstractFunction4<
        CompilerContext,
        Scope,
        Option<TypeReference>,
        VisitorEnvironment,
        LambdaExpressionVisitorImpl> implements Serializable {
    /**
     * Set by the private constructor, and null until the class has initialized.
     */
    public static LambdaExpressionVisitor MODULE$;

    static {
        new LambdaExpressionVisitor();
    }

    // Constructor default for the optional expected type.
    public Option<TypeReference> defaultOption() {
        return (Option) None$.MODULE$;
    }

    @Override
    public final String toString() {
        return "LambdaExpressionVisitor";
    }

    public LambdaExpressionVisitorImpl create(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        // Each call yields a new visitor, and only the factory itself is shared.
        return new LambdaExpressionVisitorImpl(context, scope, expectedType, settings);
    }

    // Default for the optional expected type of create.
    public Option<TypeReference> emptyOption() {
        return (Option) None$.MODULE$;
    }

    /**
     * A null visitor gives None. Otherwise context, scope, expected type and settings, in the order create
     * takes them.
     */
    public Option<Tuple4<CompilerContext, Scope, Option<TypeReference>, VisitorEnvironment>> unapply(final LambdaExpressionVisitorImpl visitor) {
        return visitor == null ? (Option) None$.MODULE$
                : new Some(new Tuple4(visitor.context(), visitor.scope(), visitor.expectedType(), visitor.settings()));
    }

    private Object readResolve() {
        // Returns the existing instance in place of a deserialized copy.
        return MODULE$;
    }

    /**
     * The Function4 entry point.
     */
    public LambdaExpressionVisitorImpl apply(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return this.create(context, scope, expectedType, settings);
    }

    private LambdaExpressionVisitor() {
        // Runs once, from the static block.
        MODULE$ = this;
    }
}
