/*
 * Declares one shared int constant, DEFAULT_FLAG, equal to 1.
 */
package app.defaulthome;

public interface RouteConstants {

    int DEFAULT_FLAG = 1;

}
