package app.defaulthome;

/**
 * Logger under the name that the start-up code uses; every member is Logger's.
 */
public class ObvinorLogger extends Logger {
}
