/*
 * Message type with the same version_ and content_ field info as VersionedContent. Its builder
 * comes from TypedBuilder index 8, and its constructor reads ya.k_2.b the same way.
 */
package proto;

public final class VersionedPayload extends ya.c0_2 {
    public static final VersionedPayload DEFAULT_INSTANCE = new VersionedPayload();
    public static volatile ya.b0_2 PARSER;

    static {
        // DEFAULT_INSTANCE is set before this block runs, because static initializers run in
        // textual order.
        ya.c0_2.x(VersionedPayload.class, DEFAULT_INSTANCE);
    }

    /**
     * Runs once for DEFAULT_INSTANCE at class initialization and again for each new instance
     * returned by code 4.
     */
    public VersionedPayload() {
        // Loads the empty content value without storing it.
        ya.j_2 emptyContent = ya.k_2.b;
    }

    @Override
    public final Object l(int method) {
        if (method != 0) {
            // Shifting by 1 maps codes 1 to 7 onto cases 0 to 6. For example, code 3 gives case 2
            // and returns field info built from DEFAULT_INSTANCE.
            switch (method - 1) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2: {
                    Object[] infoFields = {
                            "version_",
                            "content_"
                    };
                    String info = "";
                    return new ya.i1_2(DEFAULT_INSTANCE, info, infoFields);
                }
                case 3:
                    return new VersionedPayload();
                case 4:
                    // Index 8 makes TypedBuilder start from VersionedPayload.DEFAULT_INSTANCE, not
                    // VersionedContent, which uses 7.
                    return new TypedBuilder(8);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6: {
                    ya.b0_2 parser = PARSER;
                    // The parser is built lazily. The second check inside the lock stops a second
                    // parser from replacing one another thread just stored.
                    if (parser == null) {
                        synchronized (VersionedPayload.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new ya.b0_2();
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        } else {
            // Code 0 throws null, which the JVM raises as a NullPointerException.
            throw null;
        }
    }
}
