package alfa.rt;

/**
 * A value that can be set again, as from inside a lambda.
 */
public final class Holder<T> {
    private T value;

    public Holder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
