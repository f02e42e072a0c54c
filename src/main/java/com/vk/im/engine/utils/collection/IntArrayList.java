/*
 * Growable list of primitive ints backed by an int array whose length is the capacity and whose
 * first size slots hold the elements. Adds go through ensureCapacityInternal, which lifts a list
 * still on the shared empty array to at least 10 slots, then through ensureExplicitCapacity and
 * grow, which enlarge by half. Removals shift the tail left and zero the freed slot, and clear
 * zeros used slots but keeps the capacity. join reuses a per-thread builder, so joins on different
 * threads never share a buffer.
 */
package com.vk.im.engine.utils.collection;

import java.io.Serializable;
import java.util.Arrays;

public class IntArrayList implements IntList, Serializable {
    /**
     * Shared sentinel assigned by the no-argument constructor; identity checks against it decide
     * when the first growth jumps to 10 slots.
     */
    private static final int[] EMPTY_ELEMENTS = new int[0];
    // Per-thread builder reused by join(IntCollection, String)
    private static final ThreadLocal<StringBuilder> STRING_BUILDER_CACHE = new ThreadLocal<StringBuilder>() {

        @Override
        public StringBuilder initialValue() {
            return new StringBuilder();
        }
    };
    static final long serialVersionUID = -3829940375012763820L;
    /**
     * Capacity is elementData.length; only indexes below size hold live values, the rest are zero.
     */
    private int[] elementData;
    private int size;

