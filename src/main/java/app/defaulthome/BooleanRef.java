package app.defaulthome;

/**
 * A mutable boolean that lambdas can share.
 */
public class BooleanRef {
    /**
     * Lambdas cannot assign captured locals, so they change this field instead. It is not
     * synchronized.
     */
    public boolean value;

    public BooleanRef(boolean value) {
        this.value = value;
    }
}
