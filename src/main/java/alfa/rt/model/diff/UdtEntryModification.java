/*
 * Records one change to an entry of a user-defined type as eight fields: the six shared
 * modification fields plus a target type reference, the entry name and the entry type. The static
 * newBuilder() returns a builder that stores values in fields inherited from the shared base class
 * and clears one bit per field as it is set. build() checks those bits, creates the result through
 * a configured custom factory or the concrete class, and validates it when the config asks. A
 * singleton descriptor lists field metadata in declaration order, the same order used by the bit
 * indices, the factory arguments, get(), modify() and toString().
 */
package alfa.rt.model.diff;

import alfa.rt.AlfaObject;
import alfa.rt.AlfaRuntimeException;
import alfa.rt.Builder;
import alfa.rt.BuilderConfig;
import alfa.rt.FieldMeta;
import alfa.rt.IBuilderConfig;
import alfa.rt.IBuilderFactory;
import alfa.rt.Key;
import alfa.rt.TypeDescriptor;
import alfa.rt.Visitor;
import alfa.rt.asserts.ConstraintType;
import alfa.rt.model.ModifierType;
import alfa.rt.model.ScalarType;
import alfa.rt.model.UdtMetaType;
import alfa.rt.utils.AlfaUtils;
import alfa.rt.utils.DefaultTypeDescriptor;
import alfa.rt.utils.Utils;

import java.util.BitSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Optional;

/**
 * A field or method of a user-defined type added, removed or changed.
 */
public interface UdtEntryModification extends IUdtModification {
    /**
     * Always uses the default config from BuilderConfig.getInstance(); the descriptor's
     * newBuilder(IBuilderConfig) accepts another config.
     */
    static UdtEntryModification.UdtEntryModificationBuilder newBuilder() {
        return new UdtEntryModification.UdtEntryModificationBuilderImpl();
    }

    /**
     * Mandatory: bit 6 stays set in the builder until setEntryName is called.
     */
    String getEntryName();

    /**
     * Mandatory (bit 7) and checked by validate() along with the other enum fields.
     */
    UdtEntryType getEntryType();

    /**
     * Setters only, each returning this type for chaining; the first six narrow the return type of
     * the IUdtModification.Mutator methods, and the last two are new here.
     */
    public interface Mutator extends IUdtModification.Mutator {

       @Override
       UdtEntryModification.Mutator setEditType(EditType arg);

       @Override
       UdtEntryModification.Mutator setChangeCategory(ChangeCategoryType arg);

       @Override
       UdtEntryModification.Mutator setBeforeSnippet(Optional<Snippet> arg);

       @Override
       UdtEntryModification.Mutator setAfterSnippet(Optional<Snippet> arg);

       @Override
       UdtEntryModification.Mutator setMessage(Optional<String> arg);

       @Override
       UdtEntryModification.Mutator setTargetUdt(UdtReference arg);

       UdtEntryModification.Mutator setEntryName(String arg);

       UdtEntryModification.Mutator setEntryType(UdtEntryType arg);
    }

    /**
     * Builder interface for UDT `UdtEntryModification`
     */
    public interface UdtEntryModificationBuilder extends AlfaObject, Builder, IUdtModification.IUdtModificationBuilder {

       /**
        * Each override narrows a parent setter's return type to this builder, so a chain started
        * with an inherited setter can still reach setEntryName and setEntryType.
        */
       @Override
       UdtEntryModification.UdtEntryModificationBuilder setEditType(EditType arg);

       @Override
       EditType getEditType();

       @Override
       UdtEntryModification.UdtEntryModificationBuilder setChangeCategory(ChangeCategoryType arg);

       @Override
       ChangeCategoryType getChangeCategory();

       @Override
       UdtEntryModification.UdtEntryModificationBuilder setBeforeSnippet(Optional<Snippet> arg);

       @Override
       Optional<Snippet> getBeforeSnippet();

       @Override
       UdtEntryModification.UdtEntryModificationBuilder setAfterSnippet(Optional<Snippet> arg);

