package alfa.rt.model.diff;

import alfa.rt.model.ModifierType;

import java.util.HashSet;

/**
 * Modifier set starts empty; this constructor adds no ModifierType entries.
 */
class NamespaceModifications$NamespaceModificationsDescriptor$3 extends HashSet<ModifierType> {

  final NamespaceModifications$NamespaceModificationsDescriptor outer;
  NamespaceModifications$NamespaceModificationsDescriptor$3(NamespaceModifications$NamespaceModificationsDescriptor outer) {
    super();
    this.outer = outer;
  }
}
