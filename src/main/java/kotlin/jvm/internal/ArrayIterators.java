/*
 * Iterates a boolean array in index order: hasNext compares the cursor with the array length, and
 * b returns the element at the cursor, then advances it.
 */
package kotlin.jvm.internal;

import java.util.NoSuchElementException;

import kotlin.collections.Iterators2;

final class ArrayIterators extends Iterators2 {
    private final boolean[] array;
    private int index;

    public ArrayIterators(boolean[] array) {
        Intrinsics.b(array, "array");
        this.array = array;
    }

    @Override // kotlin.collections.Iterators2
    public boolean b() {
        try {
            boolean[] zArr = this.array;
            int i = this.index;
            this.index = i + 1;
            return zArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undo the increment made before the failed read, so the cursor rests at the array
            // length; the bounds error then becomes a NoSuchElementException.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    public boolean hasNext() {
        return this.index < this.array.length;
    }
}
