package alfa.rt;

import alfa.rt.model.Assert;
import alfa.rt.model.Expression;
import alfa.rt.model.ModifierType;
import alfa.rt.model.UdtDataType;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * What is known of a user-defined type at run time: its name and kind, fields, asserts and builder.
 */
public interface TypeDescriptor<T> {
    Optional<Function<T, Supplier>> getFieldSupplier(String fieldName);

    Optional<BiConsumer<Builder, DataSupplier>> getFieldConsumer(String fieldName);

    boolean hasBuilder();

    boolean convertableToBuilder();

    Builder newBuilder();

    Builder newBuilder(IBuilderConfig config);

    UdtDataType getUdtDataType();

    Map<String, Assert> getAsserts();

    Map<String, FieldMeta<T>> getAllFieldsMeta();

    Optional<TypeDescriptor> getEntityKeyModel();

    /** The name of the field with the given index, in declaration order. */
    String fieldIdName(int fieldId);

    boolean hasAbstractTypeFieldsInClosure();

    Set<String> getImmediateDescendants();

    Optional<Map<String, Expression>> getAnnotations();

    Set<ModifierType> getModifiers();

    String getChecksum();
}
