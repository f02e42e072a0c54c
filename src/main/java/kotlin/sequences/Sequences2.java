/*
 * Sequence subtype adding take(int), which returns a Sequence of the same element type.
 */
package kotlin.sequences;

public interface Sequences2<T> extends Sequence<T> {
    Sequence<T> take(int i);
}
