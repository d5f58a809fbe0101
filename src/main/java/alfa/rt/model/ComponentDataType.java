package alfa.rt.model;

/**
 * A field of a type made of one other: a list or set of it, or it wrapped as optional, stream, future, try,
 * compressed, encrypted or table; its kind and the component type.
 */
public final class ComponentDataType implements IDataType {
    private final String kind;
    private final IDataType componentType;

    public ComponentDataType(String kind, IDataType componentType) {
        this.kind = kind;
        this.componentType = componentType;
    }

    public String getKind() {
        return kind;
    }

    public IDataType getComponentType() {
        return componentType;
    }
}
