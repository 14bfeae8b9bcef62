/*
 * Wraps an IBinder with a descriptor and returns a remote adapter through a1 and a3.j_2.q.
 */
package app.ads;

import android.os.IBinder;

public final class RemoteNativeAdService extends yb_2 {
    public RemoteNativeAdService(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    public final s7.a_2 getRemoteAdapter() {
        return a3.j_2.q(a1(z(), 20));
    }
}
