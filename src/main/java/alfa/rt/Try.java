package alfa.rt;

/**
 * A result, or the reason there is none.
 */
public final class Try<T> {
    private final T result;
    private final String failure;

    private Try(T result, String failure) {
        this.result = result;
        this.failure = failure;
    }

    public static <T> Try<T> result(T result) {
        return new Try<>(result, null);
    }

    public static <T> Try<T> failure(String reason) {
        return new Try<>(null, reason);
    }

    public boolean isResult() {
        return failure == null;
    }

    public boolean isFailure() {
        return failure != null;
    }

    /** The result; a failure throws with its reason. */
    public T getResult() {
        if (isFailure()) {
            throw new AlfaRuntimeException(failure);
        }
        return result;
    }
}
