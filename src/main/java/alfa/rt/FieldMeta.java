package alfa.rt;

import alfa.rt.model.IDataType;

import java.util.Optional;

/**
 * A field of a type: how to read and write it, its data type and its name.
 */
public final class FieldMeta<T> {
    public final Optional supplier;
    public final Optional consumer;
    public final Optional valueSupplier;
    public final Optional valueConsumer;
    public final IDataType dataType;
    public final String name;
    public final Optional descriptor;

    public FieldMeta(Optional supplier, Optional consumer, Optional valueSupplier, Optional valueConsumer,
                     IDataType dataType, String name, Optional descriptor) {
        this.supplier = supplier;
        this.consumer = consumer;
        this.valueSupplier = valueSupplier;
        this.valueConsumer = valueConsumer;
        this.dataType = dataType;
        this.name = name;
        this.descriptor = descriptor;
    }
}
