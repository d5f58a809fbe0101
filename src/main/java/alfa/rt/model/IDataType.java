package alfa.rt.model;

/**
 * The data type of a field, as the runtime describes it.
 */
public interface IDataType {
}
