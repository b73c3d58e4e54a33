/*
 * Toast that shows a guide view at the bottom-left corner, 500 ms after a show call.
 */
package app.defaulthome;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Toast
 */
public class GuideDialog extends BaseToast {
	
	public GuideDialog(Context context, View contentView) {
		super(context, contentView, Toast.LENGTH_LONG);
		
		// default gravity
		positionBottomStart();
	}
	
	
	public BaseToast positionBottomStart() {
		return super.setGravity(Gravity.LEFT|Gravity.BOTTOM,0,0);
	}

	
	public void show() {
		super.showDelayed(10000, 500L);
	}
	
	/**
	 * The argument is the cancel delay from this call, not the visible time: showFor(3000) shows
	 * at 500 ms and cancels at 3000 ms.
	 */
	public void showFor(long delay) {

		super.showDelayed(delay, 500L);
	}

}
