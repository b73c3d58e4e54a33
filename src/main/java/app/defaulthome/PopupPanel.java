package app.defaulthome;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A popup panel.
 */
public interface PopupPanel {


     /**
      * Called when the hosting screen resumes.
      */
     void onResume();

     /**
     * Create the root view of this panel.
     *
     * @param parent parent view group.
     * @return create panel view.
     */
     View createView(@NonNull ViewGroup parent);

    /**
     * Set the on screen bounds of this container.
     *
     * @param bounds the bounds.
     */
     void setBounds(Rect bounds);

    /**
     * Cancel animation.
     */
     void hide();

     boolean isInteractive();

    /**
     * Check the panel view status
     *
     * @return is panel visible in screen.
     */
     boolean isShowing();

     /**
      * Returns true when the panel consumed the event.
      */
     boolean onTouch(MotionEvent event);


     void setPadding(int i);

     void setScale(float v);

    void onHidden();

    /**
     * Reports whether the panel may be dismissed now.
     */
    boolean canDismiss();

    View getContentView();

     ArrayList<Integer> getChildIds();

    void setOffset(int x);


    void show(int duration);

    /**
     * mode selects the visibility state; nofade skips the fade.
     */
    void setVisible(int mode, boolean nofade);
}
