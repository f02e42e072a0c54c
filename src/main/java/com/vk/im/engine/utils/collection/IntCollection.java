package com.vk.im.engine.utils.collection;

/**
 * A collection of primitive ints, read by index in its own order (insertion order for a list,
 * ascending for a set).
 */
public interface IntCollection {

    /**
     * Callback that receives each int of a collection in turn.
     */
    interface Visitor {
        void accept(int value);
    }

    int size();

    /** The same as size(); Kotlin reads it as collection.size. */
    default int getSize() {
        return size();
    }

    boolean isEmpty();

    boolean contains(int value);

    default boolean notContains(int value) {
        return !contains(value);
    }

    int valueAt(int index);

    /** The same as valueAt; Kotlin reads it as collection[index]. */
    default int get(int index) {
        return valueAt(index);
    }

    default int elementAt(int index) {
        return valueAt(index);
    }

    void add(int value);

    void addAll(IntCollection collection);

    /** Removes one occurrence; false when the value was absent. */
    boolean remove(int value);

    void ensureCapacity(int minCapacity);

    void forEach(Visitor visitor);

    /** "" when empty; [1, 2] with "," gives "1,2". */
    String join(String delimiter);
}
