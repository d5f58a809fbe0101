package alfa.rt.model.diff;

/**
 * How a modification affects the users of a model.
 */
public enum ChangeCategoryType implements alfa.rt.Enum {
    BreakingDataStructureChange, DataStructureUpsert, BreakingApiChange
}
