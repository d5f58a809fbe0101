/*
 * Holds the compiler context and turns parse-tree parts into model values for its subclasses: an
 * optional type through TypeParser, modifiers through StatementBuilder, and names through
 * NameConverter together with the span of tokens they came from.
 */
package io.alfa.obfuscated;

import io.alfa.core.Context;
import io.alfa.obfuscated.GrammarParser.AssignmentContext;
import io.alfa.obfuscated.GrammarParser.ElementContext;
import io.alfa.obfuscated.GrammarParser.SimpleNameContext;
import io.alfa.obfuscated.GrammarParser.TypeSpecContext;
import io.alfa.obfuscated.GrammarParser.TypeSpecContext;
import org.antlr.v4.runtime.ParserRuleContext;
import scala.None$;
import scala.Option;
import scala.Some;

/**
 * Base of the Java builders of declarations: converts names, types, modifiers and places of the
 * parse tree.
 */
public abstract class BaseVisitor {
    protected final Context context;

    protected BaseVisitor(Context context) {
        this.context = context;
    }

    /**
     * A missing type spec gives None; the raw cast is needed because None$.MODULE$ is not typed as
     * Option of TypeReference.
     */
    protected Option<TypeReference> optionalType(Context context, TypeSpecContext spec, Scope scope) {
        if (spec == null) {
            return (Option) None$.MODULE$;
        }
        return new Some<>(new TypeParser(context, scope).parse(spec.typeExpression()));
    }

    protected Modifiers modifiersOf(Context context, Scope scope, GrammarParser.ModifierListContext modifiers,
                                    GrammarParser.AnnotationListContext annotations) {
        return StatementBuilder$.MODULE$.modifiers(context, scope, modifiers, annotations);
    }

    /** The name a declaration introduces. */
    protected Identifier identifierOf(SimpleNameContext name) {
        // The identifier keeps the span of the name node, so positions found later point back into
        // the source.
        return Identifier$.MODULE$.create(sourceOf(name), NameConverter.convert(name.getText()));
    }

    /** A name that refers to a declaration elsewhere. */
    protected Identifier referenceOf(SimpleNameContext name) {
        // Gives the same Identifier as identifierOf; the separate name only marks a use rather
        // than a declaration.
        return identifierOf(name);
    }

    protected Identifier nameOf(SimpleNameContext name) {
        return identifierOf(name);
    }

    protected TokenSpan sourceOf(ParserRuleContext context) {
        // The span runs from the rule's first token to its last, both taken from the parse tree.
        return new TokenSpan(context.start, context.stop);
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public Object visitAssignmentContext(AssignmentContext context) {
        return null;
    }

    public Object visitElement(ElementContext context) {
        return null;
    }
}
