package alfa.rt.model.diff;

import alfa.rt.BuilderConfig;
import alfa.rt.IBuilderConfig;
import alfa.rt.TypeDescriptor;
import alfa.rt.utils.AlfaUtils;
import alfa.rt.utils.Utils;

import java.util.BitSet;
import java.util.Optional;

/**
 * Implements the builder.
 *
 */
public final class UdtModification$UdtModificationBuilderImpl extends UdtModification$UdtModification__Base__ implements UdtModification$UdtModificationBuilder {

    @Override
    public UdtModification$UdtModificationBuilder setEditType(EditType type) {
        AlfaUtils.notNull("EditType", type);
        this._editType = type;
        
        // Bit indices follow field order, 0 for EditType through 5 for TargetUdt; the flag is
        // cleared only after the null check passes.
        clearMissingFlag((short) 0);
        return this;
    }

    @Override
    public UdtModification$UdtModificationBuilder setChangeCategory(ChangeCategoryType type) {
        AlfaUtils.notNull("ChangeCategory", type);
        this._changeCategory = type;
        
        clearMissingFlag((short) 1);
        return this;
    }

    @Override
    public UdtModification$UdtModificationBuilder setBeforeSnippet(Optional<Snippet> type) {
        AlfaUtils.notNull("BeforeSnippet", type);
        this._beforeSnippet = type;
        
        clearMissingFlag((short) 2);
        return this;
    }

    @Override
    public UdtModification$UdtModificationBuilder setAfterSnippet(Optional<Snippet> type) {
        AlfaUtils.notNull("AfterSnippet", type);
        this._afterSnippet = type;
        
        clearMissingFlag((short) 3);
        return this;
    }

    @Override
    public UdtModification$UdtModificationBuilder setMessage(Optional<String> type) {
        AlfaUtils.notNull("Message", type);
        this._message = type;
        
        clearMissingFlag((short) 4);
        return this;
    }

    @Override
    public UdtModification$UdtModificationBuilder setTargetUdt(UdtReference type) {
        AlfaUtils.notNull("TargetUdt", type);
        this._targetUdt = type;
        
        clearMissingFlag((short) 5);
        return this;
    }

    @Override
    public TypeDescriptor descriptor() {
        return UdtModification$UdtModificationDescriptor.INSTANCE;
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
        Utils.assertMandatoryFieldsSet(builderConfig(), __missingFields, 6, UdtModification$UdtModificationDescriptor.INSTANCE);

        final UdtModification udtModification;
        if (builderConfig().getCustomBuilderFactory().isPresent()) {
            // A custom factory receives the fields in declared order, and its result must be a
            // UdtModification or the cast throws.
            udtModification = (UdtModification)builderConfig().getCustomBuilderFactory().get().create(builderConfig(), descriptor(), _editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt);
        } else {
            udtModification = new UdtModification$UdtModificationConcrete(_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt);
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

    UdtModification$UdtModificationBuilderImpl() {
        this(BuilderConfig.getInstance());
    }
    
    /**
     * Marks all six fields missing, then fills the three optional ones with empty values, so only
     * EditType, ChangeCategory and TargetUdt must still be set before build.
     */
    UdtModification$UdtModificationBuilderImpl(IBuilderConfig config) {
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
