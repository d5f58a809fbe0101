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

public final class NamespaceModifications$NamespaceModificationsBuilderImpl extends NamespaceModifications$NamespaceModifications__Base__ implements NamespaceModifications$NamespaceModificationsBuilder {

  private final IBuilderConfig __builderConfig;
  private BitSet __missingFields;

  NamespaceModifications$NamespaceModificationsBuilderImpl() {
    this(BuilderConfig.getInstance());
  }

  NamespaceModifications$NamespaceModificationsBuilderImpl(IBuilderConfig config) {
    __builderConfig = config;
    // One bit per field, in order: EditType 0, ChangeCategory 1, BeforeSnippet 2, AfterSnippet 3,
    // Message 4, NamespaceName 5. A set bit means the field has not been set yet.
    __missingFields = new BitSet(6);
    __missingFields.set(0,6);
    // The optional fields start as Optional.empty(), which clears bits 2 to 4. Only EditType,
    // ChangeCategory and NamespaceName must be set before build().
    setBeforeSnippet(Optional.empty());
    setAfterSnippet(Optional.empty());
    setMessage(Optional.empty());
    }

  protected IBuilderConfig builderConfig() {
    return __builderConfig;
  }

  public TypeDescriptor descriptor() {
    return NamespaceModifications$NamespaceModificationsDescriptor.INSTANCE;
  }

  @Override
  public NamespaceModifications$NamespaceModificationsBuilder setEditType(EditType __f) {
    // A null value throws here, before assignment, so the missing bit is cleared only once a real
    // value is stored. Absent optionals must be passed as Optional.empty().
    AlfaUtils.notNull("EditType", __f);
    super._editType = __f;
    clearMissingFlag((short)(0));
    return this;
  }

  @Override
  public NamespaceModifications$NamespaceModificationsBuilder setChangeCategory(ChangeCategoryType __f) {
    AlfaUtils.notNull("ChangeCategory", __f);
    super._changeCategory = __f;
    clearMissingFlag((short)(1));
    return this;
  }

  @Override
  public NamespaceModifications$NamespaceModificationsBuilder setBeforeSnippet(Optional<Snippet> __f) {
    AlfaUtils.notNull("BeforeSnippet", __f);
    super._beforeSnippet = __f;
    clearMissingFlag((short)(2));
    return this;
  }

  @Override
  public NamespaceModifications$NamespaceModificationsBuilder setAfterSnippet(Optional<Snippet> __f) {
    AlfaUtils.notNull("AfterSnippet", __f);
    super._afterSnippet = __f;
    clearMissingFlag((short)(3));
    return this;
  }

  @Override
  public NamespaceModifications$NamespaceModificationsBuilder setMessage(Optional<String> __f) {
    AlfaUtils.notNull("Message", __f);
    super._message = __f;
    clearMissingFlag((short)(4));
    return this;
  }

  @Override
  public NamespaceModifications$NamespaceModificationsBuilder setNamespaceName(String __f) {
    AlfaUtils.notNull("NamespaceName", __f);
    super._namespaceName = __f;
    clearMissingFlag((short)(5));
    return this;
  }

  @Override
  public void modify(String fieldName, Object newValue) {
    switch(fieldName) {
      case "EditType":
        setEditType((EditType) newValue);
        break;
      case "ChangeCategory":
        setChangeCategory((ChangeCategoryType) newValue);
        break;
      case "BeforeSnippet":
        setBeforeSnippet((Optional<Snippet>) newValue);
        break;
      case "AfterSnippet":
        setAfterSnippet((Optional<Snippet>) newValue);
        break;
      case "Message":
        setMessage((Optional<String>) newValue);
        break;
      case "NamespaceName":
        setNamespaceName((String) newValue);
        break;
      default:
        throw new AlfaRuntimeException(ConstraintType.UnknownField, "Attempt to set unknown field " + fieldName);
    }
  }

  @Override
  public NamespaceModifications build() {
    // Runs before anything is constructed, using the six bits above. Changing the field count
    // means changing both the BitSet size and this 6.
    Utils.assertMandatoryFieldsSet(builderConfig(), __missingFields, 6, NamespaceModifications$NamespaceModificationsDescriptor.INSTANCE);
    NamespaceModifications $__tmp;
    // A custom factory receives the fields in constructor order, so that order must stay in step
    // with the Concrete constructor.
    if(builderConfig().getCustomBuilderFactory().isPresent()) {
      $__tmp = (NamespaceModifications) ((IBuilderFactory) builderConfig().getCustomBuilderFactory().get()).create(builderConfig(), descriptor(), _editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _namespaceName);
    } else {
      $__tmp = new NamespaceModifications$NamespaceModificationsConcrete(_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _namespaceName
        );
    }
    // Validation runs only when the config asks for it. Otherwise nested values are returned
    // unchecked.
    if(builderConfig().shouldValidateOnBuild()) {
      $__tmp.validate(builderConfig());
    }
    return $__tmp;
  }

  private void clearMissingFlag(short idx) {
    __missingFields.clear(idx);
  }

  @Override
  public String toString() {
    return Utils.udtToString("alfa.rt.model.diff.NamespaceModifications",
      new String[]{"EditType", "ChangeCategory", "BeforeSnippet", "AfterSnippet", "Message", "NamespaceName",
},
      new Object[]{_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _namespaceName
});
  }
}
