package alfa.rt.model.diff;

import alfa.rt.AlfaRuntimeException;
import alfa.rt.BuilderConfig;
import alfa.rt.IBuilderConfig;
import alfa.rt.IBuilderFactory;
import alfa.rt.TypeDescriptor;
import alfa.rt.asserts.ConstraintType;
import alfa.rt.utils.AlfaUtils;
import alfa.rt.utils.Utils;

import java.util.BitSet;
import java.util.Optional;

/**
 * The builder implementation of the alfa.rt.model.diff.IUdtModification type.
 */
public final class IUdtModification$IUdtModificationBuilderImpl extends IUdtModification$IUdtModification__Base__
        implements IUdtModification$IUdtModificationBuilder {

    private final IBuilderConfig __builderConfig;
    /**
     * A set bit i means field i is still unassigned. Indexes follow declaration order: EditType 0,
     * ChangeCategory 1, BeforeSnippet 2, AfterSnippet 3, Message 4, TargetUdt 5. Each setter
     * clears its own index.
     */
    private BitSet __missingFields;

    IUdtModification$IUdtModificationBuilderImpl() {
        this(BuilderConfig.getInstance());
    }

    IUdtModification$IUdtModificationBuilderImpl(IBuilderConfig __builderConfig) {
        this.__builderConfig = __builderConfig;
        // The size 6 must match the field count passed to the mandatory check in build().
        __missingFields = new BitSet(6);

        // flag all fields as missing
        __missingFields.set(0, 6);

        // all optional fields which are not explicitly set have the default value "Optional.empty()"

        setBeforeSnippet(Optional.empty());
        // These setter calls clear bits 2, 3 and 4. That leaves only bits 0, 1 and 5 for the
        // caller to clear before build().
        setAfterSnippet(Optional.empty());
        setMessage(Optional.empty());
    }

    protected IBuilderConfig builderConfig() {
        return __builderConfig;
    }

    @Override
    public TypeDescriptor descriptor() {
        return IUdtModification$IUdtModificationDescriptor.INSTANCE;
    }

    @Override
    public IUdtModification$IUdtModificationBuilder setEditType(EditType v) {
        // The null check comes before the assignment and before the missing flag is cleared.
        AlfaUtils.notNull("EditType", v);
        _editType = v;

        clearMissingFlag((short) 0);
        return this;
    }

    @Override
    public IUdtModification$IUdtModificationBuilder setChangeCategory(ChangeCategoryType v) {
        AlfaUtils.notNull("ChangeCategory", v);
        _changeCategory = v;

        clearMissingFlag((short) 1);
        return this;
    }

    @Override
    public IUdtModification$IUdtModificationBuilder setBeforeSnippet(Optional<Snippet> v) {
        AlfaUtils.notNull("BeforeSnippet", v);
        _beforeSnippet = v;

        clearMissingFlag((short) 2);
        return this;
    }

    @Override
    public IUdtModification$IUdtModificationBuilder setAfterSnippet(Optional<Snippet> v) {
        AlfaUtils.notNull("AfterSnippet", v);
        _afterSnippet = v;

        clearMissingFlag((short) 3);
        return this;
    }

    @Override
    public IUdtModification$IUdtModificationBuilder setMessage(Optional<String> v) {
        AlfaUtils.notNull("Message", v);
        _message = v;

        clearMissingFlag((short) 4);
        return this;
    }

    @Override
    public IUdtModification$IUdtModificationBuilder setTargetUdt(UdtReference v) {
        AlfaUtils.notNull("TargetUdt", v);
        _targetUdt = v;

        clearMissingFlag((short) 5);
        return this;
    }

    /**
     * Sets a field by the same names used by get, toString and the descriptor map. The Optional
     * casts are unchecked because of erasure, so a wrong element type is not detected here. Any
     * other name throws AlfaRuntimeException with ConstraintType.UnknownField.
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
            default -> throw new AlfaRuntimeException(
                    ConstraintType.UnknownField,
                    "Attempt to set unknown field " + __name);
        }
    }

    @Override
    public IUdtModification build() {
        // The count 6 must equal the BitSet size and the number of setters.
        Utils.assertMandatoryFieldsSet(
                builderConfig(),
                __missingFields,
                6,
                IUdtModification$IUdtModificationDescriptor.INSTANCE);

        IUdtModification __ret;

        // A configured custom factory takes the place of the concrete class. Its arguments follow
        // field declaration order, the same order as the concrete constructor.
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
            __ret = new IUdtModification$IUdtModificationConcrete(
                    _editType,
                    _changeCategory,
                    _beforeSnippet,
                    _afterSnippet,
                    _message,
                    _targetUdt);
        }

        // Validation applies to the result of either path, and only when the config enables it.
        if (builderConfig().shouldValidateOnBuild()) {
            __ret.validate(builderConfig());
        }

        return __ret;
    }

    private void clearMissingFlag(short fieldIndex) {
        __missingFields.clear(fieldIndex);
    }

    @Override
    public String toString() {
        // Fields that have not been set yet are passed in as null.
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
