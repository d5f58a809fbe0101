package alfa.rt;

/**
 * The key of an entity.
 */
public interface Key extends AlfaObject {
}
