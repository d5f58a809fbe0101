/*
 * Converts an element parse node into an ElementDeclaration that carries the node's name, an
 * optional type spec and the parent host's scope. visitElement routes each visit to that
 * conversion.
 */
package io.alfa.obfuscated;

import io.alfa.obfuscated.GrammarParser.ElementContext;
import scala.None$;
import scala.Option;
import scala.Some;

public class ElementVisitor extends BaseVisitor {
    public final ElementVisitorHost parent;

    public ElementDeclaration convertContext(ElementContext context) {
        Identifier name = nameOf(context.name);
        // A missing type spec becomes None rather than a Some wrapping null.
        Option typeSpec = context.typeSpec() == null ? (Option) None$.MODULE$ : new Some(context.typeSpec());

        // The source is given the name's location, and the scope comes from the parent host.
        return new ElementDeclaration(sourceOf(context).withLocation(name.location()),
                      getParent().scope,
                      name,
                      typeSpec,
                      ElementDeclaration$.MODULE$.defaultSpan());
    }

    public ElementVisitorHost getParent() {
        return parent;
    }

    public ElementVisitor(ElementVisitorHost parent) {
        // Reads parent.context, so a null parent fails before the field is set.
        super(parent.context);

        this.parent = parent;
    }

    @Override
    public Object visitElement(ElementContext context) {
        return convertContext(context);
    }
}
