package alfa.rt.model;

import java.util.Map;

/**
 * The namespaces of a model, by name.
 */
public final class AllNamespaces {
    private final Map<String, Namespace> namespaces;

    public AllNamespaces(Map<String, Namespace> namespaces) {
        this.namespaces = namespaces;
    }

    public Map<String, Namespace> getNamespaces() {
        return namespaces;
    }
}
