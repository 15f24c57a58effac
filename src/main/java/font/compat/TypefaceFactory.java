/*
 * Builds a Typeface from one font family object by calling Typeface's declared static method
 * createFromFamiliesWithDefault through reflection. getCreateMethod resolves that method for a
 * given family class, and createTypeface invokes it using the inherited familyClass and
 * createMethod fields.
 */
package font.compat;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceFactory extends DeleteByPathTask {

    @Override // font.compat.DeleteByPathTask
    public final Typeface createTypeface(Object fontFamily) {
        try {
            // The target takes an array of the family type, so the single family goes into a
            // one-element array created at runtime from familyClass.
            Object familyArray = Array.newInstance(this.familyClass, 1);
            Array.set(familyArray, 0, fontFamily);
            // The receiver is null because the method is static, and "sans-serif" is passed as the
            // default family name.
            return (Typeface) this.createMethod.invoke(null, familyArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override // font.compat.DeleteByPathTask
    public final Method getCreateMethod(Class familyClass) throws NoSuchMethodException {
        // The parameter type must be the array class of familyClass, which is only known at
        // runtime, so it is taken from a throwaway one-element array.
        Method m = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance(familyClass, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
        m.setAccessible(true);
        return m;
    }
}
