package alfa.rt;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;

/**
 * Writes values as JSON: a map or an object with getters as a JSON object (an object's properties
 * are its getters, by name), a collection as an array, an absent optional as null.
 */
public final class JsonCodec {
    private final JsonFactory factory = new JsonFactory();

    public String toJsonString(Object value) {
        StringWriter out = new StringWriter();
        try (JsonGenerator json = factory.createGenerator(out)) {
            write(json, value);
        } catch (IOException e) {
            throw new AlfaRuntimeException("Cannot write JSON: " + e.getMessage());
        }
        return out.toString();
    }

    private void write(JsonGenerator json, Object value) throws IOException {
        if (value == null) {
            json.writeNull();
        } else if (value instanceof Optional) {
            write(json, ((Optional<?>) value).orElse(null));
        } else if (value instanceof Boolean) {
            json.writeBoolean((Boolean) value);
        } else if (value instanceof Number) {
            json.writeNumber(value.toString());
        } else if (value instanceof CharSequence || value instanceof java.lang.Enum || value.getClass().getName().startsWith("java.")
                && !(value instanceof Collection) && !(value instanceof Map)) {
            json.writeString(value.toString());
        } else if (value instanceof Collection) {
            json.writeStartArray();
            for (Object item : (Collection<?>) value) {
                write(json, item);
            }
            json.writeEndArray();
        } else if (value instanceof Map) {
            json.writeStartObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.writeFieldName(String.valueOf(entry.getKey()));
                write(json, entry.getValue());
            }
            json.writeEndObject();
        } else {
            json.writeStartObject();
            Method[] getters = Arrays.stream(value.getClass().getMethods())
                    .filter(m -> m.getName().startsWith("get") && m.getParameterCount() == 0
                            && m.getDeclaringClass() != Object.class)
                    .sorted(Comparator.comparing(Method::getName)).toArray(Method[]::new);
            for (Method getter : getters) {
                json.writeFieldName(Character.toLowerCase(getter.getName().charAt(3)) + getter.getName().substring(4));
                try {
                    write(json, getter.invoke(value));
                } catch (ReflectiveOperationException e) {
                    throw new AlfaRuntimeException("Cannot read " + getter.getName() + ": " + e.getMessage());
                }
            }
            json.writeEndObject();
        }
    }
}
