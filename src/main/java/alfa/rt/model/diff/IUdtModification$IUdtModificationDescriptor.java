package alfa.rt.model.diff;

import alfa.rt.Builder;
import alfa.rt.FieldMeta;
import alfa.rt.IBuilderConfig;
import alfa.rt.model.ScalarType;
import alfa.rt.model.UdtMetaType;
import alfa.rt.utils.DefaultTypeDescriptor;

/**
 * Describes the alfa.rt.model.diff.IUdtModification type: its fields in declaration order, no asserts, no modifiers.
 */
public final class IUdtModification$IUdtModificationDescriptor extends DefaultTypeDescriptor<IUdtModification> {
    public static IUdtModification$IUdtModificationDescriptor INSTANCE = new IUdtModification$IUdtModificationDescriptor();

    public FieldMeta editTypeMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.EditType"), "EditType");
    public FieldMeta changeCategoryMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.ChangeCategoryType"), "ChangeCategory");
    public FieldMeta beforeSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "BeforeSnippet");
    public FieldMeta afterSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "AfterSnippet");
    public FieldMeta messageMeta = fieldMeta(scalarType(ScalarType.stringType), "Message");
    public FieldMeta targetUdtMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.UdtReference"), "TargetUdt");

    private IUdtModification$IUdtModificationDescriptor() {
        // the maps read the metas, which are set by now
        init(udtType(UdtMetaType.traitType, "alfa.rt.model.diff.IUdtModification"),
                new IUdtModification$IUdtModificationDescriptor$1(this), new IUdtModification$IUdtModificationDescriptor$2(this), new IUdtModification$IUdtModificationDescriptor$3(this));
    }

    @Override
    public Builder newBuilder() {
        return new IUdtModification$IUdtModificationBuilderImpl();
    }

    @Override
    public Builder newBuilder(IBuilderConfig config) {
        return new IUdtModification$IUdtModificationBuilderImpl(config);
    }
}
