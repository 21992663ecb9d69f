package cn.edu.garmero.listen.utils;

/**
 * Wrapper that, unlike java.util.Optional, accepts null.
 */
public final class Optional<T> {

    /**
     * One shared instance serves every type, which is why empty() needs the unchecked cast.
     */
    private static final Optional<?> EMPTY = new Optional<>();

    private final T value;

    /**
     * Returns an empty {@code Optional} instance.  No value is present for this
     * Optional.
     *
     * @param <T> Type of the non-existent value
     * @return an empty {@code Optional}
     */
    public static <T> Optional<T> empty() {
        @SuppressWarnings("unchecked")
        Optional<T> t = (Optional<T>) EMPTY;
        return t;
    }

    /**
     * Constructs an instance with the described value.
     *
     * @param value the value to describe
     */
    public Optional(T value) {
        // Passing null gives a value equal to empty().
        this.value = value;
    }

    /**
     * Private constructor for the {@link #empty()} value.
     */
    private Optional() {
        this.value = null;
    }

    /**
     * Returns the value held by this {@code Optional}, or {@code null} if there is none.
     *
     * @return the value held by this {@code Optional}
     */
    public T get() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Optional)) {
            return false;
        }

        Optional<?> other = (Optional<?>) o;
        // Two instances are equal when both hold null or their values are equal.
        return value == other.value || (value != null && value.equals(other.value));
    }
}
