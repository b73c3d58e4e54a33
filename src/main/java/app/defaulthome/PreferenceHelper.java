/*
 * Shows non-touchable hint overlays on top of other apps through WindowManager. A single instance,
 * built from the first context passed in, keeps the window manager and current overlay view in
 * fields. addNotFoundWindow first removes any overlay, then picks a layout and texts from its type
 * code and a chain of device checks. It adds the window and schedules a fade-in, a fade-out after
 * six seconds and removal. removeWindow tears down that shared state, and addLauncherGuideWindow
 * builds a full-screen overlay on the window manager already stored in the field.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvinor.mimikkoui.desktopresolver.DesktopResolverResources;

public class PreferenceHelper {

	private static final String TAG = "def.wt";

	/**
	 * Created on the first getInstance call and then kept in this static field; there is no
	 * locking around its creation.
	 */
	private static PreferenceHelper instance;

	private static PreferenceHelper altInstance;

	private Context context;
	private int stateCode = 2;
	public final String resolverActivityClass = "com.amigo.internal.app.AmigoResolverActivity";

	private final int notFoundType = 1;
	private final int launcherType = 2;

	public LayoutInflater layoutInflater;


	public WindowManager windowManager;
	public ViewGroup windowView;


	private int[] positionBuffer = new int[2];
	private int[] sizeBuffer = new int[2];
	private int flagsMask;


	private String labelOne;
	private String labelTwo;


	private ImageView selectTopImage ;
	private ImageView selectBottomImage ;

	private int tintMode = 0;
	private int stateMask;

	private int guideBgHeight ;
	private ImageView guideStepFirstImage ;
	private ImageView guideStepSecondImage ;

	private TextView stepFirstText ;
	private TextView stepSecondText ;

	private float guideScale ;
	private int guideOffset ;

	private int stepFirstLeftMargin ;
	private int stepFirstTopMargin ;

	private int stepSecondLeftMargin ;
	private int stepSecondTopMargin ;
	private int stepFirstWidth ;
	private int stepSecondWidth ;

	private Handler handler ;
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Log.e("JohnDoe", "run");
		}
	};

	public static boolean sEnabled = false;


	/**
	 * Private, so instances come only from getInstance.
	 */
	private PreferenceHelper(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Any context passed after the first call is ignored; the first one is kept and used for every
	 * window.
	 */
	public static PreferenceHelper getInstance(Context context) {
		if (instance == null)
			instance = new PreferenceHelper(context);

		return instance;
	}


	/**
	 * 弹出未找到默认应用的提示窗口
	 */
	public void addNotFoundWindow(int type) {
		Log.e("JohnDoe","in addNotFoundWindow");
		try {
			// Clears any overlay still shown so only one window exists at a time; this also sets
			// windowView to null.
			removeWindow();
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			LayoutParams params = new LayoutParams();

			if (type == 3 || type == 4) {
				Log.e("JohnDoe","type == HUAWEI_EMUI_M_NOTFOUND || type == YULONG_Qiku_M_NOTFOUND");
			}

			// Defaults: anchored to the bottom edge, height from a dimension resource,
			// translucent, and neither touchable nor focusable, so taps and keys go to the app
			// underneath.
			params.gravity = Gravity.BOTTOM;
			params.y = 0;
			params.height = (int) context.getResources().getDimension(DesktopResolverResources.DimenRes.mimikkoui_resolver_emui_notfound_window_height);
			params.flags |= LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE;
			params.format = PixelFormat.TRANSLUCENT;
			params.type = LayoutParams.TYPE_TOAST;
			// Type 4 replaces the default size with its own width and height resources.
			if (type == 4) {
				params.width = (int) context.getResources().getDimension(DesktopResolverResources.DimenRes.mimikkoui_resolver_qiku_notfound_window_width);
				params.height = (int) context.getResources().getDimension(DesktopResolverResources.DimenRes.mimikkoui_resolver_qiku_notfound_window_height);
			}
			if (PhoneOsMatchUtil.isZuk()) {
				params.type = LayoutParams.TYPE_TOAST;
			}

			if (PhoneOsMatchUtil.isSpecialYunosFlyme()){
				params.type = LayoutParams.TYPE_TOAST;
			}

			// Every type except -1 starts from the generic layout, and types 2, 3 and 4 then
			// replace it with their own; with -1, windowView stays null after removeWindow.
			if (type != -1) {
				windowView = (ViewGroup) layoutInflater.inflate(DesktopResolverResources.LayoutRes2.mimikkoui_resolver_notfound_window,
						null);
			}

			// Type 2 picks an LG or generic layout, then devices matching the Samsung-above-API-22
			// or Meizu checks get their own texts on it; when both match, Meizu's texts are set
			// last and win.
			if (type == 2) {
				if (PhoneOsMatchUtil.isLge()) {
					windowView = (ViewGroup) layoutInflater.inflate(DesktopResolverResources.LayoutRes2.mimikkoui_lge_lollipop_resolver_notfound_window,
							null);
				} else {
					windowView = (ViewGroup) layoutInflater.inflate(DesktopResolverResources.LayoutRes2.mimikkoui_resolver_launcher_notfound_window,
							null);
				}

				if (PhoneOsMatchUtil.isSamsungAboveApi22()){
					TextView oneText = windowView.findViewById(DesktopResolverResources.IdRes.first_toast_front_text);
					oneText.setText(context.getResources().getString(DesktopResolverResources.StringRes2.select));

					TextView oneTextBack = windowView.findViewById(DesktopResolverResources.IdRes.first_toast_back_text);
					oneTextBack.setText(context.getResources().getString(DesktopResolverResources.StringRes2.sumsung_launcher_notification));

					TextView twoText = windowView.findViewById(DesktopResolverResources.IdRes.second_toast_front_text);
					twoText.setText(context.getResources().getString(DesktopResolverResources.StringRes2.set_laucher));

					TextView twoTextBack = windowView.findViewById(DesktopResolverResources.IdRes.second_toast_back_text);
					// On Samsung, only the front text of the second hint stays visible.
					twoTextBack.setVisibility(View.GONE);
				}
				if (DeviceFlags.isMeizu()){
					TextView oneText = windowView.findViewById(DesktopResolverResources.IdRes.first_toast_front_text);
					oneText.setText(context.getResources().getString(DesktopResolverResources.StringRes2.obvinor_resolver_meizu_first_toast_front_click));
					TextView oneTextBack = windowView.findViewById(DesktopResolverResources.IdRes.first_toast_back_text);
					oneTextBack.setText(context.getResources().getString(DesktopResolverResources.StringRes2.default_open_method));
					// Removes any compound drawables so the Meizu text shows without icons.
					oneTextBack.setCompoundDrawables(null, null, null, null);
					TextView twoText = windowView.findViewById(DesktopResolverResources.IdRes.second_toast_front_text);
					twoText.setText(context.getResources().getString(DesktopResolverResources.StringRes2.obvinor_resolver_meizu_second_toast_front_click));
					TextView twoTextBack = windowView.findViewById(DesktopResolverResources.IdRes.second_toast_back_text);
					twoTextBack.setText(context.getResources().getString(DesktopResolverResources.StringRes2.sumsung_launcher_notification));
				}
			}

			if (type == 3) {
				windowView = (ViewGroup) layoutInflater.inflate(DesktopResolverResources.LayoutRes2.mimikkoui_resolver_emui_m_notfound_window,
						null);
				TextView guideTextFirst = windowView.findViewById(DesktopResolverResources.IdRes.default_clearn_words1_tv);
				// Html.fromHtml turns markup in the string resources into styled text.
				guideTextFirst.setText(Html.fromHtml(context.getResources().getString(DesktopResolverResources.StringRes2.obvinor_resolver_emui_guide_step_third)));
				TextView guideTextLast = windowView.findViewById(DesktopResolverResources.IdRes.default_clearn_words2_tv);
				// setTextSize with a bare float uses sp, so both lines show at 14 sp.
				guideTextFirst.setTextSize(14f);
				guideTextLast.setTextSize(14f);
				guideTextLast.setText(Html.fromHtml(context.getResources().getString(
						DesktopResolverResources.StringRes2.obvinor_resolver_emui5_guide_step_fourth)));

			}

			if (type == 4) {
				windowView = (ViewGroup) layoutInflater.inflate(DesktopResolverResources.LayoutRes2.mimikkoui_resolver_qiku_m_notfound_window,
						null);
				TextView guideTextFirst = windowView.findViewById(DesktopResolverResources.IdRes.default_clearn_words1_tv);
				guideTextFirst.setText(Html.fromHtml(context.getResources().getString(DesktopResolverResources.StringRes2.obvinor_resolver_qiku_guide_step_first)));
				TextView guideTextSecond = windowView.findViewById(DesktopResolverResources.IdRes.default_clearn_words2_tv);
				guideTextSecond.setText(Html.fromHtml(context.getResources().getString(DesktopResolverResources.StringRes2.obvinor_resolver_qiku_guide_step_second)));
				TextView guideTextThird = windowView.findViewById(DesktopResolverResources.IdRes.default_clearn_words3_tv);
				guideTextThird.setText(Html.fromHtml(context.getResources().getString(DesktopResolverResources.StringRes2.obvinor_resolver_qiku_guide_step_third)));
			}

			// Runs after the type branches, so these text changes land on whichever layout was
			// inflated above; if an id is absent from that layout the lookup returns null and the
			// resulting error is caught below.
			if (PhoneOsMatchUtil.isSpecialOppoOs(context)) {
				TextView secondTexBack = windowView.findViewById(DesktopResolverResources.IdRes.first_toast_back_text);
				secondTexBack.setText(context.getResources().getString(DesktopResolverResources.StringRes2.obvinor_resolver_notfound_nomore_ask));

				TextView twoText = windowView.findViewById(DesktopResolverResources.IdRes.second_toast_front_text);
				twoText.setText(context.getResources().getString(DesktopResolverResources.StringRes2.obvinor_resolver_notfound_second_toast_front_click));

				LinearLayout linearLayout = windowView.findViewById(DesktopResolverResources.IdRes.mimikkoui_resolver_notfound_layout);
				windowView.setLayoutParams(params);
				// Hides the notfound layout section and raises the window type to
				// TYPE_SYSTEM_ERROR, except where isOppoColorOs3 holds, which keeps TYPE_TOAST.
				linearLayout.setVisibility(View.GONE);
				params.gravity = Gravity.BOTTOM;
				params.type = LayoutParams.TYPE_SYSTEM_ERROR;
				if (PhoneOsMatchUtil.isOppoColorOs3(context)) {
					params.type = LayoutParams.TYPE_TOAST;
				}
			}

			if (PhoneOsMatchUtil.isLenovoP1c58()){
				TextView secondTexBack = windowView.findViewById(DesktopResolverResources.IdRes.first_toast_back_text);
				secondTexBack.setText(context.getResources().getString(DesktopResolverResources.StringRes2.obvinor_resolver_notfound_lenovo));
			}

			// Any exception from inflating, filling or adding the window is caught and printed, so
			// the caller gets no sign that nothing was shown.
			windowManager.addView(windowView, params);
			scheduleAutoDismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 淡入显示窗口内容，6秒后淡出并移除窗口
	private void scheduleAutoDismiss() {

		// Expects windowView to have at least one child: that first child is hidden, then faded in
		// over 1000 ms.
		windowView.getChildAt(0).setVisibility(View.INVISIBLE);
		ViewUtils.showWithFade(windowView.getChildAt(0), 1000);
		// Timeline: added at 0 s, fully faded in at 1 s, fade-out starts at 6 s and the window is
		// removed when it ends, near 7 s.
		windowView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The field is read when the callback fires, so if removeWindow ran meanwhile this
				// returns; if another window replaced this one within the six seconds, that newer
				// window is the one faded out and removed.
				if (windowView == null || windowView.getChildCount() == 0) {
					return;
				}
				ViewUtils.fadeOutWithCallback(windowView.getChildAt(0), 1000, new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						PreferenceHelper.this.removeWindow();
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
		}, 6000L);
	}

	/**
	 * 删除展示View
	 */
	public void removeWindow() {
		// Each step runs only if the previous one did not throw: if removeView fails,
		// windowManager and windowView keep their old values and the exception is swallowed. After
		// a successful call, a second call only sets already-null fields to null.
		try {
			if (windowManager != null) {
				windowManager.removeView(windowView);
				windowManager = null;
			}
			windowView = null;
			// Cancels the pending runnable and drops the handler when one is set.
			if (handler != null) {
				handler.removeCallbacks(runnable);
				handler = null;
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Needs windowManager already set, since it is not fetched here; the window fills the screen
	 * and passes touches and focus through to what lies beneath.
	 */
	private void addLauncherGuideWindow() {

		LayoutParams params = new LayoutParams();
		params.flags |= LayoutParams.FLAG_NOT_TOUCHABLE;
		params.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;

		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = LayoutParams.TYPE_TOAST;

		windowView = (ViewGroup) layoutInflater.inflate(DesktopResolverResources.LayoutRes2.mimikkoui_resolver_launcher_window, null);
		windowView.setLayoutParams(params);

		selectTopImage = windowView.findViewById(DesktopResolverResources.IdRes.launcher_select_top);
		selectBottomImage = windowView.findViewById(DesktopResolverResources.IdRes.launcher_select_bottom);

		guideStepFirstImage = windowView.findViewById(DesktopResolverResources.IdRes.guide_step_first);
		guideStepSecondImage = windowView.findViewById(DesktopResolverResources.IdRes.guide_step_second);
		stepFirstText = windowView.findViewById(DesktopResolverResources.IdRes.step_first_text);
		stepSecondText = windowView.findViewById(DesktopResolverResources.IdRes.step_second_text);

		// Added with the params stored on the view by setLayoutParams above.
		windowManager.addView(windowView, windowView.getLayoutParams());

		// Where isPlainLollipopDevice holds, the top selector image gets its own background.
		if (PhoneOsMatchUtil.isPlainLollipopDevice(context)) {
			selectTopImage.setBackgroundDrawable(context.getResources().getDrawable(DesktopResolverResources.DrawableRes2.mimikkoui_resolver_lollipop_guide_bg));
		}

		Drawable drawableGuideBg = context.getResources().getDrawable(DesktopResolverResources.DrawableRes2.mimikkoui_resolver_guide_bg);
		Drawable drawableStepFirst = context.getResources().getDrawable(DesktopResolverResources.DrawableRes2.mimikkoui_resolver_guide_step_first);
		Drawable drawableStepSecond = context.getResources().getDrawable(
				DesktopResolverResources.DrawableRes2.mimikkoui_resolver_guide_step_second);
		// Intrinsic sizes are in pixels and are -1 for a drawable with no intrinsic size, such as
		// a plain color.
		guideBgHeight = drawableGuideBg.getIntrinsicHeight();
		stepFirstWidth = drawableStepFirst.getIntrinsicWidth();
		stepSecondWidth = drawableStepSecond.getIntrinsicWidth();

	}

}
