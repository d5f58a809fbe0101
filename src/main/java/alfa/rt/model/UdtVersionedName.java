package alfa.rt.model;

import java.util.Optional;

/**
 * The name of a user-defined type, with its kind; a type the compiler made is synthetic.
 */
public final class UdtVersionedName {
    private final String fullyQualifiedName;
    private final UdtMetaType udtType;
    private final Optional<Boolean> isSynthetic;

    public UdtVersionedName(String fullyQualifiedName, UdtMetaType udtType, Optional<Boolean> isSynthetic) {
        this.fullyQualifiedName = fullyQualifiedName;
        this.udtType = udtType;
        this.isSynthetic = isSynthetic;
    }

    public String getFullyQualifiedName() {
        return fullyQualifiedName;
    }

    public UdtMetaType getUdtType() {
        return udtType;
    }

    public Optional<Boolean> getIsSynthetic() {
        return isSynthetic;
    }
}
