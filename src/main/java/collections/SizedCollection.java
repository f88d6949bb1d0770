package collections;

import java.util.ArrayList;

/** A list made with room for a known number of items. */
public final class SizedCollection<E> extends ArrayList<E> {
    public SizedCollection(int capacity) {
        super(capacity);
    }
}
