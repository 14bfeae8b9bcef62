/*
 * Single-method callback interface that hands a zzs value to onAdResponse.
 */
package app.ads;

import com.google.android.gms.ads.internal.client.zzs;

public interface AdResponseCallback {
    void onAdResponse(zzs parcel);
}
