/*
 * Compare-and-set on an object field at a raw offset, returning true once the swap succeeds and
 * false once the field holds something other than expected.
 */
package app.ads;

import sun.misc.Unsafe;

public abstract class UnsafeUtil {
    public static boolean compareAndSetReference(Unsafe unsafe, Object target, long offset, Object expected, Object update) {
        while (!unsafe.compareAndSwapObject(target, offset, expected, update)) {
            // A failed swap while the field still holds expected is retried rather than reported
            // as failure.
            if (unsafe.getObject(target, offset) != expected) {
                return false;
            }
        }
        return true;
    }
}
