package alfa.rt.model;

/**
 * An expression of the model, such as an annotation argument.
 */
public interface Expression {
}
