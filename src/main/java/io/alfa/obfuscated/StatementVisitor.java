/*
 * Singleton factory for StatementVisitorImpl, built from a compiler context, scope and optional
 * expected type, with no visitor environment. The static block creates the instance, MODULE$ holds
 * it, and readResolve returns it after deserialization. apply forwards to create, and unapply
 * returns the three values, or None for a null visitor.
 */
package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple3;
import scala.runtime.AbstractFunction3;

public final class StatementVisitor extends AbstractFunction3<
        CompilerContext,
        Scope,
        Option<TypeReference>,
        StatementVisitorImpl> implements Serializable {
    public static StatementVisitor MODULE$;

    static {
        new StatementVisitor();
    }

    @Override
    public final String toString() {
        return "StatementVisitor";
    }

    public StatementVisitorImpl create(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType) {
        return new StatementVisitorImpl(context, scope, expectedType);
    }

    public Option<Tuple3<CompilerContext, Scope, Option<TypeReference>>> unapply(final StatementVisitorImpl visitor) {
        // The slots follow create's order: context, scope, then expected type.
        return visitor == null ? (Option) None$.MODULE$ : new Some(new Tuple3(visitor.context(), visitor.scope(), visitor.expectedType()));
    }

    private Object readResolve() {
        // Deserialization resolves to the existing instance.
        return MODULE$;
    }

    public StatementVisitorImpl apply(final CompilerContext context, final Scope scope, final Option<TypeReference> expectedType) {
        return this.create(context, scope, expectedType);
    }

    private StatementVisitor() {
        // Called once, while the class initializes.
        MODULE$ = this;
    }
}
