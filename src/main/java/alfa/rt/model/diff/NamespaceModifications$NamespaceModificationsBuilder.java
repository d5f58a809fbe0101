package alfa.rt.model.diff;

import alfa.rt.AlfaObject;
import alfa.rt.Builder;

import java.util.Optional;

/**
 * Each setter has a matching getter, so a partly filled builder can be read back before build().
 */
public interface NamespaceModifications$NamespaceModificationsBuilder extends AlfaObject, Builder, IModification$IModificationBuilder {
  public NamespaceModifications$NamespaceModificationsBuilder setEditType(EditType __f);
  public EditType getEditType();
  public NamespaceModifications$NamespaceModificationsBuilder setChangeCategory(ChangeCategoryType __f);
  public ChangeCategoryType getChangeCategory();
  public NamespaceModifications$NamespaceModificationsBuilder setBeforeSnippet(Optional<Snippet> __f);
  public Optional<Snippet> getBeforeSnippet();
  public NamespaceModifications$NamespaceModificationsBuilder setAfterSnippet(Optional<Snippet> __f);
  public Optional<Snippet> getAfterSnippet();
  public NamespaceModifications$NamespaceModificationsBuilder setMessage(Optional<String> __f);
  public Optional<String> getMessage();
  public NamespaceModifications$NamespaceModificationsBuilder setNamespaceName(String __f);
  public String getNamespaceName();
  /**
   * Produces the finished NamespaceModifications from the values gathered so far.
   */
  public NamespaceModifications build();
}
