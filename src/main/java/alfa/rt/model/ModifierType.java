package alfa.rt.model;

/**
 * A modifier of a type.
 */
public enum ModifierType {
    Final, Public, Internal, Abstract
}
