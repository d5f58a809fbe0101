package alfa.rt;

/**
 * Entry points of the runtime.
 */
public final class Alfa {
    private static final JsonCodec JSON_CODEC = new JsonCodec();

    private Alfa() {
    }

    public static JsonCodec jsonCodec() {
        return JSON_CODEC;
    }
}
