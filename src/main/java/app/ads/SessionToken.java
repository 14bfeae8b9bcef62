/*
 * A parcelable token holding an int session id, a token string and a label. writeToParcel writes
 * them as numbered fields 1 to 3 inside an object framed by ParcelWriter, and CREATOR rebuilds
 * instances.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class SessionToken extends parcel.ParcelableBase {
    public static final Parcelable.Creator<SessionToken> CREATOR = new ParcelCreator(17);
    public final int sessionId;
    public final String token;
    public final String label;

    public SessionToken(int sessionId, String token, String label) {
        this.sessionId = sessionId;
        this.token = token;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The mark returned by beginObject is handed to finishObject, so every field write must
        // happen between the two calls.
        int sizeMark = serial.ParcelWriter.beginObject(out, 20293);
        serial.ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(sessionId);
        serial.ParcelWriter.writeString(out, 2, token);
        serial.ParcelWriter.writeString(out, 3, label);
        serial.ParcelWriter.finishObject(out, sizeMark);
    }
}
