package alfa.rt.model;

import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * A user-defined type as its documentation describes it: its name, doc comment, modifiers and the types whose fields refer to it.
 */
public class ModelBaseNode {
    private final UdtVersionedName name;
    private final Optional<String> doc;
    private final Set<ModifierType> modifiers;
    private final Optional<List<UdtVersionedName>> referencedInFieldTypeFrom;

    public ModelBaseNode(UdtVersionedName name, Optional<String> doc, Set<ModifierType> modifiers,
            Optional<List<UdtVersionedName>> referencedInFieldTypeFrom) {
        this.name = name;
        this.doc = doc;
        this.modifiers = modifiers;
        this.referencedInFieldTypeFrom = referencedInFieldTypeFrom;
    }

    public UdtVersionedName getName() {
        return name;
    }

    public Optional<String> getDoc() {
        return doc;
    }

    public Set<ModifierType> getModifiers() {
        return modifiers;
    }

    public Optional<List<UdtVersionedName>> getReferencedInFieldTypeFrom() {
        return referencedInFieldTypeFrom;
    }
}
