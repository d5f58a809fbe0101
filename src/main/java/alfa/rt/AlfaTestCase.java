package alfa.rt;

/**
 * A test case of the model: its members build and check instances with this configuration.
 */
public interface AlfaTestCase {
    IBuilderConfig builderConfig();
}
