package alfa.rt;

/**
 * Builds an instance field by field.
 */
public interface Builder {
    /**
     * Sets the field of the given name; an unknown name throws AlfaRuntimeException.
     */
    void modify(String fieldName, Object value);

    /** The instance with the fields set so far; a mandatory field not set throws AlfaRuntimeException. */
    AlfaObject build();
}
