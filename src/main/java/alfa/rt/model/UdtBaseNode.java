/*
 * Adds to ModelBaseNode's name, doc, modifiers and references three things: the type's fields as
 * IAttributes keyed by string, its asserts as a list of strings, and the types it includes. All
 * are stored as given and returned unchanged.
 */
package alfa.rt.model;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * A user-defined type with fields: each field, the asserts it checks and the types it includes.
 */
public final class UdtBaseNode extends ModelBaseNode {
    private final Map<String, IAttribute> allFields;
    private final Optional<List<String>> asserts;
    /**
     * Included types are named by UdtVersionedName, the same form HierarchyUdtInfo uses for its
     * includes.
     */
    private final List<UdtVersionedName> includes;

    public UdtBaseNode(UdtVersionedName name, Optional<String> doc, Set<ModifierType> modifiers,
            Optional<List<UdtVersionedName>> referencedInFieldTypeFrom, Map<String, IAttribute> allFields,
            Optional<List<String>> asserts, List<UdtVersionedName> includes) {
        // The inherited name, doc, modifiers and references are set by ModelBaseNode before this
        // class's own fields.
        super(name, doc, modifiers, referencedInFieldTypeFrom);
        this.allFields = allFields;
        this.asserts = asserts;
        this.includes = includes;
    }

    public Map<String, IAttribute> getAllFields() {
        return allFields;
    }

    public Optional<List<String>> getAsserts() {
        return asserts;
    }

    public List<UdtVersionedName> getIncludes() {
        return includes;
    }
}
