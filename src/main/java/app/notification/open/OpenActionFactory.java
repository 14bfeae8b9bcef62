/*
 * Turns a tapped push payload into an OpenAction: OpenPayload reads the payload and manifest
 * settings, its URI becomes a browser intent, and its shouldOpenApp flag is passed along with it.
 */
package app.notification.open;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.common.AndroidUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenActionFactory {
    private OpenActionFactory() { }

    private final Intent openBrowserIntent(Uri uri) {
        // With no URI there is no browser intent, and OpenAction receives null.
        return uri == null ? null : AndroidUtils.INSTANCE.openURLInBrowserIntent(uri);
    }

    /**
     * A JSONException from reading the payload's custom field reaches the caller.
     */
    public final OpenAction create(Context context, JSONObject fcmPayload) throws JSONException {
        OpenPayload openPayload = new OpenPayload(context, fcmPayload);
        return new OpenAction(context, this.openBrowserIntent(openPayload.getUri()), openPayload.getShouldOpenApp());
    }

    public static final OpenActionFactory INSTANCE = new OpenActionFactory();
}
