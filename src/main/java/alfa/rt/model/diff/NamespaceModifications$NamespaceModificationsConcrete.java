package alfa.rt.model.diff;

import java.util.Optional;

public final class NamespaceModifications$NamespaceModificationsConcrete extends NamespaceModifications$NamespaceModifications__Base__ implements NamespaceModifications {

  private NamespaceModifications$NamespaceModificationsConcrete() {
 }

  /**
   * Stores its arguments as given, without null checks, so callers outside the builder must supply
   * non-null values themselves.
   */
  NamespaceModifications$NamespaceModificationsConcrete(EditType editType,
      ChangeCategoryType changeCategory, Optional<Snippet> beforeSnippet, Optional<Snippet> afterSnippet,
      Optional<String> message, String namespaceName
      ) {
    super(editType, changeCategory, beforeSnippet, afterSnippet, message, namespaceName
      );
  }
}
