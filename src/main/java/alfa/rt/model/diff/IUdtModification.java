/*
 * Models a change to a single user-defined type as a trait, with its builder, its concrete value
 * class, its runtime descriptor and a base class holding the six fields. A new builder flags every
 * field as missing, fills the three optional fields with Optional.empty, and clears a field's flag
 * whenever its setter runs. build checks the flags, then creates the instance through the
 * configured factory or the concrete class, and validates it when the configuration asks. The
 * builder and the concrete class share their fields and accessors through the base class, and the
 * descriptor lists the fields in the same order as the flags.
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
 * A modification of one user-defined type.
 */
public interface IUdtModification extends IModification {
    /**
     * This is the one field added to those of IModification; it is mandatory, because the builder
     * gives it no default.
     */
    UdtReference getTargetUdt();

    /** Builder interface for managing mutable access to data in the alfa.rt.model.diff.IUdtModification type. */
    public interface IUdtModificationBuilder extends AlfaObject, Builder,
            IModification.IModificationBuilder {

        /**
         * Each setter returns the builder for chaining, and in the implementation below it also
         * clears the field's missing flag, so calling a setter, even with Optional.empty, counts
         * as setting the field.
         */
        IUdtModification.IUdtModificationBuilder setEditType(EditType value);

        EditType getEditType();

        IUdtModification.IUdtModificationBuilder setChangeCategory(ChangeCategoryType value);

        ChangeCategoryType getChangeCategory();

        IUdtModification.IUdtModificationBuilder setBeforeSnippet(Optional<Snippet> value);

        Optional<Snippet> getBeforeSnippet();

        IUdtModification.IUdtModificationBuilder setAfterSnippet(Optional<Snippet> value);

        Optional<Snippet> getAfterSnippet();

        IUdtModification.IUdtModificationBuilder setMessage(Optional<String> value);

        Optional<String> getMessage();

        IUdtModification.IUdtModificationBuilder setTargetUdt(UdtReference value);

        UdtReference getTargetUdt();

        /**
         * Build an instance of the alfa.rt.model.diff.IUdtModification type.
         * @return built instance of the alfa.rt.model.diff.IUdtModification type
         */
        IUdtModification build();

    }

