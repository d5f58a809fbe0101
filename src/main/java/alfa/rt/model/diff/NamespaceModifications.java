package alfa.rt.model.diff;

/**
 * A modification of a namespace.
 */
public interface NamespaceModifications extends IModification {
    String getNamespaceName();
}
