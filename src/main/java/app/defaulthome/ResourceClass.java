package app.defaulthome;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the R class whose resources the annotated type maps, and the group of the mapping.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ResourceClass {
    /**
     * With CLASS retention this is not readable by reflection at run time.
     */
    String className();

    String group();
}
