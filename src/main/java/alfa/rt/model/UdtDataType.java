/*
 * Describes a field whose type is a user-defined type, by its kind and its fully qualified name.
 * Instances come only from UdtDataTypeBuilder, whose setters return the builder so calls chain.
 * StorageModeDescriptor uses it this way with enumType and its class name.
 */
package alfa.rt.model;

/**
 * A field whose type is a user-defined type, named in full.
 */
public final class UdtDataType implements IDataType {
    private final UdtMetaType udtType;
    private final String fullyQualifiedName;

    private UdtDataType(UdtMetaType udtType, String fullyQualifiedName) {
        this.udtType = udtType;
        this.fullyQualifiedName = fullyQualifiedName;
    }

    public static UdtDataTypeBuilder newBuilder() {
        return new UdtDataTypeBuilder();
    }

    /**
     * The kind of the referenced type, for example enumType for StorageMode.
     */
    public UdtMetaType getUdtType() {
        return udtType;
    }

    public String getFullyQualifiedName() {
        return fullyQualifiedName;
    }

    public static final class UdtDataTypeBuilder {
        private UdtMetaType udtType;
        private String fullyQualifiedName;

        public UdtDataTypeBuilder setUdtType(UdtMetaType udtType) {
            this.udtType = udtType;
            return this;
        }

        public UdtDataTypeBuilder setFullyQualifiedName(String fullyQualifiedName) {
            this.fullyQualifiedName = fullyQualifiedName;
            return this;
        }

        /**
         * Each call makes a new UdtDataType from the builder's current values. The builder can be
         * reused, and any setter not called leaves that value null.
         */
        public UdtDataType build() {
            return new UdtDataType(udtType, fullyQualifiedName);
        }
    }
}
