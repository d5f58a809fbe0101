package alfa.rt.model.diff;

/**
 * What a modification did.
 */
public enum EditType implements alfa.rt.Enum {
    Added, Removed, Updated
}
