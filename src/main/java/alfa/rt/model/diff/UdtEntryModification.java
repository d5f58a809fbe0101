package alfa.rt.model.diff;

/**
 * A field or method of a user-defined type added, removed or changed.
 */
public interface UdtEntryModification extends IUdtModification {
    static UdtEntryModification$UdtEntryModificationBuilder newBuilder() {
        return new UdtEntryModification$UdtEntryModificationBuilderImpl();
    }

    String getEntryName();

    UdtEntryType getEntryType();
}
