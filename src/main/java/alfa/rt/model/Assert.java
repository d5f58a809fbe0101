package alfa.rt.model;

/**
 * An assert of a type.
 */
public interface Assert {
}
