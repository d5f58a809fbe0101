package alfa.rt.model.diff;

import alfa.rt.Builder;
import alfa.rt.FieldMeta;
import alfa.rt.IBuilderConfig;
import alfa.rt.model.ScalarType;
import alfa.rt.model.UdtMetaType;
import alfa.rt.utils.DefaultTypeDescriptor;

/**
 * Describes the alfa.rt.model.diff.UdtModification type: its fields in declaration order, no asserts, no modifiers.
 */
public final class UdtModification$UdtModificationDescriptor extends DefaultTypeDescriptor<UdtModification> {
    public static UdtModification$UdtModificationDescriptor INSTANCE = new UdtModification$UdtModificationDescriptor();

    public FieldMeta editTypeMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.EditType"), "EditType");
    public FieldMeta changeCategoryMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.ChangeCategoryType"), "ChangeCategory");
    public FieldMeta beforeSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "BeforeSnippet");
    public FieldMeta afterSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "AfterSnippet");
    public FieldMeta messageMeta = fieldMeta(scalarType(ScalarType.stringType), "Message");
    public FieldMeta targetUdtMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.UdtReference"), "TargetUdt");

    private UdtModification$UdtModificationDescriptor() {
        // the maps read the metas, which are set by now
        init(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.UdtModification"),
                new UdtModificationDescriptorEmptyMap(this), new UdtModificationDescriptorMetaMap(this), new UdtModificationDescriptorModifierSet(this));
    }

    @Override
    public Builder newBuilder() {
        return new UdtModification$UdtModificationBuilderImpl();
    }

    @Override
    public Builder newBuilder(IBuilderConfig config) {
        return new UdtModification$UdtModificationBuilderImpl(config);
    }
}
