package alfa.rt.model.diff;

import alfa.rt.model.ModifierType;

import java.util.HashSet;

/**
 * HashSet of ModifierType holding its descriptor; the constructor leaves it empty.
 */
class UdtEntryModification$UdtEntryModificationDescriptor$3 extends HashSet<ModifierType> {
   final UdtEntryModification$UdtEntryModificationDescriptor descriptor;

   UdtEntryModification$UdtEntryModificationDescriptor$3(UdtEntryModification$UdtEntryModificationDescriptor descriptor) {
      super();
      this.descriptor = descriptor;
   }
}
