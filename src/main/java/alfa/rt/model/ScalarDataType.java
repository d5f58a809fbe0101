/*
 * Wraps one ScalarType to describe a scalar field. The private constructor means instances come
 * only from ScalarDataTypeBuilder, as in StorageModeDescriptor, which builds a voidType for each
 * constant.
 */
package alfa.rt.model;

/**
 * A field of a scalar type.
 */
public final class ScalarDataType implements IDataType {
    private final ScalarType scalarType;

    private ScalarDataType(ScalarType scalarType) {
        this.scalarType = scalarType;
    }

    public static ScalarDataTypeBuilder newBuilder() {
        return new ScalarDataTypeBuilder();
    }

    public ScalarType getScalarType() {
        return scalarType;
    }

    public static final class ScalarDataTypeBuilder {
        private ScalarType scalarType;

        public ScalarDataTypeBuilder setScalarType(ScalarType scalarType) {
            this.scalarType = scalarType;
            return this;
        }

        /**
         * Nothing checks that setScalarType was called, so building without it yields a null
         * ScalarType.
         */
        public ScalarDataType build() {
            return new ScalarDataType(scalarType);
        }
    }
}
