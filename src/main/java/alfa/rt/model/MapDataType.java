/*
 * Describes a map field by the IDataType of its keys and of its values. Either can itself be any
 * IDataType, such as another map.
 */
package alfa.rt.model;

import java.util.Optional;

/**
 * A map field: the types of its keys and values, and their names if given.
 */
public final class MapDataType implements IDataType {
    private final IDataType keyType;
    private final IDataType valueType;
    /**
     * Optional labels for the key and the value, empty when the model gives none.
     */
    private final Optional<String> keyName;
    private final Optional<String> valueName;

    public MapDataType(IDataType keyType, IDataType valueType, Optional<String> keyName, Optional<String> valueName) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.keyName = keyName;
        this.valueName = valueName;
    }

    public IDataType getKeyType() {
        return keyType;
    }

    public IDataType getValueType() {
        return valueType;
    }

    public Optional<String> getKeyName() {
        return keyName;
    }

    public Optional<String> getValueName() {
        return valueName;
    }
}