    /**
     * The builder implementation of the alfa.rt.model.diff.IUdtModification type.
     */
    public final class IUdtModificationBuilderImpl extends IUdtModification.IUdtModification__Base__
            implements IUdtModification.IUdtModificationBuilder {

        /**
         * build reads this to decide whether a custom factory is used and whether the result is
         * validated.
         */
        private final IBuilderConfig __builderConfig;
        /**
         * There is one bit per field, set while the field is missing: 0 EditType, 1
         * ChangeCategory, 2 BeforeSnippet, 3 AfterSnippet, 4 Message, 5 TargetUdt.
         */
        private BitSet __missingFields;

        /**
         * Uses the shared default configuration, which has no custom factory and validates on
         * build.
         */
        IUdtModificationBuilderImpl() {
            this(BuilderConfig.getInstance());
        }

        IUdtModificationBuilderImpl(IBuilderConfig __builderConfig) {
            this.__builderConfig = __builderConfig;
            // Setting bits 0 to 5 and then running the three optional setters leaves bits 0, 1 and
            // 5 set, so only EditType, ChangeCategory and TargetUdt must be given before build.
            __missingFields = new BitSet(6);

            // flag all fields as missing
            __missingFields.set(0, 6);

            // all optional fields which are not explicitly set have the default value "Optional.empty()"

            setBeforeSnippet(Optional.empty());
            setAfterSnippet(Optional.empty());
            setMessage(Optional.empty());
        }

        /**
         * build reads this on every call, so the configuration given at construction decides both
         * the factory and the validation.
         */
        protected IBuilderConfig builderConfig() {
            return __builderConfig;
        }

        @Override
        public TypeDescriptor descriptor() {
            // This gives the same descriptor as the base class, so a builder reports the
            // descriptor of the type it builds.
            return IUdtModification.IUdtModificationDescriptor.INSTANCE;
        }

        @Override
        public IUdtModification.IUdtModificationBuilder setEditType(EditType v) {
            AlfaUtils.notNull("EditType", v);
            _editType = v;

            // The index must match this field's position in FieldsMeta and in the factory argument
            // list.
            clearMissingFlag((short) 0);
            return this;
        }

        @Override
        public IUdtModification.IUdtModificationBuilder setChangeCategory(ChangeCategoryType v) {
            AlfaUtils.notNull("ChangeCategory", v);
            _changeCategory = v;

            clearMissingFlag((short) 1);
            return this;
        }

        @Override
        public IUdtModification.IUdtModificationBuilder setBeforeSnippet(Optional<Snippet> v) {
            AlfaUtils.notNull("BeforeSnippet", v);
            _beforeSnippet = v;

            clearMissingFlag((short) 2);
            return this;
        }

        @Override
        public IUdtModification.IUdtModificationBuilder setAfterSnippet(Optional<Snippet> v) {
            AlfaUtils.notNull("AfterSnippet", v);
            _afterSnippet = v;

            clearMissingFlag((short) 3);
            return this;
        }

        @Override
        public IUdtModification.IUdtModificationBuilder setMessage(Optional<String> v) {
            AlfaUtils.notNull("Message", v);
            _message = v;

            clearMissingFlag((short) 4);
            return this;
        }

        @Override
        public IUdtModification.IUdtModificationBuilder setTargetUdt(UdtReference v) {
            AlfaUtils.notNull("TargetUdt", v);
            _targetUdt = v;

            clearMissingFlag((short) 5);
            return this;
        }

        /**
         * This is the generic path for code that knows only the field name. The value is cast to
         * the field's type, so a value of another class throws ClassCastException, although the
         * cast does not check the element type inside an Optional.
         */
        @Override
        public void modify(String __name, Object __value) {
            switch (__name) {
                case "EditType" -> setEditType((EditType) __value);
                case "ChangeCategory" -> setChangeCategory((ChangeCategoryType) __value);
                case "BeforeSnippet" -> setBeforeSnippet((Optional<Snippet>) __value);
                case "AfterSnippet" -> setAfterSnippet((Optional<Snippet>) __value);
                case "Message" -> setMessage((Optional<String>) __value);
                case "TargetUdt" -> setTargetUdt((UdtReference) __value);
                // The message carries the constraint type, as in "UnknownField: Attempt to set
                // unknown field Foo".
                default -> throw new AlfaRuntimeException(
                        ConstraintType.UnknownField,
                        "Attempt to set unknown field " + __name);
            }
        }

        @Override
        public IUdtModification build() {
            // Checks the missing bits for all 6 fields before any instance is made; under the
            // Builder contract, a mandatory field that is not set throws AlfaRuntimeException.
            Utils.assertMandatoryFieldsSet(
                    builderConfig(),
                    __missingFields,
                    6,
                    IUdtModification.IUdtModificationDescriptor.INSTANCE);

            IUdtModification __ret;

            // A custom factory receives the six values in declaration order, as IBuilderFactory
            // expects. Its result is cast, so anything that is not an IUdtModification throws
            // ClassCastException.
            if (builderConfig().getCustomBuilderFactory().isPresent()) {
                __ret = (IUdtModification) ((IBuilderFactory) builderConfig().getCustomBuilderFactory().get()).create(
                        builderConfig(),
                        descriptor(),
                        _editType,
                        _changeCategory,
                        _beforeSnippet,
                        _afterSnippet,
                        _message,
                        _targetUdt);
            } else {
                __ret = new IUdtModification.IUdtModificationConcrete(
                        _editType,
                        _changeCategory,
                        _beforeSnippet,
                        _afterSnippet,
                        _message,
                        _targetUdt);
            }

            // Validation runs on whatever was created, including a factory result, and is skipped
            // when the configuration turns it off.
            if (builderConfig().shouldValidateOnBuild()) {
                __ret.validate(builderConfig());
            }

            return __ret;
        }

        private void clearMissingFlag(short fieldIndex) {
            // Clearing a bit that is already clear does nothing, so setting a field twice is
            // harmless and the last value wins.
            __missingFields.clear(fieldIndex);
        }

        @Override
        public String toString() {
            // Gives the same text as the base class, so a builder and the instance it builds print
            // alike.
            return Utils.udtToString(
                    "alfa.rt.model.diff.IUdtModification",
                    new String[] {
                        "EditType",
                        "ChangeCategory",
                        "BeforeSnippet",
                        "AfterSnippet",
                        "Message",
                        "TargetUdt"
                    },
                    new Object[] {
                        _editType,
                        _changeCategory,
                        _beforeSnippet,
                        _afterSnippet,
                        _message,
                        _targetUdt
                    });
        }

    }

