/*
 * Returns an ArrayIterators over the given boolean array, after passing the array to Intrinsics.b
 * with the name "array".
 */
package kotlin.jvm.internal;

import kotlin.collections.Iterators2;

public final class ArrayIterators1 {
    public static final Iterators2 iterator(boolean[] $this$iterator) {
        Intrinsics.b($this$iterator, "array");
        return new ArrayIterators($this$iterator);
    }
}
