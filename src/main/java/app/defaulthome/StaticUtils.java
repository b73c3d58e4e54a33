/*
 * Non-instantiable final class with a private constructor and no other members.
 */
package app.defaulthome;

public final class StaticUtils {
    private StaticUtils(){}
}
