/*
 * Abstract base that passes null to its superclass constructor; BASE_VALUE is zero.
 */
package app.ads;

public abstract class AbstractSpecBase extends BaseStub implements SessionCallback {
   public static final int BASE_VALUE;

   static {
      BASE_VALUE = 0;
   }

   protected AbstractSpecBase() {
      super(null);
   }
}
