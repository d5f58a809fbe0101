/*
 * Holds the fixed description of one field. The name and data type are plain values, while the
 * doc, default value and annotations are Optionals.
 */
package alfa.rt.model;

import java.util.Map;
import java.util.Optional;

/**
 * A field of a user-defined type: its name, data type, doc comment, default value and annotations.
 */
public final class IAttribute {
    private final String name;
    private final IDataType dataType;
    private final Optional<String> doc;
    /**
     * The default is kept as text and is not converted to the field's data type.
     */
    private final Optional<String> defaultValue;
    private final Optional<Map<String, String>> annotations;

    /**
     * The arguments are stored as given, with no copy, so later changes to the caller's
     * annotations map show through getAnnotations.
     */
    public IAttribute(String name, IDataType dataType, Optional<String> doc, Optional<String> defaultValue,
            Optional<Map<String, String>> annotations) {
        this.name = name;
        this.dataType = dataType;
        this.doc = doc;
        this.defaultValue = defaultValue;
        this.annotations = annotations;
    }

    public String getName() {
        return name;
    }

    public IDataType getDataType() {
        return dataType;
    }

    public Optional<String> getDoc() {
        return doc;
    }

    public Optional<String> getDefaultValue() {
        return defaultValue;
    }

    public Optional<Map<String, String>> getAnnotations() {
        return annotations;
    }
}
