/*
 * Single shared log sink whose accept and log methods do nothing.
 */
package app.defaulthome;

/* no op */
public final class NoOpSink {
    public static final NoOpSink INSTANCE = new NoOpSink();


    private NoOpSink() {}

    public void accept(Object tag) {}

    public void log(Object data, String msg) {
    }
}