       @Override
       Optional<Snippet> getAfterSnippet();

       @Override
       UdtEntryModification.UdtEntryModificationBuilder setMessage(Optional<String> arg);

       @Override
       Optional<String> getMessage();

       @Override
       UdtEntryModification.UdtEntryModificationBuilder setTargetUdt(UdtReference arg);

       @Override
       UdtReference getTargetUdt();

       UdtEntryModification.UdtEntryModificationBuilder setEntryName(String arg);

       String getEntryName();

       UdtEntryModification.UdtEntryModificationBuilder setEntryType(UdtEntryType arg);

       UdtEntryType getEntryType();

       @Override
       public UdtEntryModification build();
    }

    /**
     * Concrete implementation of builder interface for UDT `UdtEntryModification`
     */
    @SuppressWarnings("WeakerAccess")
    final public class UdtEntryModificationBuilderImpl extends UdtEntryModification.UdtEntryModification__Base__ implements UdtEntryModification.UdtEntryModificationBuilder {

       /**
        * When building an instance of this UDT, controls certain features
        * such as the use of custom factories, whether to perform runtime validation
        * upon instance creation, etc
        */
       private final IBuilderConfig __builderConfig;

       /**
        * Bit set used to indicate whether all the mandatory fields have been set
        * or not before calling build().
        *
        * If the bit set is empty (all bits cleared), then all mandatory fields
        * have been set.
        */
       private BitSet __missingFields;

       /**
        * Creates an instance of a builder for this specific UDT.
        */
       UdtEntryModificationBuilderImpl() {
          this(BuilderConfig.getInstance());
       }

       /**
        * Creates an instance of a builder for this specific UDT.
        */
       UdtEntryModificationBuilderImpl(IBuilderConfig config) {
          this.__builderConfig = config;
          // Eight bits, one per field in declaration order: EditType 0, ChangeCategory 1,
          // BeforeSnippet 2, AfterSnippet 3, Message 4, TargetUdt 5, EntryName 6, EntryType 7.
          this.__missingFields = new BitSet(8);

          // set all fields as *missing*.
          __missingFields.set(0, 8);

          // Default assignments for optional fields to Optional.empty.

          setBeforeSnippet(Optional.empty());
          setAfterSnippet(Optional.empty());
          // These calls clear bits 2, 3 and 4, so a fresh builder still misses 0, 1, 5, 6 and 7
          // and the optional fields need no setter call before build().
          setMessage(Optional.empty());
       }

       /**
        * Encapsulates the collection of settings that the builder should take into account in order
        * to build this UDT.
        *
        * @return The builder configuration for this specific instance.
        */
       protected IBuilderConfig builderConfig() {
          return __builderConfig;
       }

       /**
        * Returns the UDT descriptor for the UdtEntryModification UDT.
        *
        * @return UDT descriptor
        */
       @Override
       public TypeDescriptor descriptor() {
          return UdtEntryModification.UdtEntryModificationDescriptor.INSTANCE;
       }

       /**
        * Each setter follows the same steps: AlfaUtils.notNull with the field name, store into the
        * inherited field, clear this field's bit, return this. Setting a field twice keeps the
        * last value.
        */
       @Override
       public UdtEntryModification.UdtEntryModificationBuilder setEditType(EditType arg) {
          AlfaUtils.notNull("EditType", arg);
          this._editType = arg;
          clearMissingFlag((short) 0);
          return this;
       }

       @Override
       public UdtEntryModification.UdtEntryModificationBuilder setChangeCategory(ChangeCategoryType arg) {
          AlfaUtils.notNull("ChangeCategory", arg);
          this._changeCategory = arg;
          clearMissingFlag((short) 1);
          return this;
       }

       /** Optionally denotes the before snippet */
       @Override
       public UdtEntryModification.UdtEntryModificationBuilder setBeforeSnippet(Optional<Snippet> arg) {
          // Takes an Optional rather than a nullable value, so an empty Optional means no snippet;
          // the constructor already cleared bit 2.
          AlfaUtils.notNull("BeforeSnippet", arg);
          this._beforeSnippet = arg;
          clearMissingFlag((short) 2);
          return this;
       }

