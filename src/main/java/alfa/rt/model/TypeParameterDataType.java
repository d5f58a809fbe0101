package alfa.rt.model;

/**
 * A field whose type is a parameter of its type.
 */
public final class TypeParameterDataType implements IDataType {
    private final String paramName;

    public TypeParameterDataType(String paramName) {
        this.paramName = paramName;
    }

    public String getParamName() {
        return paramName;
    }
}
