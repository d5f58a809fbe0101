package alfa.rt;

/**
 * An instance of a user-defined type: it knows its type and checks its own values.
 */
public interface AlfaObject {
    TypeDescriptor descriptor();

    void validate(IBuilderConfig config);
}
