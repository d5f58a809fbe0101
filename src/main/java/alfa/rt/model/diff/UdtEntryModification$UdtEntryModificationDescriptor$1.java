package alfa.rt.model.diff;

import java.util.LinkedHashMap;

/**
 * LinkedHashMap holding its descriptor; this constructor adds no entries.
 */
class UdtEntryModification$UdtEntryModificationDescriptor$1 extends LinkedHashMap {
   final UdtEntryModification$UdtEntryModificationDescriptor descriptor;

   UdtEntryModification$UdtEntryModificationDescriptor$1(UdtEntryModification$UdtEntryModificationDescriptor descriptor) {
      super();
      this.descriptor = descriptor;
   }
}
