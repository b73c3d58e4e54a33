/*
 * Unchecked exception that carries only a detail message.
 */
package app.defaulthome;

public class SkinException extends RuntimeException {
    public SkinException(String detailMessage) {
        super(detailMessage);
    }
}
