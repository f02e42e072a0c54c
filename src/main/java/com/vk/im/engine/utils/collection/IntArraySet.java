/*
 * Keeps its values sorted and free of duplicates in an IntArrayList. Every lookup, insert and
 * removal goes through the binary search in indexOf, whose negative result also carries the
 * insertion point. Lookups take logarithmic time, while inserts and removals shift the later
 * elements. equals and hashCode delegate to the backing list, so two sets with the same values
 * match whatever order the values were added in.
 */
package com.vk.im.engine.utils.collection;

/**
 * An IntSet kept as an ascending array, found by binary search, as Android's ArraySet does for
 * objects: small, and valueAt(i) gives the i-th smallest value.
 */
public class IntArraySet implements IntSet {
    /**
     * Invariant: strictly ascending, which indexOf relies on. Values enter only through add, at
     * the position indexOf reports.
     */
    private final IntArrayList values;

    public IntArraySet() {
        values = new IntArrayList();
    }

    public IntArraySet(int capacity) {
        values = new IntArrayList(capacity);
    }

    /**
     * Each value goes through add, so the source may be unsorted or hold repeats: [3, 1, 3] gives
     * [1, 3].
     */
    public IntArraySet(IntCollection collection) {
        this(collection.size());
        addAll(collection);
    }

    /** The index of value, or -(insertion point) - 1 when it is absent. */
    private int indexOf(int value) {
        int low = 0;
        int high = values.size() - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows int.
            int mid = (low + high) >>> 1;
            int midValue = values.get(mid);
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Encodes the insertion point so the result stays negative even for position 0. Searching
        // 2 in [1, 3] ends with low 1 and returns -2.
        return -(low + 1);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public boolean contains(int value) {
        return indexOf(value) >= 0;
    }

    @Override
    public int valueAt(int index) {
        return values.get(index);
    }

    @Override
    public void add(int value) {
        int index = indexOf(value);
        if (index < 0) {
            // Decodes the insertion point: -(-2) - 1 = 1, so 2 lands between 1 and 3. A value
            // already present is left alone.
            values.insert(-index - 1, value);
        }
    }

    @Override
    public void addAll(IntCollection collection) {
        for (int i = 0; i < collection.size(); i++) {
            add(collection.valueAt(i));
        }
    }

    @Override
    public boolean remove(int value) {
        int index = indexOf(value);
        if (index < 0) {
            return false;
        }
        values.removeAt(index);
        return true;
    }

    @Override
    public void ensureCapacity(int minCapacity) {
        values.ensureCapacity(minCapacity);
    }

    @Override
    public void forEach(Visitor visitor) {
        values.forEach(visitor);
    }

    @Override
    public String join(String delimiter) {
        return values.join(delimiter);
    }

    @Override
    public boolean equals(Object obj) {
        // Only another IntArraySet can be equal, even if a different IntSet holds the same values.
        return this == obj || (obj instanceof IntArraySet && values.equals(((IntArraySet) obj).values));
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
