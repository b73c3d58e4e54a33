/*
 * Declares a source-only annotation for types, limited to the library group, which the compiler
 * discards; every element has a default, so it can be applied with no arguments.
 */
package androidx.versionedparcelable;

import android.support.annotation.RestrictTo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public @interface i {
    boolean aA() default false;

    boolean aB() default false;

    int[] aC() default {};

    String aD() default "";

    boolean az() default false;
}