       /** Optionally denotes the after snippet */
       @Override
       public UdtEntryModification.UdtEntryModificationBuilder setAfterSnippet(Optional<Snippet> arg) {
          AlfaUtils.notNull("AfterSnippet", arg);
          this._afterSnippet = arg;
          clearMissingFlag((short) 3);
          return this;
       }

       /** Optional message */
       @Override
       public UdtEntryModification.UdtEntryModificationBuilder setMessage(Optional<String> arg) {
          AlfaUtils.notNull("Message", arg);
          this._message = arg;
          clearMissingFlag((short) 4);
          return this;
       }

       /** Target UDT to modify */
       @Override
       public UdtEntryModification.UdtEntryModificationBuilder setTargetUdt(UdtReference arg) {
          // Mandatory: bit 5 is set from construction until this call.
          AlfaUtils.notNull("TargetUdt", arg);
          this._targetUdt = arg;
          clearMissingFlag((short) 5);
          return this;
       }

       /** Entry name */
       @Override
       public UdtEntryModification.UdtEntryModificationBuilder setEntryName(String arg) {
          AlfaUtils.notNull("EntryName", arg);
          this._entryName = arg;
          clearMissingFlag((short) 6);
          return this;
       }

       /**
        * Mandatory and the last index, 7, which is why the bit set is sized 8.
        */
       @Override
       public UdtEntryModification.UdtEntryModificationBuilder setEntryType(UdtEntryType arg) {
          AlfaUtils.notNull("EntryType", arg);
          this._entryType = arg;
          clearMissingFlag((short) 7);
          return this;
       }

       /**
        * Generic setter for when the field name is known only at run time; each case delegates to
        * the typed setter, so null checks and bit clearing behave as for direct calls. The raw
        * Optional casts let an Optional with any content through, hence the suppressed unchecked
        * warning; other wrong types fail at the cast with ClassCastException.
        */
       @SuppressWarnings("unchecked")
       @Override
       public void modify(String fieldName, Object fieldValue) {
          switch (fieldName) {
             case "EditType":
                setEditType((EditType) fieldValue);
                break;
             case "ChangeCategory":
                setChangeCategory((ChangeCategoryType) fieldValue);
                break;
             case "BeforeSnippet":
                setBeforeSnippet((Optional) fieldValue);
                break;
             case "AfterSnippet":
                setAfterSnippet((Optional) fieldValue);
                break;
             case "Message":
                setMessage((Optional) fieldValue);
                break;
             case "TargetUdt":
                setTargetUdt((UdtReference) fieldValue);
                break;
             case "EntryName":
                setEntryName((String) fieldValue);
                break;
             case "EntryType":
                setEntryType((UdtEntryType) fieldValue);
                break;
             default:
                // Unknown names fail with ConstraintType.UnknownField, unlike get(), whose error
                // carries no constraint type.
                throw new AlfaRuntimeException(ConstraintType.UnknownField, "Attempt to set unknown field " + fieldName);
          }
       }

