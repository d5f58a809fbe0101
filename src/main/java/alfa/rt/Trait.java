package alfa.rt;

/**
 * An instance of a type that includes a trait of the model.
 */
public interface Trait extends AlfaObject {
}
