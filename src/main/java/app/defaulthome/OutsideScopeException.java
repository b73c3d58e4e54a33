package app.defaulthome;

import javax.annotation.Nullable;

/**
  * Exception thrown when the subscription is not bound to a lifecycle scope.
  */
public class OutsideScopeException extends IllegalStateException {

    /**
     * Unchecked. RxFunctions turns it into an end-of-lifecycle signal.
     */
    public OutsideScopeException(@Nullable String msg) {
        super(msg);
    }
}
