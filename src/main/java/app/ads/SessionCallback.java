/*
 * Declares a Binder interface through which a remote side reports a result, an error or a named
 * event, each as a Bundle with a BundleCallback.
 */
package app.ads;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface SessionCallback extends IInterface {
    void reportResult(Bundle bundle, BundleCallback callback) throws RemoteException;

    void reportError(Bundle bundle, BundleCallback callback) throws RemoteException;

    void reportEvent(String str, Bundle bundle, BundleCallback callback) throws RemoteException;
}
