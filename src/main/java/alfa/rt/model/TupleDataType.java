package alfa.rt.model;

import java.util.Map;

/**
 * A field of a tuple or union type written in place, as `tuple<A : int, B : string>`: its fields,
 * in order; with union set, exactly one of them holds a value.
 */
public final class TupleDataType implements IDataType {
    private final Map<String, IDataType> fields;
    private final boolean union;

    public TupleDataType(Map<String, IDataType> fields, boolean union) {
        this.fields = fields;
        this.union = union;
    }

    public Map<String, IDataType> getFields() {
        return fields;
    }

    public boolean getUnion() {
        return union;
    }
}
