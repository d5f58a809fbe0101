package alfa.rt;

/**
 * An instance of an entity: a record stored under its key.
 */
public interface Entity extends AlfaObject {
}
