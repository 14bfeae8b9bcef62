/*
 * Decides from a push payload and two manifest settings whether a tap should open a URL or the
 * app. getUri returns null when activity opening is disabled, launch URLs are suppressed, or the
 * "u" field inside the JSON string under "custom" is absent or empty; otherwise it returns that
 * field with surrounding spaces and control characters removed. getShouldOpenApp is true only when
 * activity opening is on and getUri gives null, so a URL and an app launch never both apply.
 */
package app.notification.open;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenPayload {

    private final Context context;

    private final JSONObject fcmPayload;

    public OpenPayload(Context context, JSONObject fcmPayload) {
        this.context = context;
        this.fcmPayload = fcmPayload;
    }

    public final boolean getShouldOpenApp() throws JSONException {
        // This calls getUri, so it can throw the same JSONException, and a URL suppressed by the
        // manifest counts as no URI, so the app opens instead.
        return OpenSettings.INSTANCE.getShouldOpenActivity(this.context) && this.getUri() == null;
    }

    public final Uri getUri() throws JSONException {
        if (!OpenSettings.INSTANCE.getShouldOpenActivity(this.context)) {
            return null;
        } else if (OpenSettings.INSTANCE.getSuppressLaunchURL(this.context)) {
            return null;
        } else {
            // When "custom" is missing, optString yields no text and parsing it throws
            // JSONException, so the payload needs this field to get past here.
            JSONObject custom = new JSONObject(this.fcmPayload.optString("custom"));
            if (!custom.has("u")) {
                return null;
            } else {
                String url = custom.optString("u");
                if ("".equals(url)) {
                    return null;
                } else {
                    // Trim characters <= ' ' from both ends of the URL
                    int length = url.length() - 1;
                    // The scan moves startIndex past leading characters up to ' ', then moves
                    // length back past trailing ones. For " a.b \n", length starts at 5;
                    // startIndex stops at 1, and length drops to 3, so subSequence(1, 4) gives
                    // "a.b".
                    int startIndex = 0;
                    boolean startFound = false;
                    // A URL made only of such characters ends with startIndex past length, so
                    // nothing is kept and Uri.parse gets no text.
                    while (startIndex <= length) {
                        char current;
                        if (!startFound) {
                            current = url.charAt(startIndex);
                        } else {
                            current = url.charAt(length);
                        }

                        boolean match = current <= ' ';
                        if (!startFound) {
                            if (!match) {
                                startFound = true;
                            } else {
                                ++startIndex;
                            }
                        } else {
                            if (!match) {
                                break;
                            }

                            --length;
                        }
                    }

                    // Here length is the last index kept, so length + 1 is the exclusive end.
                    return Uri.parse(url.subSequence(startIndex, length + 1).toString());
                }
            }
        }
    }

}
