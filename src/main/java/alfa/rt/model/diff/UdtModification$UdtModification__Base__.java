package alfa.rt.model.diff;

import alfa.rt.IBuilderConfig;
import alfa.rt.Key;
import alfa.rt.TypeDescriptor;
import alfa.rt.Visitor;
import alfa.rt.utils.Utils;

import java.util.Objects;
import java.util.Optional;

/**
 * Fields and shared behaviour of UdtModification values and builders.
 * 
 *
 */
public class UdtModification$UdtModification__Base__ {
    public UdtModification$UdtModification__Base__() {}
	
	/**
	 * Used by the concrete type; the no-argument form leaves all fields null for the builder to
	 * fill.
	 */
	public UdtModification$UdtModification__Base__(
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
        
        if (!(obj instanceof UdtModification$UdtModificationConcrete)) {
            return false;
        }

        final UdtModification$UdtModificationConcrete conc = (UdtModification$UdtModificationConcrete)obj;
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
        return UdtModification$UdtModificationDescriptor.INSTANCE;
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
