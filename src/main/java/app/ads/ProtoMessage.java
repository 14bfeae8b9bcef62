/*
 * Lite-style message type whose class registers its shared default instance when it is loaded.
 * dispatchMethod answers numbered requests with that default instance, a new instance, a builder,
 * message info or the byte 1, and returns null for any other number.
 */
package app.ads;

public final class ProtoMessage extends LiteMessage {
    private static final ProtoMessage defaultInstance = new ProtoMessage();
    private int zzd;
    private int zze;
    private long zzf = -1L;

    static {
        LiteMessage.registerDefaultInstance(ProtoMessage.class, defaultInstance);
    }

    public static ProtoMessage getDefaultInstance() {
        return ProtoMessage.defaultInstance;
    }

    @Override
    public final Object dispatchMethod(final LiteMessage message, final int method) {
        // Cases are keyed by method minus one, for example method 6 returns the default instance
        // and method 1 the byte 1.
        switch (method - 1) {
            default: {
                return null;
            }
            case 5: {
                return ProtoMessage.defaultInstance;
            }
            case 4: {
                return new LiteBuilder(7, 0);
            }
            case 3: {
                return new ProtoMessage();
            }
            case 2: {
                return new MessageInfo(ProtoMessage.defaultInstance, "", new Object[] { "", "", EnumVerifier.INSTANCE, "" });
            }
            case 0: {
                return (byte)1;
            }
        }
    }
}
