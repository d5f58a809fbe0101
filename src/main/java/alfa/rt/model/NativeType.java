package alfa.rt.model;

import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * A type implemented outside the model, under the name of the class it stands for.
 */
public final class NativeType extends ModelBaseNode {
    private final String aliasedType;

    public NativeType(UdtVersionedName name, Optional<String> doc, Set<ModifierType> modifiers,
            Optional<List<UdtVersionedName>> referencedInFieldTypeFrom, String aliasedType) {
        super(name, doc, modifiers, referencedInFieldTypeFrom);
        this.aliasedType = aliasedType;
    }

    public String getAliasedType() {
        return aliasedType;
    }
}
