package alfa.rt.model;

/**
 * A field holding a value of either of two types.
 */
public final class EitherDataType implements IDataType {
    private final IDataType leftType;
    private final IDataType rightType;

    public EitherDataType(IDataType leftType, IDataType rightType) {
        this.leftType = leftType;
        this.rightType = rightType;
    }

    public IDataType getLeftType() {
        return leftType;
    }

    public IDataType getRightType() {
        return rightType;
    }
}
