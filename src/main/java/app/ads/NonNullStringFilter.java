/*
 * Shared, stateless filter that accepts only non-null values; a non-null value that is not a
 * String fails the cast with ClassCastException.
 */
package app.ads;

public final class NonNullStringFilter implements ValueFilter {
    public static final NonNullStringFilter INSTANCE;

    static {
        INSTANCE = new NonNullStringFilter();
    }

    @Override
    public final boolean accepts(Object o) {
        return (String)o != null;
    }
}
