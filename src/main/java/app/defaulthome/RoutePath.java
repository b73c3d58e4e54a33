package app.defaulthome;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the route path of a screen or service; the manifest's intent filter for
 * https://launcher.example/&lt;path&gt; is what DefaultRouter really resolves.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RoutePath {
    /**
     * CLASS retention keeps this out of reach of reflection at run time.
     */
    String path();
}
