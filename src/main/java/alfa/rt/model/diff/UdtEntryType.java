package alfa.rt.model.diff;

/**
 * The kind of entry of a user-defined type a modification is about.
 */
public enum UdtEntryType implements alfa.rt.Enum {
    Field, Method
}
