package heed.utils;

import java.util.Iterator;

/**
 * Lets an Iterator be walked with a for-each loop (once).
 */
public final class HEEDIteratorWrapper<T> implements Iterable<T> {

    private final Iterator<T> _iterator;

    public HEEDIteratorWrapper(final Iterator<T> iterator) {
        _iterator = iterator;
    }

    public Iterator<T> iterator() {
        return _iterator;
    }
}
