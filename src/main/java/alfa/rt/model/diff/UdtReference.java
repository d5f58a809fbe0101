/*
 * Holds the full name of a user-defined type together with its ChangeUdtType kind as an
 * unchangeable pair. Only the nested builder can create one, and it rejects null for either part
 * both when a part is set and when the object is built.
 */
package alfa.rt.model.diff;

import alfa.rt.IBuilderConfig;
import alfa.rt.utils.AlfaUtils;
import alfa.rt.utils.Utils;

import java.util.Objects;

/**
 * A user-defined type named in full, with its kind.
 */
public final class UdtReference {
    private final String udtName;
    private final ChangeUdtType udtType;

    private UdtReference(String udtName, ChangeUdtType udtType) {
        this.udtName = udtName;
        this.udtType = udtType;
    }

    public static UdtReferenceBuilder newBuilder() {
        return new UdtReferenceBuilder();
    }

    public String getUdtName() {
        return udtName;
    }

    /**
     * Only the kind is validated, because the name is a plain string.
     */
    public void validate(IBuilderConfig config) {
        udtType.validate(config);
    }

    @Override
    public int hashCode() {
        return Objects.hash(udtName, udtType);
    }

    /**
     * The name is compared by value and the kind by identity. A null argument or an object of any
     * other class gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof UdtReference && udtName.equals(((UdtReference) obj).udtName)
                && udtType == ((UdtReference) obj).udtType;
    }

    @Override
    public String toString() {
        return Utils.udtToString("alfa.rt.model.diff.UdtReference", new String[] { "UdtName", "UdtType" },
                new Object[] { udtName, udtType });
    }

    public static final class UdtReferenceBuilder {
        private String udtName;
        private ChangeUdtType udtType;

        public UdtReferenceBuilder setUdtName(String value) {
            AlfaUtils.notNull("UdtName", value);
            udtName = value;
            return this;
        }

        public UdtReferenceBuilder setUdtType(ChangeUdtType value) {
            AlfaUtils.notNull("UdtType", value);
            udtType = value;
            return this;
        }

        /**
         * A part that was never set is still null here, so build throws NullPointerException
         * naming it. For example, a builder given only a name fails on UdtType.
         */
        public UdtReference build() {
            AlfaUtils.notNull("UdtName", udtName);
            AlfaUtils.notNull("UdtType", udtType);
            return new UdtReference(udtName, udtType);
        }
    }
}
