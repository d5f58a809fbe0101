package alfa.rt;

/**
 * An instance of a record of the model.
 */
public interface Record extends AlfaObject {
}
