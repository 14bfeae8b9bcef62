/*
 * Message type whose field info names bitField0_, type_, customType_ and value_. l maps codes 1 to
 * 7 to its support objects, rejects higher codes and throws on 0.
 */
package proto;

public final class CustomValueMessage extends ya.c0_2 {
    public static final CustomValueMessage DEFAULT_INSTANCE = new CustomValueMessage();
    public static volatile ya.b0_2 PARSER;
    public int bitField0_;

    static {
        // DEFAULT_INSTANCE is initialized before this block runs, so ya.c0_2.x never receives null
        // here.
        ya.c0_2.x(CustomValueMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object l(int method) {
        if (method != 0) {
            // Switching on method - 1 turns codes 1 to 7 into cases 0 to 6. For example, code 5
            // becomes case 4 and returns a RequestBuilder.
            switch (method - 1) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2: {
                    Object[] infoFields = {
                            "bitField0_",
                            "type_",
                            "customType_",
                            "value_"
                    };
                    String info = "";
                    return new ya.i1_2(DEFAULT_INSTANCE, info, infoFields);
                }
                case 3:
                    return new CustomValueMessage();
                case 4:
                    // The builder gets DEFAULT_INSTANCE directly rather than through a
                    // TypedBuilder index.
                    return new RequestBuilder(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6: {
                    ya.b0_2 parser = PARSER;
                    // The volatile PARSER is read once without the lock and again inside it, so at
                    // most one parser is stored even under concurrent first calls.
                    if (parser == null) {
                        synchronized (CustomValueMessage.class) {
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
            // Code 0 throws null, which the JVM raises as a NullPointerException. Codes above 7
            // throw UnsupportedOperationException instead.
            throw null;
        }
    }
}