    /**
     * Null or empty gives an empty string; otherwise every value is followed by the delimiter and
     * the last delimiter is trimmed, e.g. [1,2] with "," builds "1,2," then "1,2". The builder is
     * emptied again before returning so it keeps no text between calls.
     */
    private static String join(IntCollection list, String delimiter) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = STRING_BUILDER_CACHE.get();
        sb.setLength(0);
        int n = list.size();
        for (int i = 0; i < n; i++) {
            sb.append(list.valueAt(i));
            sb.append(delimiter);
        }
        sb.setLength(sb.length() - delimiter.length());
        String joinedString = sb.toString();
        sb.setLength(0);
        return joinedString;
    }

    public static IntArrayList of(int element) {
        IntArrayList list = new IntArrayList(1);
        list.add(element);
        return list;
    }

    @Override
    public String join(String delimiter) {
        return join(this, delimiter);
    }

    /**
     * A negative capacity throws; zero makes a fresh empty array, not the sentinel, so that list
     * grows from 0 to 1 on the first add.
     */
    public IntArrayList(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
        }
        this.elementData = new int[initialCapacity];
    }

    public IntArrayList() {
        this.elementData = EMPTY_ELEMENTS;
    }

    @Override
    public void ensureCapacity(int minCapacity) {
        // For a list still on the sentinel, requests of 10 or less are ignored because the first
        // add will allocate 10 anyway.
        if (minCapacity > (this.elementData == EMPTY_ELEMENTS ? 10 : 0)) {
            ensureExplicitCapacity(minCapacity);
        }
    }

    private void ensureCapacityInternal(int minCapacity) {
        if (this.elementData == EMPTY_ELEMENTS) {
            minCapacity = Math.max(10, minCapacity);
        }
        ensureExplicitCapacity(minCapacity);
    }

    /**
     * Comparing by subtraction keeps the test correct even if minCapacity has overflowed to a
     * negative value.
     */
    private void ensureExplicitCapacity(int minCapacity) {
        if (minCapacity - this.elementData.length > 0) {
            grow(minCapacity);
        }
    }

    /**
     * Grows by half, e.g. 10 becomes 15; if that is still below minCapacity, minCapacity is used
     * instead, and anything above 2147483639 is routed to hugeCapacity.
     */
    private void grow(int minCapacity) {
        int oldCapacity = this.elementData.length;
        int newCapacity = oldCapacity + (oldCapacity >> 1);
        if (newCapacity - minCapacity < 0) {
            newCapacity = minCapacity;
        }
        if (newCapacity - 2147483639 > 0) {
            newCapacity = hugeCapacity(minCapacity);
        }
        this.elementData = Arrays.copyOf(this.elementData, newCapacity);
    }

    /**
     * A negative minCapacity means the requested size overflowed int, so OutOfMemoryError is
     * thrown.
     */
    private static int hugeCapacity(int minCapacity) {
        if (minCapacity < 0) {
            throw new OutOfMemoryError();
        }
        return minCapacity > 2147483639 ? Integer.MAX_VALUE : 2147483639;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public boolean isEmpty() {
        return this.size == 0;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    @Override
    public boolean contains(int value) {
        return indexOf(value) >= 0;
    }

    @Override
    public boolean notContains(int value) {
        return !contains(value);
    }

    public int indexOf(int value) {
        for (int i = 0; i < this.size; i++) {
            if (value == this.elementData[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the upper bound is checked here; a negative index reaches the array access, which
     * throws ArrayIndexOutOfBoundsException.
     */
    public int get(int index) {
        if (index >= this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        return this.elementData[index];
    }

    @Override
    public void add(int element) {
        ensureCapacityInternal(this.size + 1);
        int[] iArr = this.elementData;
        int i = this.size;
        this.size = i + 1;
        iArr[i] = element;
    }

    /**
     * index may equal size, which appends; e.g. size 3 and index 1 shifts the two elements at 1
     * and 2 one slot right before writing.
     */
    public void insert(int index, int element) {
        if (index > this.size || index < 0) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        ensureCapacityInternal(this.size + 1);
        System.arraycopy(this.elementData, index, this.elementData, index + 1, this.size - index);
        this.elementData[index] = element;
        this.size++;
    }

    /**
     * Reserves room for the whole collection once so the following adds do not grow repeatedly.
     */
    public void addAll(IntCollection collection) {
        ensureCapacity(this.size + collection.size());
        for (int i = 0; i < collection.size(); i++) {
            add(collection.valueAt(i));
        }
    }

    /**
     * Removes only the first occurrence of the value and reports whether one was found.
     */
    @Override
    public boolean remove(int value) {
        for (int index = 0; index < this.size; index++) {
            if (value == this.elementData[index]) {
                fastRemove(index);
                return true;
            }
        }
        return false;
    }

    /**
     * Each value in the argument removes at most one occurrence, so a value listed twice removes
     * two matches; true if anything was removed.
     */
    public boolean removeAll(IntCollection collection) {
        boolean changed = false;
        for (int i = 0; i < collection.size(); i++) {
            if (remove(collection.valueAt(i))) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * e.g. size 5 and index 1 copies the three elements at 2 to 4 down to 1 to 3, then zeros slot
     * 4 and returns the old value.
     */
    public int removeAt(int index) {
        if (index >= this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        int oldValue = this.elementData[index];
        int numMoved = this.size - index;
        if (numMoved - 1 > 0) {
            System.arraycopy(this.elementData, index + 1, this.elementData, index, numMoved - 1);
        }
        int[] iArr = this.elementData;
        int i = this.size - 1;
        this.size = i;
        iArr[i] = 0;
        return oldValue;
    }

    public int getFirst() {
        return valueAt(0);
    }

    @Override
    public int valueAt(int index) {
        return get(index);
    }

    @Override
    public void forEach(Visitor visitor) {
        for (int i = 0; i < size(); i++) {
            visitor.accept(get(i));
        }
    }

    /**
     * Zeroing keeps the slots past size at zero; the capacity is kept for reuse.
     */
    public void clear() {
        for (int i = 0; i < this.size; i++) {
            this.elementData[i] = 0;
        }
        this.size = 0;
    }

    /**
     * Same shift as removeAt but without a bounds check; remove passes only indexes it found below
     * size.
     */
    private void fastRemove(int index) {
        int numMoved = (this.size - index) - 1;
        if (numMoved > 0) {
            System.arraycopy(this.elementData, index + 1, this.elementData, index, numMoved);
        }
        int[] iArr = this.elementData;
        int i = this.size - 1;
        this.size = i;
        iArr[i] = 0;
    }

    /**
     * Returns a copy sized to the live elements, so later changes to the list do not affect it.
     */
    public int[] toArray() {
        return Arrays.copyOf(this.elementData, this.size);
    }

    private String outOfBoundsMessage(int index) {
        return "Index: " + index + ", Size: " + this.size;
    }

    /**
     * Requires the exact same class and compares only the first size elements, so lists with
     * different capacities can be equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IntArrayList other = (IntArrayList) obj;
        if (this.size != other.size) {
            return false;
        }
        int[] data = this.elementData;
        int[] otherData = other.elementData;
        if (data == otherData) {
            return true;
        }
        if (data == null || otherData == null) {
            return false;
        }
        for (int i = 0; i < this.size; i++) {
            if (data[i] != otherData[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes a trimmed copy so spare capacity never changes the result, matching equals.
        return (this.size * 31) + Arrays.hashCode(Arrays.copyOf(this.elementData, this.size));
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            sb.append(", ");
        }
        sb.setLength(sb.length() - 2);
        sb.append(']');
        return sb.toString();
    }
}
