/*
 * Client subclass that hands its superclass the context, looper, callbacks and the constant 116,
 * and adapts a connected binder to a GassService. j and k return fixed strings, the first being
 * the interface descriptor also used by f, and getMinApkVersion returns the version given to the
 * constructor.
 */
package app.ads;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.ads.internal.zzc;

public final class GassServiceClient extends zzc {
   public final int minApkVersion;

   public GassServiceClient(Context context, Looper looper, client.ClientCallbacks callbacks, client.ClientFailureListener connectionFailedListener, int gmscoreVersion) {
      super(context, looper, 116, callbacks, connectionFailedListener);
      this.minApkVersion = gmscoreVersion;
   }

   @Override
   public final IInterface f(IBinder binder) {
      // A null binder maps to a null interface.
      if (binder == null) {
         return null;
      } else {
         // A binder in the same process may hand back a local GassService, which is reused;
         // otherwise the binder is wrapped in a new proxy with the same descriptor.
         IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.gass.internal.IGassService");
         return iInterface instanceof GassService ? (GassService)iInterface : new GassService(binder, "com.google.android.gms.gass.internal.IGassService");
      }
   }

   @Override
   public final int getMinApkVersion() {
      return this.minApkVersion;
   }

   @Override
   public final String j() {
      return "com.google.android.gms.gass.internal.IGassService";
   }

   @Override
   public final String k() {
      return "com.google.android.gms.gass.START";
   }

   public final GassService getGassService() throws DeadObjectException {
      return (GassService)super.getService();
   }
}
