package alfa.rt.codec.json;

/**
 * When written JSON names the type of each object: AlwaysWriteType adds a "$type" to every one.
 */
public enum JsonTypeWriteMode {
    AlwaysWriteType
}
