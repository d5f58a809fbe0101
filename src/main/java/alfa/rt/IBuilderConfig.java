package alfa.rt;

import java.util.Optional;

/**
 * How builders finish: through a custom factory or the concrete class, validated or not.
 */
public interface IBuilderConfig {
    Optional<IBuilderFactory> getCustomBuilderFactory();

    boolean shouldValidateOnBuild();
}
