/*
 * Abstract one-argument property reference: a(p1) just calls b(p1), d() casts the result of j() to
 * KProperty3 and returns its d(), and f() returns Reflection.a(this).
 */
package kotlin.jvm.internal;

import kotlin.e.KCallable;
import kotlin.e.KProperty$a1;
import kotlin.e.KProperty3;

public abstract class PropertyReference1 extends PropertyReference implements KProperty3 {
    public Object a(Object p1) {
        return b(p1);
    }

    public KProperty$a1 d() {
        return ((KProperty3) j()).d();
    }

    protected KCallable f() {
        return Reflection.a(this);
    }
}
