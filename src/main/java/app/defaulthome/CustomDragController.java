package app.defaulthome;

import com.android.launcher3.dragndrop.b;

/**
 * The launcher's drag controller as the customization code holds it.
 */
public class CustomDragController {

    private final b dragController;

    public CustomDragController(b dragController) {
        this.dragController = dragController;
    }
}
