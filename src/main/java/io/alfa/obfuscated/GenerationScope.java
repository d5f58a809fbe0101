package io.alfa.obfuscated;

/**
 * Which types of a model a generator writes: those of the model's own files and the types they reach.
 */
public enum GenerationScope {
    localandreachable
}
