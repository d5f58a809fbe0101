/*
 * Wraps source text in an immutable value that compares, hashes and prints as that text; instances
 * come only from the builder, which rejects null code.
 */
package alfa.rt.model.diff;

import alfa.rt.IBuilderConfig;
import alfa.rt.utils.AlfaUtils;

/**
 * The source text of a type, field or method.
 */
public final class Snippet {
    private final String code;

    private Snippet(String code) {
        this.code = code;
    }

    public static SnippetBuilder newBuilder() {
        return new SnippetBuilder();
    }

    /**
     * Checks nothing, so any config, null included, is accepted.
     */
    public void validate(IBuilderConfig config) {
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when the code strings match exactly, case and whitespace included.
        return obj instanceof Snippet && code.equals(((Snippet) obj).code);
    }

    /** The code itself, as modifications print it. */
    @Override
    public String toString() {
        return code;
    }

    public static final class SnippetBuilder {
        private String code;

        public SnippetBuilder setCode(String value) {
            AlfaUtils.notNull("Code", value);
            code = value;
            return this;
        }

        public Snippet build() {
            // Checked again because a builder whose setCode was never called still holds null.
            AlfaUtils.notNull("Code", code);
            return new Snippet(code);
        }
    }
}
