/*
 * Reads two manifest meta-data entries that steer notification opens: activity opening stays on
 * unless the DEFAULT entry is exactly "DISABLE", and launch URLs are suppressed when the boolean
 * entry is true.
 */
package app.notification.open;

import android.content.Context;

import com.onesignal.common.AndroidUtils;

public final class OpenSettings {
    private OpenSettings() { }

    public final boolean getShouldOpenActivity(Context context) {
        return !"DISABLE".equals(AndroidUtils.INSTANCE.getManifestMeta(context, "com.onesignal.NotificationOpened.DEFAULT"));
    }

    public final boolean getSuppressLaunchURL(Context context) {
        return AndroidUtils.INSTANCE.getManifestMetaBoolean(context, "com.onesignal.suppressLaunchURLs");
    }

    public static final OpenSettings INSTANCE = new OpenSettings();
}
