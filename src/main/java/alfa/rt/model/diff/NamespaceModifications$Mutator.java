package alfa.rt.model.diff;

import java.util.Optional;

/**
 * Each setter returns this mutator type, so several field updates can be chained in one
 * expression.
 */
public interface NamespaceModifications$Mutator extends IModification$Mutator {
  public NamespaceModifications$Mutator setEditType(EditType __f);
  public NamespaceModifications$Mutator setChangeCategory(ChangeCategoryType __f);
  public NamespaceModifications$Mutator setBeforeSnippet(Optional<Snippet> __f);
  public NamespaceModifications$Mutator setAfterSnippet(Optional<Snippet> __f);
  public NamespaceModifications$Mutator setMessage(Optional<String> __f);
  public NamespaceModifications$Mutator setNamespaceName(String __f);
}