       /**
        * Generates an instance of the UdtEntryModification UDT.
        *
        * At build time, a series of validations will be automatically performed if the
        * builder is initialized to run in strict mode. Those validations may each trigger
        * an exception and prevent the creation of the UDT instance.
        *
        * @return UdtEntryModification instance
        */
       @Override
       public UdtEntryModification build() {
          // Runs before anything is created, with the config, the missing bits, the count 8 and
          // the descriptor; whether unset mandatory fields raise an error is decided inside
          // Utils.assertMandatoryFieldsSet.
          Utils.assertMandatoryFieldsSet(builderConfig(), __missingFields, 8, UdtEntryModification.UdtEntryModificationDescriptor.INSTANCE);

          UdtEntryModification retVal;

          // Read once and reused for both the presence test and the get() below.
          final Optional<IBuilderFactory> bf = builderConfig().getCustomBuilderFactory();

          if (bf.isPresent()) {
             // The factory gets the config and descriptor, then the eight values in declaration
             // order; the cast means it has to return a UdtEntryModification or this line throws
             // ClassCastException.
             retVal = (UdtEntryModification) bf.get().create(
                builderConfig(),
                descriptor(),
                _editType,
                _changeCategory,
                _beforeSnippet,
                _afterSnippet,
                _message,
                _targetUdt,
                _entryName,
                _entryType
             );
          }
          else {
             // Default path: the concrete constructor takes the same eight values in the same
             // order.
             retVal = new UdtEntryModification.UdtEntryModificationConcrete(
                _editType,
                _changeCategory,
                _beforeSnippet,
                _afterSnippet,
                _message,
                _targetUdt,
                _entryName,
                _entryType
             );
          }

          // Runtime validation
          if (builderConfig().shouldValidateOnBuild()) {
             // Runs on the object just created, whichever path made it; skipped entirely when
             // shouldValidateOnBuild is false.
             retVal.validate(builderConfig());
          }

          // The builder keeps its values, so further setter calls and another build() yield a
          // separate instance; on the default path the new instance holds the same references the
          // builder held.
          return retVal;
       }

       /**
        * Marks the field specified at index as *not* missing.
        *
        * To mark a field as missing, call __missingFields.set(index);
        *
        * @param index of the field
        */
       private void clearMissingFlag(short index) {
          // Bits are only cleared here; no builder method sets one again.
          __missingFields.clear(index);
       }

       @Override
       public String toString() {
          // Names and values are parallel arrays; keep them in the same order when fields change.
          return Utils.udtToString(
             "alfa.rt.model.diff.UdtEntryModification",
             new String[] { "EditType", "ChangeCategory", "BeforeSnippet", "AfterSnippet", "Message", "TargetUdt", "EntryName", "EntryType" },
             new Object[] { _editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt, _entryName, _entryType }
          );
       }
    }

    /**
     * Default concrete implementation of the interface `UdtEntryModification`
     */
    @SuppressWarnings("WeakerAccess")
    final public class UdtEntryModificationConcrete extends UdtEntryModification.UdtEntryModification__Base__ implements UdtEntryModification {

       /** Prevent instantiation through default constructor */
       private UdtEntryModificationConcrete() {}

       /**
        * Package-private, so outside this package the concrete class is reached through build().
        */
       UdtEntryModificationConcrete(
          EditType editType,
          ChangeCategoryType changeCategory,
          Optional<Snippet> beforeSnippet,
          Optional<Snippet> afterSnippet,
          Optional<String> message,
          UdtReference targetUdt,
          String entryName,
          UdtEntryType entryType
       ) {
          super(
             editType,
             changeCategory,
             beforeSnippet,
             afterSnippet,
             message,
             targetUdt,
             entryName,
             entryType
          );
       }
    }

    /**
     * Describes the alfa.rt.model.diff.UdtEntryModification type: its fields in declaration order, no asserts, no modifiers.
     */
    public final class UdtEntryModificationDescriptor extends DefaultTypeDescriptor<UdtEntryModification> {
        /**
         * Shared singleton returned by every descriptor() method in this type and passed to the
         * mandatory-field check in build().
         */
        public static UdtEntryModification.UdtEntryModificationDescriptor INSTANCE = new UdtEntryModification.UdtEntryModificationDescriptor();

