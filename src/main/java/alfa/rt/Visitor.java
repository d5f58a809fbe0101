package alfa.rt;

/**
 * Visits the values of an instance.
 */
public interface Visitor {
}
