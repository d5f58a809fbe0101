package alfa.rt.model;

import java.util.List;

/**
 * A user-defined type in the hierarchy: its name and the types it includes.
 */
public final class HierarchyUdtInfo {
    private final UdtVersionedName name;
    private final List<UdtVersionedName> includes;

    public HierarchyUdtInfo(UdtVersionedName name, List<UdtVersionedName> includes) {
        this.name = name;
        this.includes = includes;
    }

    public UdtVersionedName getName() {
        return name;
    }

    public List<UdtVersionedName> getIncludes() {
        return includes;
    }
}
