/*
 * Presents an iterator as a List, pulling elements from it only when an index or size needs them.
 * Each pulled element is appended to the cache list, so later reads of that index come from the
 * cache and the source is consumed at most once per element.
 */
package app.ads;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class LazyList extends AbstractList {
    public static final an1 log = ck.b_2.g(LazyList.class);
    public final List cache;
    public final Iterator source;

    public LazyList(ArrayList cache, Iterator source) {
        this.cache = cache;
        this.source = source;
    }

    @Override
    public final Object get(int index) {
        List cache = this.cache;
        // With a cache of 1 element, get(3) pulls one element and recurses until the cache holds
        // 4, then returns cache.get(3); if the source runs out first, NoSuchElementException is
        // thrown.
        if (cache.size() > index) {
            return cache.get(index);
        } else {
            Iterator source = this.source;
            if (!source.hasNext()) {
                throw new NoSuchElementException();
            }
            cache.add(source.next());
            return get(index);
        }
    }

    @Override
    public final Iterator iterator() {
        return new bn1(this);
    }

    @Override
    public final int size() {
        an1 log = LazyList.log;
        log.h("potentially expensive size() call");
        log.h("blowup running");
        // Drains the whole source into the cache before answering, so later get calls never pull
        // again.
        while (true) {
            Iterator source = this.source;
            boolean hasNext = source.hasNext();
            List cache = this.cache;
            if (!hasNext) {
                return cache.size();
            }
            cache.add(source.next());
        }
    }
}
