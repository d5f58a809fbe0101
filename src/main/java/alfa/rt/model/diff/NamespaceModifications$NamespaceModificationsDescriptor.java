package alfa.rt.model.diff;

import alfa.rt.Builder;
import alfa.rt.FieldMeta;
import alfa.rt.IBuilderConfig;
import alfa.rt.model.ScalarType;
import alfa.rt.model.UdtMetaType;
import alfa.rt.utils.DefaultTypeDescriptor;

/**
 * Describes the alfa.rt.model.diff.NamespaceModifications type: its fields in declaration order, no asserts, no modifiers.
 */
public final class NamespaceModifications$NamespaceModificationsDescriptor extends DefaultTypeDescriptor<NamespaceModifications> {
    public static NamespaceModifications$NamespaceModificationsDescriptor INSTANCE = new NamespaceModifications$NamespaceModificationsDescriptor();

    public FieldMeta editTypeMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.EditType"), "EditType");
    public FieldMeta changeCategoryMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.ChangeCategoryType"), "ChangeCategory");
    public FieldMeta beforeSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "BeforeSnippet");
    public FieldMeta afterSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "AfterSnippet");
    public FieldMeta messageMeta = fieldMeta(scalarType(ScalarType.stringType), "Message");
    public FieldMeta namespaceNameMeta = fieldMeta(scalarType(ScalarType.stringType), "NamespaceName");

    private NamespaceModifications$NamespaceModificationsDescriptor() {
        // the maps read the metas, which are set by now
        init(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.NamespaceModifications"),
                new NamespaceModifications$NamespaceModificationsDescriptor$1(this), new NamespaceModifications$NamespaceModificationsDescriptor$2(this), new NamespaceModifications$NamespaceModificationsDescriptor$3(this));
    }

    @Override
    public Builder newBuilder() {
        return new NamespaceModifications$NamespaceModificationsBuilderImpl();
    }

    @Override
    public Builder newBuilder(IBuilderConfig config) {
        return new NamespaceModifications$NamespaceModificationsBuilderImpl(config);
    }
}
