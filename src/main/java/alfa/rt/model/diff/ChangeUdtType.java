package alfa.rt.model.diff;

/**
 * The kind of the user-defined type a modification is about.
 */
public enum ChangeUdtType implements alfa.rt.Enum {
    Record, Entity, Key, Trait, Enum, Union, UntaggedUnion, Service, Library
}
