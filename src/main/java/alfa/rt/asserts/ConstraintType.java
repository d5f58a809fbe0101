package alfa.rt.asserts;

/**
 * The rule a value broke.
 */
public enum ConstraintType {
    UnknownField, MandatoryFieldNotSet
}
