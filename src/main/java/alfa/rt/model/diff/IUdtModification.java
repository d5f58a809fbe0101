package alfa.rt.model.diff;

/**
 * A modification of one user-defined type.
 */
public interface IUdtModification extends IModification {
    UdtReference getTargetUdt();
}
