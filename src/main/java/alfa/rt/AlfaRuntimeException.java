package alfa.rt;

import alfa.rt.asserts.ConstraintType;

/**
 * A value that breaks its type's rules, or a name that its type does not have.
 */
public class AlfaRuntimeException extends RuntimeException {
    public AlfaRuntimeException(String message) {
        super(message);
    }

    public AlfaRuntimeException(ConstraintType type, String message) {
        super(type + ": " + message);
    }
}
