package alfa.rt.model.diff;

import alfa.rt.Builder;
import alfa.rt.FieldMeta;
import alfa.rt.IBuilderConfig;
import alfa.rt.model.ScalarType;
import alfa.rt.model.UdtMetaType;
import alfa.rt.utils.DefaultTypeDescriptor;

/**
 * Describes the alfa.rt.model.diff.UdtEntryModification type: its fields in declaration order, no asserts, no modifiers.
 */
public final class UdtEntryModification$UdtEntryModificationDescriptor extends DefaultTypeDescriptor<UdtEntryModification> {
    public static UdtEntryModification$UdtEntryModificationDescriptor INSTANCE = new UdtEntryModification$UdtEntryModificationDescriptor();

    public FieldMeta editTypeMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.EditType"), "EditType");
    public FieldMeta changeCategoryMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.ChangeCategoryType"), "ChangeCategory");
    public FieldMeta beforeSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "BeforeSnippet");
    public FieldMeta afterSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "AfterSnippet");
    public FieldMeta messageMeta = fieldMeta(scalarType(ScalarType.stringType), "Message");
    public FieldMeta targetUdtMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.UdtReference"), "TargetUdt");
    public FieldMeta entryNameMeta = fieldMeta(scalarType(ScalarType.stringType), "EntryName");
    public FieldMeta entryTypeMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.UdtEntryType"), "EntryType");

    private UdtEntryModification$UdtEntryModificationDescriptor() {
        // the maps read the metas, which are set by now
        init(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.UdtEntryModification"),
                new UdtEntryModification$UdtEntryModificationDescriptor$1(this), new UdtEntryModification$UdtEntryModificationDescriptor$2(this), new UdtEntryModification$UdtEntryModificationDescriptor$3(this));
    }

    @Override
    public Builder newBuilder() {
        return new UdtEntryModification$UdtEntryModificationBuilderImpl();
    }

    @Override
    public Builder newBuilder(IBuilderConfig config) {
        return new UdtEntryModification$UdtEntryModificationBuilderImpl(config);
    }
}
