package alfa.rt;

/**
 * An instance of a union of the model: exactly one of its cases is set.
 */
public interface Union extends AlfaObject {
}
