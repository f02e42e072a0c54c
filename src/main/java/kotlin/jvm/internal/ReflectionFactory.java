/*
 * Builds reflection objects: lambdas render as the name of their first generic interface, classes
 * and packages are wrapped in new reference objects, and function and property references are
 * returned unchanged.
 */
package kotlin.jvm.internal;

import kotlin.e.KClass;
import kotlin.e.KDeclarationContainer;
import kotlin.e.KFunction;
import kotlin.e.KProperty;
import kotlin.e.KProperty2;
import kotlin.e.KProperty3;

public class ReflectionFactory {
    public String renderLambdaToString(FunctionBase<?> f) {
        // Only the first generic interface is read, so a class with none throws
        // ArrayIndexOutOfBoundsException; e.g. "kotlin.jvm.functions.Function1<java.lang.String,
        // kotlin.Unit>" loses its prefix and renders as "Function1<java.lang.String,
        // kotlin.Unit>".
        String interfaceName = f.getClass().getGenericInterfaces()[0].toString();
        return interfaceName.startsWith("kotlin.jvm.functions.") ? interfaceName.substring("kotlin.jvm.functions.".length()) : interfaceName;
    }

    public String renderLambdaToString(Lambda lambda) {
        return renderLambdaToString((FunctionBase) lambda);
    }

    public KClass createKotlinClass(Class jClass) {
        return new ClassReference(jClass);
    }

    public KDeclarationContainer getOrCreateKotlinPackage(Class jClass, String moduleName) {
        return new PackageReference(jClass, moduleName);
    }

    public KFunction function(FunctionReference f) {
        return f;
    }

    public KProperty2 property0(PropertyReference0 p) {
        return p;
    }

    public KProperty3 property1(PropertyReference1 p) {
        return p;
    }

    /**
     * Unlike the other passthroughs, this one needs an explicit cast to KProperty.
     */
    public KProperty mutableProperty0(MutablePropertyReference0 p) {
        return (KProperty) p;
    }
}
