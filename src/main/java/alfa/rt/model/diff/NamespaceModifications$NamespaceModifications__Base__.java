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
 * Fields are public and writable, and the builder assigns them directly through super.
 */
public class NamespaceModifications$NamespaceModifications__Base__ {
  public EditType _editType;
  public ChangeCategoryType _changeCategory;
  public Optional<Snippet> _beforeSnippet;
  public Optional<Snippet> _afterSnippet;
  public Optional<String> _message;
  public String _namespaceName;

  public NamespaceModifications$NamespaceModifications__Base__() {
  }

  public NamespaceModifications$NamespaceModifications__Base__(EditType editType,
      ChangeCategoryType changeCategory, Optional<Snippet> beforeSnippet, Optional<Snippet> afterSnippet,
      Optional<String> message, String namespaceName
      ) {
    this._editType = editType;
    this._changeCategory = changeCategory;
    this._beforeSnippet = beforeSnippet;
    this._afterSnippet = afterSnippet;
    this._message = message;
    this._namespaceName = namespaceName;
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

  public String getNamespaceName() {
    return _namespaceName;
  }

  public int hashCode() {
    return Objects.hash(_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _namespaceName
      );
  }

  public String toString() {
    return Utils.udtToString("alfa.rt.model.diff.NamespaceModifications",
      new String[]{"EditType", "ChangeCategory", "BeforeSnippet", "AfterSnippet", "Message", "NamespaceName",
},
      new Object[]{_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _namespaceName
});
  }

  /**
   * Only Concrete instances compare equal. A builder extends this class but never equals another
   * object, even with identical fields. hashCode covers the same six fields.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NamespaceModifications$NamespaceModificationsConcrete)) return false;
    NamespaceModifications$NamespaceModificationsConcrete that = (NamespaceModifications$NamespaceModificationsConcrete) o;
    return Objects.equals(this._editType, that._editType) &&
      Objects.equals(this._changeCategory, that._changeCategory) &&
      Objects.equals(this._beforeSnippet, that._beforeSnippet) &&
      Objects.equals(this._afterSnippet, that._afterSnippet) &&
      Objects.equals(this._message, that._message) &&
      Objects.equals(this._namespaceName, that._namespaceName)
      ;
  }

  /**
   * Visits nothing; no field is passed to the visitor.
   */
  public void traverse(Visitor visitor) {
  }

  /**
   * This type has no key, so the result is always empty.
   */
  public Optional<? extends Key> get$key() {
    return Optional.empty();
  }

  public TypeDescriptor descriptor() {
    return NamespaceModifications$NamespaceModificationsDescriptor.INSTANCE;
  }

  /**
   * Uses the same names as modify. An unknown name throws without a constraint type.
   */
  public Object get(String fieldName) {
    switch(fieldName) {
      case "EditType": return _editType;
      case "ChangeCategory": return _changeCategory;
      case "BeforeSnippet": return _beforeSnippet;
      case "AfterSnippet": return _afterSnippet;
      case "Message": return _message;
      case "NamespaceName": return _namespaceName;
      default:
        throw new AlfaRuntimeException(
          "Cannot get unknown field " + fieldName);
    }
  }

  /**
   * EditType and ChangeCategory are dereferenced directly, so a null in either throws
   * NullPointerException. Snippets are validated only when present. Message and NamespaceName get
   * no nested validation.
   */
  public void validate(IBuilderConfig builderConfig) {
    getEditType().validate(builderConfig);
    getChangeCategory().validate(builderConfig);
    if (getBeforeSnippet().isPresent()) {
      getBeforeSnippet().get().validate(builderConfig);
    }
    if (getAfterSnippet().isPresent()) {
      getAfterSnippet().get().validate(builderConfig);
    }
  }
}
