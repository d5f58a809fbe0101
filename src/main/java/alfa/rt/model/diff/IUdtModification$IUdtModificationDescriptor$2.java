package alfa.rt.model.diff;

import java.util.LinkedHashMap;

class IUdtModification$IUdtModificationDescriptor$2 extends LinkedHashMap {
    final IUdtModification$IUdtModificationDescriptor descriptor;

    IUdtModification$IUdtModificationDescriptor$2(IUdtModification$IUdtModificationDescriptor descriptor_) {
        descriptor = descriptor_;

        // These reads run in the constructor, so the descriptor's meta fields must already be
        // assigned. Insertion order matches builder indexes 0 to 5.
        put("EditType", descriptor.editTypeMeta);
        put("ChangeCategory", descriptor.changeCategoryMeta);
        put("BeforeSnippet", descriptor.beforeSnippetMeta);
        put("AfterSnippet", descriptor.afterSnippetMeta);
        put("Message", descriptor.messageMeta);
        put("TargetUdt", descriptor.targetUdtMeta);
    }
}
