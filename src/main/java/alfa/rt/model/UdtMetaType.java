package alfa.rt.model;

/**
 * The kinds of user-defined types.
 */
public enum UdtMetaType {
    recordType, entityType, keyType, traitType, enumType, unionType, untaggedUnionType, serviceType, libraryType,
    transformType, testcaseType, annotationType, nativeUdtType, dataproductType, patternConstraintType;

    /** The kind's name, as in `recordType`. */
    public String value() {
        return name();
    }
}
