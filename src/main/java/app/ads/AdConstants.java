/*
 * Holds shared static values: the UTF-8 charset, one t_2 instance and the default f0_2 value.
 */
package app.ads;

import java.nio.charset.Charset;

public abstract class AdConstants {
    public static final Charset utf8Charset = Charset.forName("UTF-8");
    public static final t_2 factory = new t_2(29);
    public static final f0_2 defaultMode = f0_2.e;
}
