/*
 * Does nothing: duration is 0, there is no overlap, and neither swipes nor attached pages change
 * any view property, not even by a reset.
 */
package app.defaulthome;

import android.view.View;
import android.view.ViewGroup;

public class NullPageTransformer extends PageTransformer {

    @Override
    public float getOverlapFactor() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void transformPage(float position, View page) {

    }

    @Override
    public void onPageAttached(View v, ViewGroup parent) {

    }

}
