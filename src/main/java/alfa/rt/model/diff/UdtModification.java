package alfa.rt.model.diff;

import alfa.rt.AlfaObject;
import alfa.rt.Builder;
import alfa.rt.BuilderConfig;
import alfa.rt.FieldMeta;
import alfa.rt.IBuilderConfig;
import alfa.rt.Key;
import alfa.rt.TypeDescriptor;
import alfa.rt.Visitor;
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
 * A user-defined type added, removed or changed as a whole.
 */
public interface UdtModification extends IUdtModification {
    static UdtModification.UdtModificationBuilder newBuilder() {
        return new UdtModification.UdtModificationBuilderImpl();
    }

    /**
     * Mutator for a UdtModification.
     * 
     *
     */
    public interface Mutator extends IUdtModification.Mutator {
    	/**
    	 * Sets a new value for the EditType field<br>
    	 * @param value the editType to set
    	 * @return this mutator
    	 */
    	@Override
    	UdtModification.Mutator setEditType(EditType value);

    	/**
    	 * Sets a new value for the ChangeCategory field<br>
    	 * @param value the changeCategory to set
    	 * @return this mutator
    	 */
    	@Override
    	UdtModification.Mutator setChangeCategory(ChangeCategoryType value);

    	/**
    	 * Sets a new value for the BeforeSnippet field<br>
    	 * @param value the beforeSnippet to set
    	 * @return this mutator
    	 */
    	@Override
    	UdtModification.Mutator setBeforeSnippet(Optional<Snippet> value);

    	/**
    	 * Sets a new value for the AfterSnippet field<br>
    	 * @param value the afterSnippet to set
    	 * @return this mutator
    	 */
    	@Override
    	UdtModification.Mutator setAfterSnippet(Optional<Snippet> value);

    	/**
    	 * Sets a new value for the Message field<br>
    	 * @param value the message to set
    	 * @return this mutator
    	 */
    	@Override
    	UdtModification.Mutator setMessage(Optional<String> value);

    	/**
    	 * Sets a new value for the TargetUdt field<br>
    	 * @param value the targetUdt to set
    	 * @return this mutator
    	 */
    	@Override
    	UdtModification.Mutator setTargetUdt(UdtReference value);

    }

    /**
     * Builder for UdtModification values.
     * 
     *
     */
    public interface UdtModificationBuilder extends AlfaObject, Builder, IUdtModification.IUdtModificationBuilder {
    		/**
    	 * Sets the <code>EditType</code> property when constructing an object using a builder.<br>
    	 * @param value The value to set as the <code>EditType</code> property.
    	 * @return The builder containing the set property.
    	 */
    	@Override
    	UdtModification.UdtModificationBuilder setEditType(EditType value);

    	/**
    	 * Gets the property <code>EditType</code>, to be set when constructing an object using a builder.<br>
    	 * @return The <code>EditType</code> property that was set upon this builder instance.
    	 */
    	@Override
    	EditType getEditType();

    	/**
    	 * Sets the <code>ChangeCategory</code> property when constructing an object using a builder.<br>
    	 * @param value The value to set as the <code>ChangeCategory</code> property.
    	 * @return The builder containing the set property.
    	 */
    	@Override
    	UdtModification.UdtModificationBuilder setChangeCategory(ChangeCategoryType value);

    	/**
    	 * Gets the property <code>ChangeCategory</code>, to be set when constructing an object using a builder.<br>
    	 * @return The <code>ChangeCategory</code> property that was set upon this builder instance.
    	 */
    	@Override
    	ChangeCategoryType getChangeCategory();

    	/**
    	 * Sets the <code>BeforeSnippet</code> property when constructing an object using a builder.<br>
    	 * @param value The value to set as the <code>BeforeSnippet</code> property.
    	 * @return The builder containing the set property.
    	 */
    	@Override
    	UdtModification.UdtModificationBuilder setBeforeSnippet(Optional<Snippet> value);

