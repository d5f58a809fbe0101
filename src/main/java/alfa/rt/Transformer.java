package alfa.rt;

/**
 * The functions of a transform of the model.
 */
public interface Transformer {
}
