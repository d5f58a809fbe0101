package alfa.rt.model.diff;

/**
 * Changes the fields of any modification.
 */
public interface IModification$Mutator {
}
