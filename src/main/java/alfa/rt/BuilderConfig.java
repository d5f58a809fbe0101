package alfa.rt;

import java.util.Optional;

/**
 * How builders finish: with no custom factory, and validating what they build unless told not to.
 */
public final class BuilderConfig implements IBuilderConfig {
    private static final BuilderConfig INSTANCE = newBuilder().build();

    private final boolean shouldValidateOnBuild;

    private BuilderConfig(boolean shouldValidateOnBuild) {
        this.shouldValidateOnBuild = shouldValidateOnBuild;
    }

    /** The configuration builders use when none is given. */
    public static IBuilderConfig getInstance() {
        return INSTANCE;
    }

    public static BuilderConfigBuilder newBuilder() {
        return new BuilderConfigBuilder();
    }

    @Override
    public Optional<IBuilderFactory> getCustomBuilderFactory() {
        return Optional.empty();
    }

    @Override
    public boolean shouldValidateOnBuild() {
        return shouldValidateOnBuild;
    }

    public static final class BuilderConfigBuilder {
        private boolean shouldValidateOnBuild = true;

        public BuilderConfigBuilder setShouldValidateOnBuild(boolean value) {
            shouldValidateOnBuild = value;
            return this;
        }

        public BuilderConfig build() {
            return new BuilderConfig(shouldValidateOnBuild);
        }
    }
}
