/*
 * Shows a view in a toast window reached through Toast's internal fields instead of Toast.show.
 * The constructor sets the view, long duration and full-width top gravity, then calls prepare.
 * prepare reaches the toast's internal mTN object, hands it the view, adjusts its window
 * parameters and caches its show and hide methods. display and dismiss then invoke those methods
 * directly.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.obvinor.mimikkoui.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectToast {

	private ReflectToast(Context context, View contentView, int duration) {
		this.toast = new Toast(context);
		this.toast.setView(contentView);
		this.toast.setDuration(Toast.LENGTH_LONG);
		this.toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
		prepare();
	}

	public static ReflectToast create(Context context, View contentView, int duration) {
		return new ReflectToast(context, contentView, duration);
	}
	
	private Toast toast;
	private Field toastNodeField;
	private Object obj;
	private Method showMethod; 
	private Method hideMethod; 
	
	/**
	 * The view must already be set, since mNextView is copied from toast.getView. A missing field
	 * is caught by the inner handler and any other error by the outer one; either way, the fields
	 * after the failure stay null.
	 */
	private void prepare() {
		try {
			  toastNodeField = toast.getClass().getDeclaredField("mTN");
			  toastNodeField.setAccessible(true);

			  obj = toastNodeField.get(toast);
			  
			  try {
				  Field mNextView = obj.getClass().getDeclaredField("mNextView");
				  mNextView.setAccessible(true); 
				  mNextView.set(obj, toast.getView());
				  
				  Field nField = obj.getClass().getDeclaredField("mParams");
				  nField.setAccessible(true);
				  WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) nField.get(obj);
				  // Translucent pixel format, plus flags that keep the window from taking focus or
				  // touches and lay it out full screen; the animation style comes from the app's
				  // resources.
				  mParams.format = PixelFormat.RGBA_8888;
				  mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						  |WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						  |WindowManager.LayoutParams.FLAG_FULLSCREEN;
				  mParams.windowAnimations = R.style.guide_to_greet;
				  
				  showMethod = obj.getClass().getDeclaredMethod("show");
				  hideMethod = obj.getClass().getDeclaredMethod("hide");
			  } catch(NoSuchFieldException  ex) {
				  
				  ex.printStackTrace();
			  }
		} catch (Exception e) {			
			e.printStackTrace();
		} 
		
	}
	
	private void show() {
		
		// If prepare failed, showMethod is null and the resulting exception is caught and printed,
		// so display does nothing.
		try {
			showMethod.invoke(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void hide() {
		
		try {
			hideMethod.invoke(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void display() {
		show();
	}
	
	public void dismiss() {
		hide();
	}

}
