/*
 * Holds one shared ya.u0_2 built from ya.l2_2.STRING, ya.l2_2.MESSAGE and
 * AdFormatMessage.DEFAULT_INSTANCE.
 */
package proto;

public abstract class MapEntryDefaults {

    public static final ya.u0_2 MAP_ENTRY_DEFAULTS = new ya.u0_2(
            ya.l2_2.STRING,
            ya.l2_2.MESSAGE,
            AdFormatMessage.DEFAULT_INSTANCE
    );
}
