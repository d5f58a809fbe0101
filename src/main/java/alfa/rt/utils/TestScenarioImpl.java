package alfa.rt.utils;

/**
 * The scenario a test member runs in: what it is given besides its own parameters.
 */
public class TestScenarioImpl {
}
