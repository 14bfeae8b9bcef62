/*
 * Builder whose starting default message is picked by an integer index through get. Each
 * two-argument constructor narrows the index to one of two choices before delegating, and its
 * result depends only on index.
 */
package proto;

public final class TypedBuilder extends ya.a0_2 {
    public TypedBuilder(int index) {
        super(get(index));
    }

    public TypedBuilder(int index, int ignored) {
        // Index 3 stays 3, giving AdFormatMessage. Any other index, such as 0 or 7, becomes 2,
        // giving StateMessage.
        this(index != 3 ? 2 : 3);
    }

    public TypedBuilder(int index, Object ignored) {
        // Index 6 stays 6, giving StatusMessage. Any other index, such as 1 or 9, becomes 5,
        // giving OptionMessage.
        this(index != 6 ? 5 : 6);
    }

    // Picks the default message instance the builder starts from.
    private static ya.c0_2 get(int index) {
        // Indexes 1 to 11 each pick one default. Any other value, such as 0, 12 or a negative
        // number, falls through to RecordMessage.
        switch (index) {
            case 1:
                return EntryMessage.DEFAULT_INSTANCE;
            case 2:
                return StateMessage.DEFAULT_INSTANCE;
            case 3:
                return AdFormatMessage.DEFAULT_INSTANCE;
            case 4:
                return DetailMessage.DEFAULT_INSTANCE;
            case 5:
                return OptionMessage.DEFAULT_INSTANCE;
            case 6:
                return StatusMessage.DEFAULT_INSTANCE;
            case 7:
                return VersionedContent.DEFAULT_INSTANCE;
            case 8:
                return VersionedPayload.DEFAULT_INSTANCE;
            case 9:
                return InfoMessage.DEFAULT_INSTANCE;
            case 10:
                return SummaryMessage.DEFAULT_INSTANCE;
            case 11:
                return protocol.ProtocolMessage.DEFAULT_INSTANCE;
            default:
                return RecordMessage.DEFAULT_INSTANCE;
        }
    }
}
