package alfa.rt;

/**
 * The functions of a library of the model.
 */
public interface Library {
    IBuilderConfig builderConfig();
}
