package alfa.rt.model.annotation.db;

import alfa.rt.TypeDescriptor;

/**
 * How a type is stored in a database.
 */
public enum StorageMode implements alfa.rt.Enum {
    Relational, Composite, JSON, JSONB;

    public TypeDescriptor descriptor() {
        return StorageMode$StorageModeDescriptor.INSTANCE;
    }
}
