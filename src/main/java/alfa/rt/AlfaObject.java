package alfa.rt;

/**
 * An instance of a user-defined type: it knows its type and checks its own values.
 */
public interface AlfaObject {
    TypeDescriptor descriptor();

    /** The value of the field of the given name; an unknown name throws AlfaRuntimeException. */
    Object get(String fieldName);

    void validate(IBuilderConfig config);
}
