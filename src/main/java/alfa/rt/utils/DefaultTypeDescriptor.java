/*
 * Supplies the shared behaviour of a type descriptor from four parts that a subclass hands over:
 * its data type, asserts, field metadata and modifiers. The subclass builds these once its own
 * field metadata exists and passes them to the four-argument init. That method stores them and
 * then derives the ordered list of field names that id lookup and the checksum both use. Every
 * other method answers with a fixed default: no suppliers, consumers, key model, descendants or
 * annotations, and a builder is always reported as available.
 */
package alfa.rt.utils;

import alfa.rt.AlfaRuntimeException;
import alfa.rt.Builder;
import alfa.rt.DataSupplier;
import alfa.rt.FieldMeta;
import alfa.rt.TypeDescriptor;
import alfa.rt.model.Assert;
import alfa.rt.model.Expression;
import alfa.rt.model.IDataType;
import alfa.rt.model.ModifierType;
import alfa.rt.model.ScalarDataType;
import alfa.rt.model.ScalarType;
import alfa.rt.model.UdtDataType;
import alfa.rt.model.UdtMetaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The parts of a descriptor that follow from its fields; a subclass calls init() once its fields are set.
 */
public abstract class DefaultTypeDescriptor<T> implements TypeDescriptor<T> {
    /**
     * This list stays empty until init runs, so before then fieldIdName throws for every id.
     */
    private List<String> fieldNames = Collections.emptyList();
    private UdtDataType udtDataType;
    private Map<String, Assert> asserts;
    private Map<String, FieldMeta<T>> fieldsMeta;
    private Set<ModifierType> modifiers;

    /** Records the field names in the order of getAllFieldsMeta(). */
    protected void init() {
        // The order follows the map's iteration order. A LinkedHashMap, as UdtModification's
        // descriptor uses, keeps insertion order, so ids match the order in which fields are
        // declared.
        fieldNames = new ArrayList<>(getAllFieldsMeta().keySet());
    }

    /** For a descriptor that hands its type, asserts, fields and modifiers to this class to answer. */
    protected void init(UdtDataType udtDataType, Map<String, Assert> asserts, Map<String, FieldMeta<T>> fieldsMeta,
                        Set<ModifierType> modifiers) {
        this.udtDataType = udtDataType;
        this.asserts = asserts;
        this.fieldsMeta = fieldsMeta;
        this.modifiers = modifiers;
        // This call must come after the assignments above, since init() reads the field map
        // through getAllFieldsMeta.
        init();
    }

    @Override
    public UdtDataType getUdtDataType() {
        return udtDataType;
    }

    @Override
    public Map<String, Assert> getAsserts() {
        return asserts;
    }

    @Override
    public Map<String, FieldMeta<T>> getAllFieldsMeta() {
        return fieldsMeta;
    }

    @Override
    public Set<ModifierType> getModifiers() {
        return modifiers;
    }

    /** A field that is read and written through the builder alone. */
    protected static <T> FieldMeta<T> fieldMeta(IDataType type, String name) {
        // Only the type and the name are filled in; the other five parts are left empty.
        return new FieldMeta<>(Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), type, name,
                Optional.empty());
    }

    protected static UdtDataType udtType(UdtMetaType kind, String fullyQualifiedName) {
        return UdtDataType.newBuilder().setUdtType(kind).setFullyQualifiedName(fullyQualifiedName).build();
    }

    protected static ScalarDataType scalarType(ScalarType type) {
        return ScalarDataType.newBuilder().setScalarType(type).build();
    }

    @Override
    public Optional<Function<T, Supplier>> getFieldSupplier(String fieldName) {
        return Optional.empty();
    }

    @Override
    public Optional<BiConsumer<Builder, DataSupplier>> getFieldConsumer(String fieldName) {
        return Optional.empty();
    }

    @Override
    public boolean hasBuilder() {
        return true;
    }

    @Override
    public boolean convertableToBuilder() {
        // This follows hasBuilder, so a subclass that overrides hasBuilder changes both answers.
        return hasBuilder();
    }

    @Override
    public Optional<TypeDescriptor> getEntityKeyModel() {
        return Optional.empty();
    }

    @Override
    public String fieldIdName(int fieldId) {
        // With the six UdtModification fields, id 0 gives EditType and id 5 gives TargetUdt, while
        // 6 or -1 throws.
        if (fieldId < 0 || fieldId >= fieldNames.size()) {
            throw new AlfaRuntimeException("Unknown field id " + fieldId);
        }
        return fieldNames.get(fieldId);
    }

    @Override
    public boolean hasAbstractTypeFieldsInClosure() {
        return false;
    }

    @Override
    public Set<String> getImmediateDescendants() {
        return Collections.emptySet();
    }

    @Override
    public Optional<Map<String, Expression>> getAnnotations() {
        return Optional.empty();
    }

    /** A digest of the type's name and field names. */
    @Override
    public String getChecksum() {
        // Hashes the type name joined with the list's text, such as the name followed by
        // [EditType, ChangeCategory, ...], and returns it as hex. Renaming, adding or reordering a
        // field changes the result.
        return Integer.toHexString((getUdtDataType().getFullyQualifiedName() + fieldNames).hashCode());
    }
}
