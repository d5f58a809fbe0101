package alfa.rt.model.diff;

import java.util.LinkedHashMap;

/**
 * Map starts empty; only the outer descriptor reference is stored.
 */
class NamespaceModifications$NamespaceModificationsDescriptor$1 extends LinkedHashMap {

  final NamespaceModifications$NamespaceModificationsDescriptor outer;
  NamespaceModifications$NamespaceModificationsDescriptor$1(NamespaceModifications$NamespaceModificationsDescriptor outer) {
    super();
    this.outer = outer;
  }
}