    	/**
    	 * Gets the property <code>BeforeSnippet</code>, to be set when constructing an object using a builder.<br>
    	 * @return The <code>BeforeSnippet</code> property that was set upon this builder instance.
    	 */
    	@Override
    	Optional<Snippet> getBeforeSnippet();

    	/**
    	 * Sets the <code>AfterSnippet</code> property when constructing an object using a builder.<br>
    	 * @param value The value to set as the <code>AfterSnippet</code> property.
    	 * @return The builder containing the set property.
    	 */
    	@Override
    	UdtModification.UdtModificationBuilder setAfterSnippet(Optional<Snippet> value);

    	/**
    	 * Gets the property <code>AfterSnippet</code>, to be set when constructing an object using a builder.<br>
    	 * @return The <code>AfterSnippet</code> property that was set upon this builder instance.
    	 */
    	@Override
    	Optional<Snippet> getAfterSnippet();

    	/**
    	 * Sets the <code>Message</code> property when constructing an object using a builder.<br>
    	 * @param value The value to set as the <code>Message</code> property.
    	 * @return The builder containing the set property.
    	 */
    	@Override
    	UdtModification.UdtModificationBuilder setMessage(Optional<String> value);

    	/**
    	 * Gets the property <code>Message</code>, to be set when constructing an object using a builder.<br>
    	 * @return The <code>Message</code> property that was set upon this builder instance.
    	 */
    	@Override
    	Optional<String> getMessage();

    	/**
    	 * Sets the <code>TargetUdt</code> property when constructing an object using a builder.<br>
    	 * @param value The value to set as the <code>TargetUdt</code> property.
    	 * @return The builder containing the set property.
    	 */
    	@Override
    	UdtModification.UdtModificationBuilder setTargetUdt(UdtReference value);

    	/**
    	 * Gets the property <code>TargetUdt</code>, to be set when constructing an object using a builder.<br>
    	 * @return The <code>TargetUdt</code> property that was set upon this builder instance.
    	 */
    	@Override
    	UdtReference getTargetUdt();

        /**
         * Builds an UdtModification object provided all mandatory fields for UdtModification types are set.<br>
         * @return An UdtModification object or an object that is a concrete implementation of the UdtModification contract.
         */
        @Override
        public UdtModification build();
    }

    /**
     * Implements the builder.
     *
     */
    public final class UdtModificationBuilderImpl extends UdtModification.UdtModification__Base__ implements UdtModification.UdtModificationBuilder {

        @Override
        public UdtModification.UdtModificationBuilder setEditType(EditType type) {
            AlfaUtils.notNull("EditType", type);
            this._editType = type;

            // Bit indices follow field order, 0 for EditType through 5 for TargetUdt; the flag is
            // cleared only after the null check passes.
            clearMissingFlag((short) 0);
            return this;
        }

        @Override
        public UdtModification.UdtModificationBuilder setChangeCategory(ChangeCategoryType type) {
            AlfaUtils.notNull("ChangeCategory", type);
            this._changeCategory = type;

            clearMissingFlag((short) 1);
            return this;
        }

        @Override
        public UdtModification.UdtModificationBuilder setBeforeSnippet(Optional<Snippet> type) {
            AlfaUtils.notNull("BeforeSnippet", type);
            this._beforeSnippet = type;

            clearMissingFlag((short) 2);
            return this;
        }

        @Override
        public UdtModification.UdtModificationBuilder setAfterSnippet(Optional<Snippet> type) {
            AlfaUtils.notNull("AfterSnippet", type);
            this._afterSnippet = type;

            clearMissingFlag((short) 3);
            return this;
        }

        @Override
        public UdtModification.UdtModificationBuilder setMessage(Optional<String> type) {
            AlfaUtils.notNull("Message", type);
            this._message = type;

            clearMissingFlag((short) 4);
            return this;
        }

        @Override
        public UdtModification.UdtModificationBuilder setTargetUdt(UdtReference type) {
            AlfaUtils.notNull("TargetUdt", type);
            this._targetUdt = type;

            clearMissingFlag((short) 5);
            return this;
        }

        @Override
        public TypeDescriptor descriptor() {
            return UdtModification.UdtModificationDescriptor.INSTANCE;
        }