        /**
         * Each meta pairs a type reference with the name used as the key in FieldsMeta, get() and
         * modify(); TargetUdt is a record type, while EditType, ChangeCategory and EntryType are
         * enums.
         */
        public FieldMeta editTypeMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.EditType"), "EditType");
        public FieldMeta changeCategoryMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.ChangeCategoryType"), "ChangeCategory");
        public FieldMeta beforeSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "BeforeSnippet");
        public FieldMeta afterSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "AfterSnippet");
        public FieldMeta messageMeta = fieldMeta(scalarType(ScalarType.stringType), "Message");
        public FieldMeta targetUdtMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.UdtReference"), "TargetUdt");
        public FieldMeta entryNameMeta = fieldMeta(scalarType(ScalarType.stringType), "EntryName");
        public FieldMeta entryTypeMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.UdtEntryType"), "EntryType");

        private UdtEntryModificationDescriptor() {
            // the maps read the metas, which are set by now
            init(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.UdtEntryModification"),
                    new Asserts(this), new FieldsMeta(this), new Modifiers(this));
        }

        /**
         * The no-argument form uses the default config; the overload takes the caller's config.
         */
        @Override
        public Builder newBuilder() {
            return new UdtEntryModification.UdtEntryModificationBuilderImpl();
        }

        @Override
        public Builder newBuilder(IBuilderConfig config) {
            return new UdtEntryModification.UdtEntryModificationBuilderImpl(config);
        }

        static class Asserts extends LinkedHashMap {
           final UdtEntryModification.UdtEntryModificationDescriptor descriptor;

           Asserts(UdtEntryModification.UdtEntryModificationDescriptor descriptor) {
              super();
              this.descriptor = descriptor;
           }
        }

        /**
         * Raw map type: keys are field names and values FieldMeta objects, but the compiler does
         * not enforce either.
         */
        static class FieldsMeta extends LinkedHashMap {
           final UdtEntryModification.UdtEntryModificationDescriptor descriptor;

           FieldsMeta(UdtEntryModification.UdtEntryModificationDescriptor descriptor) {
              super();
              this.descriptor = descriptor;
              // field metadata keyed by field name, in declaration order
              put("EditType", this.descriptor.editTypeMeta);
              put("ChangeCategory", this.descriptor.changeCategoryMeta);
              put("BeforeSnippet", this.descriptor.beforeSnippetMeta);
              put("AfterSnippet", this.descriptor.afterSnippetMeta);
              put("Message", this.descriptor.messageMeta);
              put("TargetUdt", this.descriptor.targetUdtMeta);
              put("EntryName", this.descriptor.entryNameMeta);
              put("EntryType", this.descriptor.entryTypeMeta);
           }
        }

        static class Modifiers extends HashSet<ModifierType> {
           final UdtEntryModification.UdtEntryModificationDescriptor descriptor;

           Modifiers(UdtEntryModification.UdtEntryModificationDescriptor descriptor) {
              super();
              this.descriptor = descriptor;
           }
        }
    }

    /**
     * Base implementation for the `UdtEntryModification` UDT.
     *
     * Used by the builder and the concrete implementation as the superclass.
     */
    public class UdtEntryModification__Base__ {

       /**
        * Fields are public and assignable; the builder writes them through its setters and the
        * concrete class sets them once in its constructor, and mandatory fields stay null until
        * assigned.
        */
       public EditType _editType;

       public ChangeCategoryType _changeCategory;

       /** Optionally denotes the before snippet */
       public Optional<Snippet> _beforeSnippet;

       /** Optionally denotes the after snippet */
       public Optional<Snippet> _afterSnippet;

       /** Optional message */
       public Optional<String> _message;

       /** Target UDT to modify */
       public UdtReference _targetUdt;

       /** Entry name */
       public String _entryName;

       /**
        * Mandatory; bit 7 in the builder.
        */
       public UdtEntryType _entryType;

       /**
        * Used when a builder is created; all fields start null until the builder's constructor and
        * setters assign them.
        */
       public UdtEntryModification__Base__() { }

       /** Constructor called by the concrete implementation of this UDT. */
       public UdtEntryModification__Base__(
          EditType editType,
          ChangeCategoryType changeCategory,
          Optional<Snippet> beforeSnippet,
          Optional<Snippet> afterSnippet,
          Optional<String> message,
          UdtReference targetUdt,
          String entryName,
          UdtEntryType entryType
       ) {
          this._editType = editType;
          this._changeCategory = changeCategory;
          this._beforeSnippet = beforeSnippet;
          this._afterSnippet = afterSnippet;
          this._message = message;
          this._targetUdt = targetUdt;
          this._entryName = entryName;
          this._entryType = entryType;
       }

       public EditType getEditType() {
          return _editType;
       }

       public ChangeCategoryType getChangeCategory() {
          return _changeCategory;
       }

       public Optional<Snippet> getBeforeSnippet() {
          return _beforeSnippet;
       }

       public Optional<Snippet> getAfterSnippet() {
          return _afterSnippet;
       }

       public Optional<String> getMessage() {
          return _message;
       }

       public UdtReference getTargetUdt() {
          return _targetUdt;
       }

       public String getEntryName() {
          return _entryName;
       }

       public UdtEntryType getEntryType() {
          return _entryType;
       }

       /**
        * Hashes the same eight fields that equals() compares, so equal instances hash alike.
        */
       @Override
       public int hashCode() {
          return Objects.hash(
             _editType,
             _changeCategory,
             _beforeSnippet,
             _afterSnippet,
             _message,
             _targetUdt,
             _entryName,
             _entryType
          );
       }

       @Override
       public String toString() {
          return Utils.udtToString(
             "alfa.rt.model.diff.UdtEntryModification",
             new String[] { "EditType", "ChangeCategory", "BeforeSnippet", "AfterSnippet", "Message", "TargetUdt", "EntryName", "EntryType" },
             new Object[] { _editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt, _entryName, _entryType }
          );
       }

       /**
        * Only a UdtEntryModificationConcrete can be equal; each field is compared with
        * Objects.equals, so Optionals match when both are empty or hold equal values, and the
        * target reference is compared by its own equals().
        */
       @Override
       public boolean equals(Object obj) {
          if (this == obj) return true;
          if (!(obj instanceof UdtEntryModification.UdtEntryModificationConcrete)) return false;
          final UdtEntryModification.UdtEntryModificationConcrete that = (UdtEntryModification.UdtEntryModificationConcrete) obj;
          return Objects.equals(this._editType, that._editType) &&
                 Objects.equals(this._changeCategory, that._changeCategory) &&
                 Objects.equals(this._beforeSnippet, that._beforeSnippet) &&
                 Objects.equals(this._afterSnippet, that._afterSnippet) &&
                 Objects.equals(this._message, that._message) &&
                 Objects.equals(this._targetUdt, that._targetUdt) &&
                 Objects.equals(this._entryName, that._entryName) &&
                 Objects.equals(this._entryType, that._entryType);
       }

       /**
        * Empty body: the visitor is never called for this type.
        */
       public void traverse(Visitor visitor) { }

       /**
        * This type has no key, so the result is always empty.
        */
       public Optional<? extends Key> get$key() {
          return Optional.empty();
       }

       /** The UDT descriptor for the UdtEntryModification UDT. */
       public TypeDescriptor descriptor() {
          return UdtEntryModification.UdtEntryModificationDescriptor.INSTANCE;
       }

       /**
        * Same names as modify() and the descriptor keys; returns the stored value as is, including
        * the Optional wrapper for optional fields.
        */
       public Object get(String fieldName) {
          switch (fieldName) {
             case "EditType": return this._editType;
             case "ChangeCategory": return this._changeCategory;
             case "BeforeSnippet": return this._beforeSnippet;
             case "AfterSnippet": return this._afterSnippet;
             case "Message": return this._message;
             case "TargetUdt": return this._targetUdt;
             case "EntryName": return this._entryName;
             case "EntryType": return this._entryType;
             default: throw new AlfaRuntimeException("Cannot get unknown field " + fieldName);
          }
       }

       /**
        * Checks each enum field, each snippet that is present and the target reference; the
        * message and entry name have no check here. build() calls this only when the config
        * enables validation, and callers may also invoke it directly with any config.
        */
       public void validate(IBuilderConfig config) {
          this.getEditType().validate(config);
          this.getChangeCategory().validate(config);
          if (this.getBeforeSnippet().isPresent()) {
             this.getBeforeSnippet().get().validate(config);
          }
          if (this.getAfterSnippet().isPresent()) {
             this.getAfterSnippet().get().validate(config);
          }
          this.getTargetUdt().validate(config);
          this.getEntryType().validate(config);
       }
    }
}
