package alfa.rt.model.diff;

import java.util.LinkedHashMap;

class UdtEntryModification$UdtEntryModificationDescriptor$2 extends LinkedHashMap {
   final UdtEntryModification$UdtEntryModificationDescriptor descriptor;

   /**
    * Reads the descriptor's meta fields while constructing, so they must be assigned before this
    * map is built, or null values get stored.
    */
   UdtEntryModification$UdtEntryModificationDescriptor$2(UdtEntryModification$UdtEntryModificationDescriptor descriptor) {
      super();
      this.descriptor = descriptor;
      // field metadata keyed by field name, in declaration order
      put("EditType", this.descriptor.editTypeMeta);
      put("ChangeCategory", this.descriptor.changeCategoryMeta);
      put("BeforeSnippet", this.descriptor.beforeSnippetMeta);
      put("AfterSnippet", this.descriptor.afterSnippetMeta);
      put("Message", this.descriptor.messageMeta);
      put("TargetUdt", this.descriptor.targetUdtMeta);
      put("EntryName", this.descriptor.entryNameMeta);
      put("EntryType", this.descriptor.entryTypeMeta);
   }
}