    /**
     * The concrete non-Builder implementation class for the alfa.rt.model.diff.IUdtModification type.
     */
    public final class IUdtModificationConcrete extends IUdtModification.IUdtModification__Base__
            implements IUdtModification {

        // no-arg construction is not allowed; instances are created with all fields
        private IUdtModificationConcrete() {}

        /**
         * The constructor is package-private, so code outside this package must go through the
         * builder or a custom factory.
         */
        IUdtModificationConcrete(
                EditType _editType,
                ChangeCategoryType _changeCategory,
                Optional<Snippet> _beforeSnippet,
                Optional<Snippet> _afterSnippet,
                Optional<String> _message,
                UdtReference _targetUdt) {
            // No checks run here; build runs the mandatory check before this call and validate
            // after it.
            super(_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt);
        }
    }

    /**
     * Describes the alfa.rt.model.diff.IUdtModification type: its fields in declaration order, no asserts, no modifiers.
     */
    public final class IUdtModificationDescriptor extends DefaultTypeDescriptor<IUdtModification> {
        /**
         * Created when the class is initialized; every descriptor() call in this file returns it.
         */
        public static IUdtModification.IUdtModificationDescriptor INSTANCE = new IUdtModification.IUdtModificationDescriptor();

        /**
         * The name given to each meta is the key FieldsMeta stores it under, and the same name
         * that modify and get accept.
         */
        public FieldMeta editTypeMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.EditType"), "EditType");
        public FieldMeta changeCategoryMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.ChangeCategoryType"), "ChangeCategory");
        public FieldMeta beforeSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "BeforeSnippet");
        public FieldMeta afterSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "AfterSnippet");
        public FieldMeta messageMeta = fieldMeta(scalarType(ScalarType.stringType), "Message");
        public FieldMeta targetUdtMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.UdtReference"), "TargetUdt");

        /**
         * Registers the type name as a trait, together with the asserts, field metas and modifiers
         * built from this instance.
         */
        private IUdtModificationDescriptor() {
            // the maps read the metas, which are set by now
            init(udtType(UdtMetaType.traitType, "alfa.rt.model.diff.IUdtModification"),
                    new Asserts(this), new FieldsMeta(this), new Modifiers(this));
        }

        /**
         * The builder starts with the default configuration; the overload below takes another one.
         */
        @Override
        public Builder newBuilder() {
            return new IUdtModification.IUdtModificationBuilderImpl();
        }

        @Override
        public Builder newBuilder(IBuilderConfig config) {
            return new IUdtModification.IUdtModificationBuilderImpl(config);
        }

        /**
         * This map stays empty, because the type has no asserts.
         */
        static class Asserts extends LinkedHashMap {
            final IUdtModification.IUdtModificationDescriptor descriptor;

            Asserts(IUdtModification.IUdtModificationDescriptor descriptor_) {
                descriptor = descriptor_;
            }
        }

        /**
         * A LinkedHashMap iterates the fields in declaration order, which is the same order as the
         * missing bits and the factory arguments.
         */
        static class FieldsMeta extends LinkedHashMap {
            final IUdtModification.IUdtModificationDescriptor descriptor;

            FieldsMeta(IUdtModification.IUdtModificationDescriptor descriptor_) {
                descriptor = descriptor_;

                put("EditType", descriptor.editTypeMeta);
                put("ChangeCategory", descriptor.changeCategoryMeta);
                put("BeforeSnippet", descriptor.beforeSnippetMeta);
                put("AfterSnippet", descriptor.afterSnippetMeta);
                put("Message", descriptor.messageMeta);
                put("TargetUdt", descriptor.targetUdtMeta);
            }
        }

        /**
         * This set stays empty, because the type declares no modifiers.
         */
        static class Modifiers extends HashSet<ModifierType> {
            final IUdtModification.IUdtModificationDescriptor descriptor;

            Modifiers(IUdtModification.IUdtModificationDescriptor descriptor_) {
                descriptor = descriptor_;
            }
        }
    }

    /**
     * The field members and shared methods for the concrete and builder implementations of the
     * alfa.rt.model.diff.IUdtModification type.
     */
    public class IUdtModification__Base__ {

        /**
         * These fields are public and mutable: the builder writes them through its setters, while
         * the concrete class receives them once from its constructor.
         */
        public EditType _editType;
        public ChangeCategoryType _changeCategory;
        public Optional<Snippet> _beforeSnippet;
        public Optional<Snippet> _afterSnippet;
        public Optional<String> _message;
        public UdtReference _targetUdt;

        /**
         * The builder uses this constructor, and its fields stay null until they are set or
         * defaulted.
         */
        public IUdtModification__Base__() {}

        public IUdtModification__Base__(
                EditType _editType,
                ChangeCategoryType _changeCategory,
                Optional<Snippet> _beforeSnippet,
                Optional<Snippet> _afterSnippet,
                Optional<String> _message,
                UdtReference _targetUdt) {
            this._editType = _editType;
            this._changeCategory = _changeCategory;
            this._beforeSnippet = _beforeSnippet;
            this._afterSnippet = _afterSnippet;
            this._message = _message;
            this._targetUdt = _targetUdt;
        }

        /**
         * The builder and the concrete class share these getters, so on a builder they return what
         * has been set so far, which is null for a mandatory field not yet set.
         */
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

        // direct implementation for use by concrete class
        @Override
        public int hashCode() {
            // Hashes the same six values that equals compares, so equal concrete instances get the
            // same hash.
            return Objects.hash(_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt);
        }

        // direct implementation for use by concrete class
        @Override
        public String toString() {
            return Utils.udtToString(
                    "alfa.rt.model.diff.IUdtModification",
                    new String[] {
                        "EditType",
                        "ChangeCategory",
                        "BeforeSnippet",
                        "AfterSnippet",
                        "Message",
                        "TargetUdt"
                    },
                    new Object[] {
                        _editType,
                        _changeCategory,
                        _beforeSnippet,
                        _afterSnippet,
                        _message,
                        _targetUdt
                    });
        }

        // direct implementation for use by concrete class
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The argument must be an IUdtModificationConcrete, so any other class, builders
            // included, gives false; after that, all six fields are compared with Objects.equals,
            // which treats two nulls as equal.
            if (!(o instanceof IUdtModification.IUdtModificationConcrete)) {
                return false;
            }
            IUdtModification.IUdtModificationConcrete that = (IUdtModification.IUdtModificationConcrete) o;
            return Objects.equals(_editType, that._editType)
                    && Objects.equals(_changeCategory, that._changeCategory)
                    && Objects.equals(_beforeSnippet, that._beforeSnippet)
                    && Objects.equals(_afterSnippet, that._afterSnippet)
                    && Objects.equals(_message, that._message)
                    && Objects.equals(_targetUdt, that._targetUdt);
        }

        // direct implementation for use by concrete class
        public void traverse(Visitor __visitor) {}

        // direct implementation for use by concrete class
        public Optional<? extends Key> get$key() {
            // A modification has no key.
            return Optional.empty();
        }

        // direct implementation for use by concrete class
        public TypeDescriptor descriptor() {
            return IUdtModification.IUdtModificationDescriptor.INSTANCE;
        }

        // direct implementation for use by concrete class
        public Object get(String __name) {
            // An unknown name throws AlfaRuntimeException with no constraint type, unlike modify,
            // as in "Cannot get unknown field Foo".
            switch (__name) {
                case "EditType" -> {
                    return _editType;
                }
                case "ChangeCategory" -> {
                    return _changeCategory;
                }
                case "BeforeSnippet" -> {
                    return _beforeSnippet;
                }
                case "AfterSnippet" -> {
                    return _afterSnippet;
                }
                case "Message" -> {
                    return _message;
                }
                case "TargetUdt" -> {
                    return _targetUdt;
                }
                default -> throw new AlfaRuntimeException("Cannot get unknown field " + __name);
            }
        }

        // direct implementation for use by concrete class
        public void validate(IBuilderConfig __bc) {
            // The two enum fields use the default validate of alfa.rt.Enum, which does nothing.
            // The snippets are validated only when present, and Message, a plain string, is not
            // checked.
            getEditType().validate(__bc);
            getChangeCategory().validate(__bc);
            if (getBeforeSnippet().isPresent()) {
                getBeforeSnippet().get().validate(__bc);
            }
            if (getAfterSnippet().isPresent()) {
                getAfterSnippet().get().validate(__bc);
            }
            // TargetUdt has no default in the builder, so it is validated without a presence
            // check.
            getTargetUdt().validate(__bc);
        }

    }

    /**
     * Provides mutable access to data in the alfa.rt.model.diff.IUdtModification type. The setters inherited from
     * alfa.rt.model.diff.IModification.Mutator are redeclared with this type as return type, so their results need no
     * cast.
     */
    public interface Mutator extends IModification.Mutator {

        /**
         * These redeclare the IModification.Mutator setters with this interface as the return type.
         * Implementations must return this interface so chained calls need no cast.
         */
        IUdtModification.Mutator setEditType(EditType value);

        IUdtModification.Mutator setChangeCategory(ChangeCategoryType value);

        IUdtModification.Mutator setBeforeSnippet(Optional<Snippet> value);

        IUdtModification.Mutator setAfterSnippet(Optional<Snippet> value);

        IUdtModification.Mutator setMessage(Optional<String> value);

        /**
         * This is the only setter for a field beyond the five that IModification's getters expose.
         */
        IUdtModification.Mutator setTargetUdt(UdtReference value);
    }
}
