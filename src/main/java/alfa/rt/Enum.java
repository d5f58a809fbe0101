package alfa.rt;

/**
 * A constant of an enum of the model; a constant is always valid.
 */
public interface Enum {
    default void validate(IBuilderConfig config) {
    }
}
