package alfa.rt.utils;

import alfa.rt.AlfaRuntimeException;
import alfa.rt.IBuilderConfig;
import alfa.rt.TypeDescriptor;
import alfa.rt.asserts.ConstraintType;

import java.util.BitSet;
import java.util.Optional;
import java.util.StringJoiner;

/**
 * Helpers of the generated value classes.
 */
public final class Utils {
    private Utils() {
    }

    /** The type's name, then each field with its value; a present Optional shows its content. */
    public static String udtToString(String typeName, String[] fieldNames, Object[] values) {
        StringJoiner fields = new StringJoiner(", ", typeName + "(", ")");
        for (int i = 0; i < fieldNames.length; i++) {
            Object value = values[i] instanceof Optional ? ((Optional<?>) values[i]).orElse(null) : values[i];
            if (value != null) {
                fields.add(fieldNames[i] + "=" + value);
            }
        }
        return fields.toString();
    }

    /** Throws naming every field whose bit is still set in missing. */
    public static void assertMandatoryFieldsSet(IBuilderConfig config, BitSet missing, int fieldCount,
                                                TypeDescriptor descriptor) {
        if (missing.nextSetBit(0) < 0 || missing.nextSetBit(0) >= fieldCount) {
            return;
        }
        StringJoiner names = new StringJoiner(", ");
        missing.stream().filter(i -> i < fieldCount).forEach(i -> names.add(descriptor.fieldIdName(i)));
        throw new AlfaRuntimeException(ConstraintType.MandatoryFieldNotSet,
                "Mandatory fields not set on " + descriptor.getUdtDataType().getFullyQualifiedName() + ": " + names);
    }
}
