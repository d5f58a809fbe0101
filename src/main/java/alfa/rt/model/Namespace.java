/*
 * Pairs a namespace's qualified name with its optional doc comment. AllNamespaces holds these in a
 * map keyed by name.
 */
package alfa.rt.model;

import java.util.Optional;

/**
 * A namespace of the model, with its doc comment.
 */
public final class Namespace {
    private final String qualifiedName;
    private final Optional<String> doc;

    public Namespace(String qualifiedName, Optional<String> doc) {
        this.qualifiedName = qualifiedName;
        this.doc = doc;
    }

    public String getQualifiedName() {
        return qualifiedName;
    }

    public Optional<String> getDoc() {
        return doc;
    }
}
