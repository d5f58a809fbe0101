package alfa.rt.model;

import java.util.List;
import java.util.Map;

/**
 * The user-defined types of each namespace, with the types each includes.
 */
public final class Hierarchy {
    private final Map<String, List<HierarchyUdtInfo>> nsUdts;

    public Hierarchy(Map<String, List<HierarchyUdtInfo>> nsUdts) {
        this.nsUdts = nsUdts;
    }

    public Map<String, List<HierarchyUdtInfo>> getNsUdts() {
        return nsUdts;
    }
}
