package alfa.rt;

/**
 * Creates instances in place of a type's concrete class; the field values come in declaration order.
 */
public interface IBuilderFactory {
    Object create(IBuilderConfig config, TypeDescriptor descriptor, Object... fieldValues);
}
