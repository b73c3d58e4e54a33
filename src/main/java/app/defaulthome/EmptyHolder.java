package app.defaulthome;

/**
 * The private constructor and lack of members mean nothing can be created or used.
 */
public final class EmptyHolder {
    private EmptyHolder() {}
}
