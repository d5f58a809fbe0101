package alfa.rt.model.diff;

import java.util.LinkedHashMap;

/**
 * The metamap
 *
 */
class UdtModificationDescriptorMetaMap extends LinkedHashMap {

    final UdtModification$UdtModificationDescriptor descriptor;
    
    UdtModificationDescriptorMetaMap(UdtModification$UdtModificationDescriptor caller) {
        super();
        // The descriptor must be assigned before the puts below, which read its meta fields.
        this.descriptor = caller;
        // Keys match the field names used by get and modify; LinkedHashMap keeps this order when
        // iterated.
        put("EditType", descriptor.editTypeMeta);
        put("ChangeCategory", descriptor.changeCategoryMeta);
        put("BeforeSnippet", descriptor.beforeSnippetMeta);
        put("AfterSnippet", descriptor.afterSnippetMeta);
        put("Message", descriptor.messageMeta);
        put("TargetUdt", descriptor.targetUdtMeta);
    }
}
