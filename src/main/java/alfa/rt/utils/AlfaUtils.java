package alfa.rt.utils;

/**
 * Checks that builders apply to the values they are given.
 */
public final class AlfaUtils {
    private AlfaUtils() {
    }

    /** Fields are never null: an absent value is an empty Optional. */
    public static void notNull(String fieldName, Object value) {
        if (value == null) {
            throw new NullPointerException("Field " + fieldName + " cannot be set to null");
        }
    }
}
