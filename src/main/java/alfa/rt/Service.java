package alfa.rt;

/**
 * A service of the model.
 */
public interface Service {
}
