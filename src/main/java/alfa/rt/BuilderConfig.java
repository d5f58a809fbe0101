package alfa.rt;

import java.util.Optional;

/**
 * The configuration builders use when none is given: no custom factory, validation on build.
 */
public final class BuilderConfig implements IBuilderConfig {
    private static final BuilderConfig INSTANCE = new BuilderConfig();

    public static IBuilderConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public Optional<IBuilderFactory> getCustomBuilderFactory() {
        return Optional.empty();
    }

    @Override
    public boolean shouldValidateOnBuild() {
        return true;
    }
}
