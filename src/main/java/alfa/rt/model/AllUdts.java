package alfa.rt.model;

import java.util.List;

/**
 * The names of all user-defined types of a model.
 */
public final class AllUdts {
    private final List<UdtVersionedName> udts;

    public AllUdts(List<UdtVersionedName> udts) {
        this.udts = udts;
    }

    public List<UdtVersionedName> getUdts() {
        return udts;
    }
}
