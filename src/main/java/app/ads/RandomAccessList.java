/*
 * BackedList that adds the RandomAccess marker; the constructor only forwards its four arguments.
 */
package app.ads;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessList extends BackedList implements RandomAccess {
   public RandomAccessList(BackingMap map, Object key, List delegate, ParentList parent) {
      super(map, key, delegate, parent);
   }
}
