/*
 * Wraps a Java class and a module name as a declaration container; a() returns the class, and
 * equality, hash code and string form depend only on that class.
 */
package kotlin.jvm.internal;

public final class PackageReference implements ClassBasedDeclarationContainer {
    private final Class<?> jClass;
    private final String moduleName;

    public PackageReference(Class<?> jClass, String moduleName) {
        Intrinsics.b(jClass, "jClass");
        Intrinsics.b(moduleName, "moduleName");
        this.jClass = jClass;
        this.moduleName = moduleName;
    }

    public Class<?> a() {
        return this.jClass;
    }

    /**
     * moduleName takes no part here, so two references to the same class with different module
     * names compare equal and share a hash code.
     */
    public boolean equals(Object other) {
        return (other instanceof PackageReference) && Intrinsics.a(a(), ((PackageReference) other).a());
    }

    public int hashCode() {
        return a().hashCode();
    }

    /**
     * The class's own toString followed by a fixed note, e.g. "class Foo (Kotlin reflection is not
     * available)".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(a().toString());
        sb.append(" (Kotlin reflection is not available)");
        return sb.toString();
    }
}
