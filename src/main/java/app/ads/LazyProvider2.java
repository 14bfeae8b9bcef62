/*
 * Value factory whose get picks its result by kind: 0 returns zzt.zzn(), 1 unwraps a ValueSlot's
 * WrappedView, 2 and 4 read a key from a SignalSource payload, 3 reads the key of a Holder's
 * SourceRecord, and any other kind returns BaseValues.DEFAULT. source must have the type that its
 * kind casts it to.
 */
package app.ads;

import com.google.android.gms.ads.internal.zzt;

public final class LazyProvider2 implements ValueFactory {
   public final int kind;
   public final Object source;

   public LazyProvider2(Object source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object get() {
      int kind = this.kind;
      Object source = this.source;
      switch(kind) {
      case 0:
         return zzt.zzn();
      case 1: {
         WrappedView view = (WrappedView)((ValueSlot)source).value;
         // A null view gives null instead of a wrapper.
         return view != null ? view.getWrapper() : null;
      }
      case 2: {
         SignalSource signalSource = (SignalSource)source;
         String key;
         // Payload kind 0 holds a SourceInfo and every other kind a SourceDetails; a mismatch
         // throws ClassCastException.
         switch(signalSource.kind) {
         case 0:
            key = ((SourceInfo)signalSource.payload).key;
            break;
         default:
            key = ((SourceDetails)signalSource.payload).key;
            break;
         }
         Checks.requireProvided(key);
         return key;
      }
      case 3: {
         String key = ((SourceRecord)((holder.Holder)source).value).key;
         Checks.requireProvided(key);
         return key;
      }
      case 4: {
         SignalSource signalSource = (SignalSource)source;
         String key;
         switch(signalSource.kind) {
         case 0:
            key = ((SourceInfo)signalSource.payload).key;
            break;
         default:
            key = ((SourceDetails)signalSource.payload).key;
            break;
         }
         Checks.requireProvided(key);
         return key;
      }
      default:
         // SignalComponent builds this class with kind 5, which lands here.
         return base.BaseValues.DEFAULT;
      }
   }
}
