package alfa.rt.model.diff;

import java.util.LinkedHashMap;

class NamespaceModifications$NamespaceModificationsDescriptor$2 extends LinkedHashMap {

  final NamespaceModifications$NamespaceModificationsDescriptor outer;
  NamespaceModifications$NamespaceModificationsDescriptor$2(NamespaceModifications$NamespaceModificationsDescriptor outer) {
    super();
    this.outer = outer;
    // LinkedHashMap keeps this insertion order, EditType through NamespaceName, matching the
    // builder's bit indices 0 to 5.
    put("EditType", outer.editTypeMeta);
    put("ChangeCategory", outer.changeCategoryMeta);
    put("BeforeSnippet", outer.beforeSnippetMeta);
    put("AfterSnippet", outer.afterSnippetMeta);
    put("Message", outer.messageMeta);
    put("NamespaceName", outer.namespaceNameMeta);
  }
}
