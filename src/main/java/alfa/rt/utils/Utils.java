package alfa.rt.utils;

import alfa.rt.AlfaObject;
import alfa.rt.AlfaRuntimeException;
import alfa.rt.Builder;
import alfa.rt.IBuilderConfig;
import alfa.rt.TypeDescriptor;
import alfa.rt.asserts.ConstraintType;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;

/**
 * Helpers of the generated value classes, and the operators of generated function bodies, which
 * work on values of any type as the model's expressions do.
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

    /** Validates every instance among the values, also inside optionals, collections and maps. */
    public static void validate(IBuilderConfig config, Object... values) {
        for (Object value : values) {
            if (value instanceof AlfaObject) {
                ((AlfaObject) value).validate(config);
            } else if (value instanceof Optional) {
                validate(config, ((Optional<?>) value).orElse(null));
            } else if (value instanceof Collection) {
                validate(config, ((Collection<?>) value).toArray());
            } else if (value instanceof Map) {
                validate(config, ((Map<?, ?>) value).values().toArray());
            }
        }
    }

    /** A field of an instance, or of a tuple, which is a map of its field names. */
    public static Object get(Object target, String fieldName) {
        if (target instanceof AlfaObject) {
            return ((AlfaObject) target).get(fieldName);
        }
        if (target instanceof Map) {
            return ((Map<?, ?>) target).get(fieldName);
        }
        throw new AlfaRuntimeException("Cannot get field " + fieldName + " of " + target);
    }

    /** Sets fields given as name, value, name, value …; the builder is returned. */
    public static Builder modify(Builder builder, Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            builder.modify((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return builder;
    }

    public static AlfaObject build(Builder builder, Object... namesAndValues) {
        return modify(builder, namesAndValues).build();
    }

    /** `+ - * / %` on numbers (decimal if either side is, else double if either is, else integral); `+` joins text. */
    public static Object math(String operator, Object left, Object right) {
        if (operator.equals("+") && (left instanceof String || right instanceof String)) {
            return String.valueOf(left) + right;
        }
        Number a = number(left);
        Number b = number(right);
        if (a instanceof BigDecimal || b instanceof BigDecimal) {
            BigDecimal x = new BigDecimal(a.toString());
            BigDecimal y = new BigDecimal(b.toString());
            switch (operator) {
                case "+": return x.add(y);
                case "-": return x.subtract(y);
                case "*": return x.multiply(y);
                case "/": return x.divide(y, MathContext.DECIMAL128);
                default: return x.remainder(y);
            }
        }
        if (a instanceof Double || b instanceof Double) {
            double x = a.doubleValue();
            double y = b.doubleValue();
            switch (operator) {
                case "+": return x + y;
                case "-": return x - y;
                case "*": return x * y;
                case "/": return x / y;
                default: return x % y;
            }
        }
        long x = a.longValue();
        long y = b.longValue();
        long result;
        switch (operator) {
            case "+": result = Math.addExact(x, y); break;
            case "-": result = Math.subtractExact(x, y); break;
            case "*": result = Math.multiplyExact(x, y); break;
            case "/": result = x / y; break;
            default: result = x % y;
        }
        return a instanceof Long || b instanceof Long ? (Object) result : (Object) Math.toIntExact(result);
    }

    /** `== != < <= > >=`; numbers compare by value whatever their type. */
    @SuppressWarnings("unchecked")
    public static boolean compare(String operator, Object left, Object right) {
        boolean numbers = left instanceof Number && right instanceof Number;
        if (operator.equals("==") || operator.equals("!=")) {
            boolean equal = numbers ? compareNumbers(left, right) == 0 : Objects.equals(left, right);
            return equal == operator.equals("==");
        }
        int order = numbers ? compareNumbers(left, right) : ((Comparable<Object>) left).compareTo(right);
        switch (operator) {
            case "<": return order < 0;
            case "<=": return order <= 0;
            case ">": return order > 0;
            default: return order >= 0;
        }
    }

    /** `!` and `-` of one value. */
    public static Object unary(String operator, Object value) {
        return operator.equals("!") ? (Object) !truth(value) : math("-", 0, value);
    }

    public static boolean truth(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        throw new AlfaRuntimeException("Not a boolean: " + value);
    }

    /** What a foreach walks: a collection's elements, a map's keys or an optional's value. */
    public static Iterable<?> iterable(Object value) {
        if (value instanceof Iterable) {
            return (Iterable<?>) value;
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).keySet();
        }
        if (value instanceof Optional) {
            return ((Optional<?>) value).map(List::of).orElse(List.of());
        }
        throw new AlfaRuntimeException("Cannot iterate over " + value);
    }

    public static Map<Object, Object> map(Object... keysAndValues) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The results of the rows that hit, in row order: a decision table that collects. */
    public static List<Object> matching(boolean[] hits, Object[] results) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < hits.length; i++) {
            if (hits[i]) {
                list.add(results[i]);
            }
        }
        return list;
    }

    /** Calls the public method of the given name and number of arguments on target. */
    public static Object invoke(Object target, String methodName, Object... args) {
        for (Method method : target == null ? new Method[0] : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new AlfaRuntimeException("Call of " + methodName + " failed: " + e.getCause());
                }
            }
        }
        throw new AlfaRuntimeException("No function " + methodName + " on " + target);
    }

    /** A value handed to a place of a Java number class: a number of another class is converted by value. */
    public static <T> T toNumber(Class<T> type, Object value) {
        if (!(value instanceof Number) || type.isInstance(value)) {
            return type.cast(value);
        }
        Number n = (Number) value;
        if (type == BigDecimal.class) {
            return type.cast(new BigDecimal(n.toString()));
        }
        if (type == Double.class) {
            return type.cast(n.doubleValue());
        }
        if (type == Long.class) {
            return type.cast(n.longValue());
        }
        return type.cast(type == Short.class ? (Object) n.shortValue() : (Object) n.intValue());
    }

    private static Number number(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        throw new AlfaRuntimeException("Not a number: " + value);
    }

    private static int compareNumbers(Object left, Object right) {
        return new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()));
    }
}
