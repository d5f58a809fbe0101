/*
 * Turns values into JSON text through two Jackson ObjectMappers built once per codec: a plain one,
 * and a copy that also writes a "$type" property naming the class. Each public method picks a
 * mapper and whether to indent, then hands off to write, which turns Jackson's checked error into
 * AlfaRuntimeException.
 */
package alfa.rt;

import alfa.rt.codec.json.JsonCodecConfig;
import alfa.rt.codec.json.JsonTypeWriteMode;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.jsontype.impl.LaissezFaireSubTypeValidator;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;

/**
 * Writes values as JSON: an object by its getters, a map as an object, a collection as an array,
 * an empty optional as null.
 */
public final class JsonCodec {
    /**
     * Jdk8Module is what lets Optional values serialize. With FAIL_ON_EMPTY_BEANS off, an object
     * with no readable properties is written as {} instead of failing.
     */
    private final ObjectMapper mapper = new ObjectMapper().registerModule(new Jdk8Module())
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    /** The same, naming each object of the runtime's types by its class in a "$type" property. */
    private final ObjectMapper typedMapper = mapper.copy().setDefaultTyping(
            new ObjectMapper.DefaultTypeResolverBuilder(ObjectMapper.DefaultTyping.NON_FINAL, LaissezFaireSubTypeValidator.instance) {
                // The override replaces Jackson's NON_FINAL test, so only this name check decides
                // which types get "$type".
                @Override
                public boolean useForType(JavaType type) {
                    // Only classes under the alfa.rt. package that are not enums are typed. For
                    // example, a Namespace gets "$type", while a String, a List or
                    // StorageMode.JSON does not.
                    return type.getRawClass().getName().startsWith("alfa.rt.") && !type.isEnumType();
                }
            }.init(JsonTypeInfo.Id.CLASS, null).inclusion(JsonTypeInfo.As.PROPERTY).typeProperty("$type"));

    /**
     * Compact output, all on one line.
     */
    public String toJsonString(Object value) {
        return write(mapper, value, false);
    }

    public String toFormattedJson(Object value) {
        return write(mapper, value, true);
    }

    /**
     * Only AlwaysWriteType selects the typed mapper. A config with no mode set writes the same as
     * toFormattedJson(value).
     */
    public String toFormattedJson(JsonCodecConfig config, Object value) {
        boolean typed = config.getWriteTypeMode().filter(m -> m == JsonTypeWriteMode.AlwaysWriteType).isPresent();
        return write(typed ? typedMapper : mapper, value, true);
    }

    /**
     * When indented is true, the default pretty printer puts each property on its own line.
     */
    private static String write(ObjectMapper mapper, Object value, boolean indented) {
        try {
            return indented ? mapper.writerWithDefaultPrettyPrinter().writeValueAsString(value)
                    : mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // Only Jackson's original message is kept, without its location details.
            throw new AlfaRuntimeException("Cannot write JSON: " + e.getOriginalMessage());
        }
    }
}
