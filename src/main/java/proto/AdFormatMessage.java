/*
 * Message type with the single field adFormat_. Its l method answers an integer code: 1 gives byte
 * 1, 2 gives null, 3 gives field info, 4 a new instance, 5 a TypedBuilder, 6 the shared default
 * and 7 a lazily created parser.
 */
package proto;

public final class AdFormatMessage extends ya.c0_2 {
    public static final AdFormatMessage DEFAULT_INSTANCE = new AdFormatMessage();
    public static volatile ya.b0_2 PARSER;

    static {
        // Static initializers run in textual order, so DEFAULT_INSTANCE is already built when it
        // is passed to ya.c0_2.x.
        ya.c0_2.x(AdFormatMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object l(int method) {
        if (method != 0) {
            switch (method - 1) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2: {
                    Object[] infoFields = {"adFormat_"};
                    String info = "";
                    return new ya.i1_2(DEFAULT_INSTANCE, info, infoFields);
                }
                case 3:
                    return new AdFormatMessage();
                case 4:
                    // Index 3 keeps its value in TypedBuilder, so the builder starts from
                    // AdFormatMessage.DEFAULT_INSTANCE.
                    return new TypedBuilder(3, 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6: {
                    ya.b0_2 parser = PARSER;
                    // Double-checked locking. The volatile read skips the lock once PARSER is set,
                    // and the second read under the lock stops two threads from each creating a
                    // parser.
                    if (parser == null) {
                        synchronized (AdFormatMessage.class) {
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
