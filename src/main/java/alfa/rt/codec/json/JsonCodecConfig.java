/*
 * Holds an immutable choice of how JSON is written. JsonCodecConfigBuilder collects the choice,
 * build() passes it to the private constructor, and JsonCodec.toFormattedJson reads it back.
 */
package alfa.rt.codec.json;

import java.util.Optional;

/**
 * How values are written as JSON.
 */
public final class JsonCodecConfig {
    /**
     * Empty means no mode was chosen, and JsonCodec then writes untyped JSON.
     */
    private final Optional<JsonTypeWriteMode> writeTypeMode;

    private JsonCodecConfig(Optional<JsonTypeWriteMode> writeTypeMode) {
        this.writeTypeMode = writeTypeMode;
    }

    public static JsonCodecConfigBuilder newBuilder() {
        return new JsonCodecConfigBuilder();
    }

    public Optional<JsonTypeWriteMode> getWriteTypeMode() {
        return writeTypeMode;
    }

    public static final class JsonCodecConfigBuilder {
        private Optional<JsonTypeWriteMode> writeTypeMode = Optional.empty();

        public JsonCodecConfigBuilder setWriteTypeMode(JsonTypeWriteMode mode) {
            // Optional.of throws on a null mode, so once a mode is set this builder cannot clear
            // it.
            writeTypeMode = Optional.of(mode);
            return this;
        }

        public JsonCodecConfig build() {
            return new JsonCodecConfig(writeTypeMode);
        }
    }
}
