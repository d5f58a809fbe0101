package alfa.rt.model;

import java.util.List;

/**
 * A field of an enum type written in place, as `enum<A, B>`: its members.
 */
public final class EnumDataType implements IDataType {
    private final List<String> members;

    public EnumDataType(List<String> members) {
        this.members = members;
    }

    public List<String> getMembers() {
        return members;
    }
}
