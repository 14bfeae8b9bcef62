/*
 * Lite message holding a config, a list of EntryMessage entries, an int of flags and two byte
 * keys. A shared default instance is registered when the class loads, and dispatch answers the
 * message runtime's numbered requests for that default, new instances, builders and the
 * initialization state.
 */
package app.ads;

public final class EntryListMessage extends LiteMessage {
    private static final EntryListMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private ConfigMessage config_;
    private ProtoList entries_;
    private int flags_;
    private ByteValue emptyKey_;
    private ByteValue defaultKey_;
    // 2 = not yet checked, 1 = initialized, 0 = not initialized
    private byte initializedState = 2;

    static {
        // DEFAULT_INSTANCE is assigned inside the registration call, so newBuilder and the
        // dispatch cases can hand it out from then on.
        LiteMessage.registerDefault(EntryListMessage.class, DEFAULT_INSTANCE = new EntryListMessage());
    }

    public EntryListMessage() {
        // entries_ starts as the shared empty list, which addEntry swaps out before its first add;
        // defaultKey_ shares the same empty ByteValue as emptyKey_.
        this.entries_ = ProtoArrayList.EMPTY;
        this.emptyKey_ = ByteValue.EMPTY;
        this.defaultKey_ = this.emptyKey_;
    }

    public static EntryListMessageBuilder newBuilder() {
        return (EntryListMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void addEntry(EntryListMessage list, EntryMessage entry) {
        ProtoList current = list.entries_;
        // Copy-on-write: an immutable list, such as the shared empty one, is replaced by a mutable
        // copy, so the add never changes a list other messages may hold.
        if (!((AbstractProtoList) current).isMutable) {
            list.entries_ = LiteMessage.mutableCopyOf(current);
        }
        list.entries_.add(entry);
    }

    @Override
    public final Object dispatch(LiteMessage message, int method) {
        // Codes are shifted down by one: code 1 returns the cached initialization state, 4 a fresh
        // message, 5 a builder over the default, and 6 the default itself.
        switch (method - 1) {
            case 0:
                return initializedState;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", EntryMessage.class, "", "", ""});
            case 3:
                return new EntryListMessage();
            case 4:
                return new EntryListMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            // Any other code, including 2, records initialization: 1 when a message is passed and
            // 0 when it is null.
            default:
                byte b;
                if (message == null) {
                    b = (byte) 0;
                }
                else {
                    b = 1;
                }
                initializedState = b;
                return null;
        }
    }
}
