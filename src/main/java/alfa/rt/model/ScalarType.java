package alfa.rt.model;

/**
 * The scalar types of the language.
 */
public enum ScalarType {
    shortType, intType, longType, doubleType, stringType, booleanType, binaryType, dateType, datetimeType,
    timeType, durationType, periodType, decimalType, voidType, uuidType
}