        /**
         * A value of the wrong class fails its cast; the Optional casts check only for Optional, not
         * its contents. Unknown names throw UnknownField.
         */
        @Override
        public void modify(final String propertyName, final Object propertyValue) {
            switch (propertyName) {
                case "EditType": {
                    setEditType((EditType)propertyValue);
                    break;
                }
                case "ChangeCategory": {
                    setChangeCategory((ChangeCategoryType)propertyValue);
                    break;
                }
                case "BeforeSnippet": {
                    setBeforeSnippet((Optional<Snippet>)propertyValue);
                    break;
                }
                case "AfterSnippet": {
                    setAfterSnippet((Optional<Snippet>)propertyValue);
                    break;
                }
                case "Message": {
                    setMessage((Optional<String>)propertyValue);
                    break;
                }
                case "TargetUdt": {
                    setTargetUdt((UdtReference)propertyValue);
                    break;
                }
                default: throw new alfa.rt.AlfaRuntimeException(alfa.rt.asserts.ConstraintType.UnknownField, "Attempt to set unknown field " + propertyName);
            }
        }

        @Override
        public UdtModification build() {
            // Checks the six flags against the descriptor; setting a field twice is harmless because
            // clearing a bit again changes nothing.
            Utils.assertMandatoryFieldsSet(builderConfig(), __missingFields, 6, UdtModification.UdtModificationDescriptor.INSTANCE);

            final UdtModification udtModification;
            if (builderConfig().getCustomBuilderFactory().isPresent()) {
                // A custom factory receives the fields in declared order, and its result must be a
                // UdtModification or the cast throws.
                udtModification = (UdtModification)builderConfig().getCustomBuilderFactory().get().create(builderConfig(), descriptor(), _editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt);
            } else {
                udtModification = new UdtModification.UdtModificationConcrete(_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt);
            }
            // Validation runs on the finished object, after either construction path.
            if (builderConfig().shouldValidateOnBuild()) {
                udtModification.validate(builderConfig());
            }

            return udtModification;
        }

        private void clearMissingFlag(short fieldIndex) {
            __missingFields.clear(fieldIndex);
        }

        @Override
        public String toString() {
            final String[] fieldnames = {"EditType", "ChangeCategory", "BeforeSnippet", "AfterSnippet", "Message", "TargetUdt"};
            final Object[] fieldvalues = {_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt};
            return Utils.udtToString("alfa.rt.model.diff.UdtModification", fieldnames, fieldvalues);
        }

        UdtModificationBuilderImpl() {
            this(BuilderConfig.getInstance());
        }

        /**
         * Marks all six fields missing, then fills the three optional ones with empty values, so only
         * EditType, ChangeCategory and TargetUdt must still be set before build.
         */
        UdtModificationBuilderImpl(IBuilderConfig config) {
            __builderConfig = config;

            // Setup missing-fields record.
            __missingFields = new BitSet(6);
            // Covers indices 0 to 5, since the upper bound of set is exclusive.
            __missingFields.set(0, 6);


            setBeforeSnippet(Optional.empty());

            setAfterSnippet(Optional.empty());

            setMessage(Optional.empty());
        }

    	protected IBuilderConfig builderConfig() {
            return __builderConfig;
        }


    	private final IBuilderConfig __builderConfig;
        private BitSet __missingFields;

    }

    /**
     * Concrete UdtModification value.
     * 
     *
     */
    public final class UdtModificationConcrete extends UdtModification.UdtModification__Base__ implements UdtModification {
            /**
             * Leaves every field null; being private, it cannot be called from other classes.
             */
            private UdtModificationConcrete() {}

