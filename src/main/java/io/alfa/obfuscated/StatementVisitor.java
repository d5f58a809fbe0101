package io.alfa.obfuscated;

import io.alfa.core.CompilerContext;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple3;
import scala.runtime.AbstractFunction3;

/**
 * Singleton factory for StatementVisitorImpl, usable as a three-argument function.
 */
public final class StatementVisitor extends AbstractFunction3<
        CompilerContext,
        Span,
        Option<TypeReference>,
        StatementVisitorImpl> implements Serializable {
    public static StatementVisitor MODULE$;

    static {
        // Creating the instance fills MODULE$ through the constructor.
        new StatementVisitor();
    }

    @Override
    public final String toString() {
        return "StatementVisitor";
    }

    public StatementVisitorImpl create(final CompilerContext location, final Span span, final Option<TypeReference> label) {
        return new StatementVisitorImpl(location, span, label);
    }

    /**
     * Returns None for null, else the three constructor fields in order.
     */
    public Option<Tuple3<CompilerContext, Span, Option<TypeReference>>> unapply(final StatementVisitorImpl visitor) {
        return visitor == null ? (Option) None$.MODULE$ : new Some(new Tuple3(visitor.location(), visitor.span(), visitor.label()));
    }

    /**
     * Keeps the singleton unique after deserialisation.
     */
    private Object readResolve() {
        return MODULE$;
    }

    public StatementVisitorImpl apply(final CompilerContext location, final Span span, final Option<TypeReference> label) {
        return this.create(location, span, label);
    }

    private StatementVisitor() {
        MODULE$ = this;
    }
}
