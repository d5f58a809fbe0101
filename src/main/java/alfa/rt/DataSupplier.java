package alfa.rt;

/**
 * Supplies field values to a builder.
 */
public interface DataSupplier {
}