        /**
         * Creates a new <code>UdtModification</code> instance.<br>
         * @param editType The EditType value to set.
         * @param changeCategory The ChangeCategory value to set.
         * @param beforeSnippet The BeforeSnippet value to set.
         * @param afterSnippet The AfterSnippet value to set.
         * @param message The Message value to set.
         * @param targetUdt The TargetUdt value to set.
         */
        UdtModificationConcrete(
            final EditType editType, 
            final ChangeCategoryType changeCategory, 
            final Optional<Snippet> beforeSnippet, 
            final Optional<Snippet> afterSnippet, 
            final Optional<String> message, 
            final UdtReference targetUdt ) {
            // Stores the arguments as given, with no null checks; the builder checks them before
            // calling this.
            super(editType, changeCategory, beforeSnippet, afterSnippet, message, targetUdt);
        }
    }

    /**
     * Describes the alfa.rt.model.diff.UdtModification type: its fields in declaration order, no asserts, no modifiers.
     */
    public final class UdtModificationDescriptor extends DefaultTypeDescriptor<UdtModification> {
        public static UdtModification.UdtModificationDescriptor INSTANCE = new UdtModification.UdtModificationDescriptor();

        public FieldMeta editTypeMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.EditType"), "EditType");
        public FieldMeta changeCategoryMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.ChangeCategoryType"), "ChangeCategory");
        public FieldMeta beforeSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "BeforeSnippet");
        public FieldMeta afterSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "AfterSnippet");
        public FieldMeta messageMeta = fieldMeta(scalarType(ScalarType.stringType), "Message");
        public FieldMeta targetUdtMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.UdtReference"), "TargetUdt");

        private UdtModificationDescriptor() {
            // the maps read the metas, which are set by now
            init(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.UdtModification"),
                    new Asserts(this), new FieldsMeta(this), new Modifiers(this));
        }

        @Override
        public Builder newBuilder() {
            return new UdtModification.UdtModificationBuilderImpl();
        }

        @Override
        public Builder newBuilder(IBuilderConfig config) {
            return new UdtModification.UdtModificationBuilderImpl(config);
        }

        /**
         * An empty map bound to the descriptor.
         *
         */
        static class Asserts extends LinkedHashMap {

            /**
             * Starts empty; only the owning descriptor is recorded with it.
             */
            final UdtModification.UdtModificationDescriptor descriptor;

            Asserts(UdtModification.UdtModificationDescriptor caller) {
                super();
                this.descriptor = caller;
            }
        }

        /**
         * The metamap
         *
         */
        static class FieldsMeta extends LinkedHashMap {

            final UdtModification.UdtModificationDescriptor descriptor;

            FieldsMeta(UdtModification.UdtModificationDescriptor caller) {
                super();
                // The descriptor must be assigned before the puts below, which read its meta fields.
                this.descriptor = caller;
                // Keys match the field names used by get and modify; LinkedHashMap keeps this order when
                // iterated.
                put("EditType", descriptor.editTypeMeta);
                put("ChangeCategory", descriptor.changeCategoryMeta);
                put("BeforeSnippet", descriptor.beforeSnippetMeta);
                put("AfterSnippet", descriptor.afterSnippetMeta);
                put("Message", descriptor.messageMeta);
                put("TargetUdt", descriptor.targetUdtMeta);
            }
        }

        /**
         * The modifier set
         *
         */
        static class Modifiers extends HashSet<ModifierType> {

            final UdtModification.UdtModificationDescriptor descriptor;

            /**
             * Starts with no modifiers; only the owning descriptor is recorded.
             */
            Modifiers(UdtModification.UdtModificationDescriptor caller) {
                super();
                this.descriptor = caller;
            }

        }
    }

    /**
     * Fields and shared behaviour of UdtModification values and builders.
     * 
     *
     */
    public class UdtModification__Base__ {
        public UdtModification__Base__() {}

    	/**
    	 * Used by the concrete type; the no-argument form leaves all fields null for the builder to
    	 * fill.
    	 */
    	public UdtModification__Base__(
            final EditType editType, final ChangeCategoryType changeCategory, final Optional<Snippet> beforeSnippet, final Optional<Snippet> afterSnippet, final Optional<String> message, final UdtReference targetUdt) {
            _editType = editType;
            _changeCategory = changeCategory;
            _beforeSnippet = beforeSnippet;
            _afterSnippet = afterSnippet;
            _message = message;
            _targetUdt = targetUdt;
        }

    	/*
    	 * @see UdtModification#getEditType()
    	 */
        public EditType getEditType() {
            return _editType;
        }

        /*
    	 * @see UdtModification#getChangeCategory()
    	 */
        public ChangeCategoryType getChangeCategory() {
            return _changeCategory;
        }

        /*
    	 * @see UdtModification#getBeforeSnippet()
    	 */
        public Optional<Snippet> getBeforeSnippet() {
            return _beforeSnippet;
        }

        /*
    	 * @see UdtModification#getAfterSnippet()
    	 */
        public Optional<Snippet> getAfterSnippet() {
            return _afterSnippet;
        }

        /*
    	 * @see UdtModification#getMessage()
    	 */
        public Optional<String> getMessage() {
            return _message;
        }

        /*
    	 * @see UdtModification#getTargetUdt()
    	 */
        public UdtReference getTargetUdt() {
            return _targetUdt;
        }

        public void traverse(Visitor visitor) {

        }


    	@Override
        public int hashCode() {
            // Hashes the same six fields that equals compares, so equal values hash alike.
            return Objects.hash(_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt);
        }

        @Override
        public String toString() {
            final String[] fieldnames = {"EditType", "ChangeCategory", "BeforeSnippet", "AfterSnippet", "Message", "TargetUdt"};
            final Object[] fieldvalues = {_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt };
            return Utils.udtToString("alfa.rt.model.diff.UdtModification", fieldnames, fieldvalues);
        }


        /**
         * Only UdtModificationConcrete instances can compare equal; a builder passed in returns false
         * even with identical fields.
         */
        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof UdtModification.UdtModificationConcrete)) {
                return false;
            }

            final UdtModification.UdtModificationConcrete conc = (UdtModification.UdtModificationConcrete)obj;
            return Objects.equals(this._editType, conc._editType) &&
    			   Objects.equals(this._changeCategory, conc._changeCategory) &&
    			   Objects.equals(this._beforeSnippet, conc._beforeSnippet) &&
    			   Objects.equals(this._afterSnippet, conc._afterSnippet) &&
    			   Objects.equals(this._message, conc._message) &&
    			   Objects.equals(this._targetUdt, conc._targetUdt);
        }

    	/**
    	 * This type has no key, so the result is always empty.
    	 */
    	public Optional<? extends Key> get$key() {
    		return Optional.empty();
    	}


    	/**
    	 * Fields are public and mutable; the builder writes them directly.
    	 */
    	public EditType _editType;

    	public ChangeCategoryType _changeCategory;

    	public Optional<Snippet> _beforeSnippet;

    	public Optional<Snippet> _afterSnippet;

    	public Optional<String> _message;

    	public UdtReference _targetUdt;

        public TypeDescriptor descriptor() {
            return UdtModification.UdtModificationDescriptor.INSTANCE;
        }

        public Object get(final String propertyName) {
            switch (propertyName) {
                case "EditType": return _editType;
                case "ChangeCategory": return _changeCategory;
                case "BeforeSnippet": return _beforeSnippet;
                case "AfterSnippet": return _afterSnippet;
                case "Message": return _message;
                case "TargetUdt": return _targetUdt;
            }
            // Unknown names throw; the names match those used by modify and the meta map.
            throw new alfa.rt.AlfaRuntimeException("Cannot get unknown field " + propertyName);
        }

        /**
         * Assumes EditType, ChangeCategory and TargetUdt are non-null, as the builder's mandatory
         * check ensures; Message is a plain string and is not validated.
         */
        public void validate(final IBuilderConfig config) {
            {            this.getEditType().validate(config);
            }
                    {            this.getChangeCategory().validate(config);
            }
                    {            if (this.getBeforeSnippet().isPresent()) {
                    // Optional snippets are validated only when present.
                    this.getBeforeSnippet().get().validate(config);
                }
            }
                    {            if (this.getAfterSnippet().isPresent()) {
                    this.getAfterSnippet().get().validate(config);
                }
            }

                    {            this.getTargetUdt().validate(config);
            }
        }

    }
}
