package alfa.rt.utils;

/**
 * Class loading of the generated model classes.
 */
public final class ClassUtils {
    private ClassUtils() {
    }

    /** The loader through which this thread finds model classes. */
    public static void setContextClassLoader(ClassLoader loader) {
        Thread.currentThread().setContextClassLoader(loader);
    }
}
