package alfa.rt;

/**
 * Creates a service.
 */
public interface ServiceFactory {
}
