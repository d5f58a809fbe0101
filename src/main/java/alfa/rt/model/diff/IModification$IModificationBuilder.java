package alfa.rt.model.diff;

/**
 * The builder of any modification.
 */
public interface IModification$IModificationBuilder {
}
