package alfa.rt.model;

/**
 * A field whose type is a meta type, as `$record`.
 */
public final class MetaDataType implements IDataType {
    private final String metaType;

    public MetaDataType(String metaType) {
        this.metaType = metaType;
    }

    public String getMetaType() {
        return metaType;
    }
}
