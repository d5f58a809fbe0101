/*
 * Singleton factory for IfElseExpressionVisitorImpl, taking a compiler context, scope, optional
 * expected type and visitor environment. The static initializer creates the instance, MODULE$
 * holds it, and readResolve returns that same instance when one is deserialized. Both
 * defaultOption and emptyOption give None for an omitted expected type. apply delegates to create,
 * so both produce identical visitors.
 */
package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple4;
import scala.runtime.AbstractFunction4;

public final class IfElseExpressionVisitor extends
        AbstractFunction4<
                CompilerContext,
                Scope,
                Option<TypeReference>,
                VisitorEnvironment,
                IfElseExpressionVisitorImpl> implements Serializable {
    /**
     * Assigned by the private constructor, and null until the class has initialized.
     */
    public static IfElseExpressionVisitor MODULE$;

    static {
        new IfElseExpressionVisitor();
    }

    // Constructor default for the optional expected type.
    public Option<TypeReference> defaultOption() {
        return (Option) None$.MODULE$;
    }

    @Override
    public final String toString() {
        return "IfElseExpressionVisitor";
    }

    public IfElseExpressionVisitorImpl create(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        return new IfElseExpressionVisitorImpl(context, scope, expectedType, settings);
    }

    // Default for the optional expected type of create.
    public Option<TypeReference> emptyOption() {
        return (Option) None$.MODULE$;
    }

    /**
     * None for null. Otherwise context, scope, expected type and settings, in create's order.
     */
    public Option<Tuple4<CompilerContext, Scope, Option<TypeReference>, VisitorEnvironment>> unapply(final IfElseExpressionVisitorImpl visitor) {
        return visitor == null ? (Option) None$.MODULE$
                : new Some(new Tuple4(visitor.context(), visitor.scope(), visitor.fallback(), visitor.binding()));
    }

    private Object readResolve() {
        // Prevents deserialization from making a second instance.
        return MODULE$;
    }

    public IfElseExpressionVisitorImpl apply(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType, final VisitorEnvironment settings) {
        // Function4 entry point, and identical in effect to create.
        return this.create(context, scope, expectedType, settings);
    }

    private IfElseExpressionVisitor() {
        // Called only from the static block, during class initialization.
        MODULE$ = this;
    }
}
