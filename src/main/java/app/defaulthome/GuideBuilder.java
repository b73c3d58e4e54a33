/*
 * Builds a guide view. The constructor inflates an empty container layout once, addSteps inflates
 * one item per GuideStep and appends it, and getView returns the container with every item added
 * so far. Each item has a tip line and a description line, and each line takes an optional icon
 * and text from the step's resource ids.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvinor.mimikkoui.desktopresolver.DesktopResolverResources;

import java.util.ArrayList;

public class GuideBuilder {

    private Context context;
    private LinearLayout container;
    private LayoutInflater inflater;

    public GuideBuilder(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.container = (LinearLayout) inflater.inflate(
                DesktopResolverResources.LayoutRes2.set_defdsk_guide_container_layout, null);

    }

    public void addSteps(ArrayList<GuideStep> steps) {
        // Null or empty lists add nothing; repeated calls append after earlier items, because
        // nothing here removes views.
        if (steps == null || steps.size() == 0)
            return;

        for (GuideStep step : steps) {
            View view = createItemView(step);
            container.addView(view);
        }
    }

    public View getView() {
        return container;
    }

    private View createItemView(GuideStep step) {
        View v = inflater.inflate(
                DesktopResolverResources.LayoutRes2.set_defdsk_guide_item_layout, null);

        TextView tv1 = v.findViewById(DesktopResolverResources.IdRes.set_defdsk_step_tip);
        TextView tv2 = v.findViewById(DesktopResolverResources.IdRes.set_defdsk_step_des);

        // An id of 0 or less leaves that icon or text as the item layout defines it, so a step
        // built with only tip values sets no description content.
        if (step.getTipIcon() > 0) {
            Drawable drawable = loadDrawable(step.getTipIcon());
            tv1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        if (step.getTipText() > 0) {
            tv1.setText(step.getTipText());
        }


        if (step.getDesIcon() > 0) {
            Drawable drawable = loadDrawable(step.getDesIcon());
            tv2.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        if (step.getDesText() > 0) {
            tv2.setText(step.getDesText());
        }

        return v;
    }


    /**
     * Returns null if the resource cannot be loaded, and setCompoundDrawablesWithIntrinsicBounds
     * treats null as no icon, so a bad id shows no icon instead of throwing.
     */
    private Drawable loadDrawable(int res) {
        try {
            return context.getResources().getDrawable(res);
        } catch (Exception e) {
            Log.e("DevLog", "getDrawable error==" + Log.getStackTraceString(e));
            return null;
        }
    }

}
