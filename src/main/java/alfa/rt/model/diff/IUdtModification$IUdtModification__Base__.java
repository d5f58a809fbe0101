package alfa.rt.model.diff;

import alfa.rt.AlfaRuntimeException;
import alfa.rt.IBuilderConfig;
import alfa.rt.Key;
import alfa.rt.TypeDescriptor;
import alfa.rt.Visitor;
import alfa.rt.utils.Utils;

import java.util.Objects;
import java.util.Optional;

/**
 * The field members and shared methods for the concrete and builder implementations of the
 * alfa.rt.model.diff.IUdtModification type.
 */
public class IUdtModification$IUdtModification__Base__ {

    /**
     * These public mutable fields are shared by the builder and the concrete class. The builder
     * setters write them directly.
     */
    public EditType _editType;
    public ChangeCategoryType _changeCategory;
    public Optional<Snippet> _beforeSnippet;
    public Optional<Snippet> _afterSnippet;
    public Optional<String> _message;
    public UdtReference _targetUdt;

    /**
     * Leaves every field null. The builder's constructor relies on this form before it fills
     * fields through its setters.
     */
    public IUdtModification$IUdtModification__Base__() {}

    public IUdtModification$IUdtModification__Base__(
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
        // Covers exactly the six fields that equals compares, which keeps hashCode consistent with
        // equals.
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
        // Only a concrete instance can be equal. A builder argument is never equal, even with
        // identical field values.
        if (!(o instanceof IUdtModification$IUdtModificationConcrete)) {
            return false;
        }
        IUdtModification$IUdtModificationConcrete that = (IUdtModification$IUdtModificationConcrete) o;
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
        // This type has no key, so the result is always empty.
        return Optional.empty();
    }

    // direct implementation for use by concrete class
    public TypeDescriptor descriptor() {
        return IUdtModification$IUdtModificationDescriptor.INSTANCE;
    }

    // direct implementation for use by concrete class
    public Object get(String __name) {
        // Names must match those in modify and the descriptor map. Any other name throws
        // AlfaRuntimeException.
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
        // Mandatory fields are dereferenced directly, so an unset one throws NullPointerException.
        // Message is a String and is not validated.
        getEditType().validate(__bc);
        getChangeCategory().validate(__bc);
        // An optional snippet is validated only when present.
        if (getBeforeSnippet().isPresent()) {
            getBeforeSnippet().get().validate(__bc);
        }
        if (getAfterSnippet().isPresent()) {
            getAfterSnippet().get().validate(__bc);
        }
        getTargetUdt().validate(__bc);
    }

}
