package alfa.rt.model.diff;

/**
 * A user-defined type added, removed or changed as a whole.
 */
public interface UdtModification extends IUdtModification {
    static UdtModification$UdtModificationBuilder newBuilder() {
        return new UdtModification$UdtModificationBuilderImpl();
    }
}
