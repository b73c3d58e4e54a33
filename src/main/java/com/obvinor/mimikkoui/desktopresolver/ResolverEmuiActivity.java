/*
 * Activity started with a "showType" extra that, once it has a window, puts a setup guide on
 * screen and finishes itself right away. For typeToast it inflates its own layout into a
 * ReflectToast that slides in and is dismissed after a 4000 ms delay. For the other types it
 * inflates or reuses the static floatRootView and adds it through WindowManager as a
 * non-touchable, non-focusable window. It then fills texts and images per step in showStep and
 * fades the window out after 6000 ms. pollRunnable, checkTopActivity, hideAll and the two hide
 * methods slide the guide away when the foreground activity is neither settings nor this activity.
 */
package com.obvinor.mimikkoui.desktopresolver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.defaulthome.GuideDialogs;
import app.defaulthome.PhoneOsMatchUtil;
import app.defaulthome.SdkFlags;
import app.defaulthome.ReflectToast;
import app.defaulthome.ViewUtils;

public class ResolverEmuiActivity extends Activity implements View.OnClickListener {

	/**
	 * Static so the overlay outlives this finished activity and a later instance can reuse or
	 * remove it; null means no overlay is held.
	 */
	private static ViewGroup floatRootView;

	/**
	 * Values of the "showType" extra; createFloatView and showStep branch on them.
	 */
	public static int typeStep1 = 1;
	public static int typeStep2 = 2;
	public static int typeStep3 = 3;
	public static int typeStep4 = 4;
	public static int typeStep5 = 5;
	public static int typeFlyme = 6;
	public static int typeVivo = 7;
	public static int typeToast = 8;
	/**
	 * Left at the Java default of 0; showStep treats it as the basic EMUI text case.
	 */
	public static int typeDefault;

	public static View getFloatView() {
		return floatRootView;
	}
	
	/**
	 * Only drops the reference; it does not remove the view from the window manager, so callers
	 * remove it first.
	 */
	public static void clearFloatView() {
		floatRootView = null;
	}
	
	private final String TAG = "AlexChen";

	/**
	 * Starts as typeDefault (0) but is overwritten in onCreate before any use.
	 */
	private int showType = typeDefault;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate()");
		try {
			// The theme is set before setContentView so the layout is inflated with it.
			setTheme(R.style.Theme);
			// A missing extra yields -1, which matches none of the type constants and so gets none
			// of their texts in showStep.
			showType = getIntent().getIntExtra("showType", -1);
			setContentView(R.layout.default_home_emui);
			// Any exception in this block is only logged, so a failed layout leaves guideRoot null
			// and the activity keeps running.
			init();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private FrameLayout guideRoot;
	private void init() {
		guideRoot = findViewById(R.id.guide_root);
		// A tap anywhere on the root finishes the activity; see onClick.
		guideRoot.setOnClickListener(this);
	}

	// option step views , need to find after float view create
	View canView;
	View words1View;
	View words2View;
	TextView words1Text;
	TextView words2Text;
	View words2Button;
	TextView words2SubText;
	LinearLayout step3Layout;
	TextView words3Text;

	/**
	 * Views of the toast-type layout; these are set only when showType is typeToast.
	 */
	View toastWords2View;
	ViewGroup toastView;
	ReflectToast overlayWindow;
	LinearLayout toastCanLayout;
	LinearLayout toastStep3Layout;

	/**
	 * Called from onAttachedToWindow. Both branches finish the activity at the end, and the
	 * animations keep running because the views live in their own windows.
	 */
	private void createFloatView() {
		Log.e(TAG, "createFloatViewForOther()");

		// The toast type uses its own layout and ReflectToast instead of the shared static overlay,
		// and returns before any of that overlay is touched.
		if (showType == typeToast) {
			toastView = (ViewGroup) LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.reflect_toast, null, false);
			toastCanLayout = toastView.findViewById(R.id.toast_clearn_can);
			toastWords2View = toastView.findViewById(R.id.toast_clearn_words2);
			toastStep3Layout = toastView
					.findViewById(R.id.toast_clean_step3_layout);

			// Start pose before the slide-in: the can sits 95 dp above its place, scaled by
			// density (density 3 gives -285 px), while the text blocks are transparent and 18 dp
			// lower.
			toastCanLayout.setTranslationY(-95.0f * LauncherHelper.density);
			toastWords2View.setAlpha(0.0f);
			toastStep3Layout.setAlpha(0.0f);

			toastWords2View.setTranslationY(18.0f * LauncherHelper.density);
			toastStep3Layout.setTranslationY(18.0f * LauncherHelper.density);

			overlayWindow = ReflectToast.create(this, toastView, 0);
			overlayWindow.display();

			// animate
			toastView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {

					// Removing the listener on the first pre-draw makes the entry animation start
					// once, after layout, and not again on later frames.
					toastView.getViewTreeObserver().removeOnPreDrawListener(this);
					// A hardware layer is held for the animations and released in step3's end
					// listener.
					if (SdkFlags.isAtLeastJellyBeanMr1) {
						toastCanLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					}
					if (toastView != null) {
						// Staggered entry: the can moves in over 600 ms, words2 runs from 600 to
						// 930 ms, and step3 runs from 950 to 1450 ms.
						toastCanLayout.animate().translationY(0).alpha(1)
								.setDuration(600).setInterpolator(new DecelerateInterpolator(1.2f))
								.start();

						toastWords2View.animate().translationY(0).alpha(1).setDuration(330)
								.setStartDelay(600).start();

						toastStep3Layout.animate()
								.setListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation,
											boolean isReverse) {
										if (SdkFlags.isAtLeastJellyBeanMr1) {
											toastCanLayout.setLayerType(View.LAYER_TYPE_NONE,
													null);
										}
									}
								}).translationY(0).alpha(1).setDuration(500).setStartDelay(950)
								.start();
					}
					return true;
				}
			});

			// hide animation
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ViewUtils.fadeOutWithCallback(toastView.getChildAt(0), 500, new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							overlayWindow.dismiss();
							overlayWindow = null;
						}
					});
				}
			}, 4000);

            // The activity closes at once; the ReflectToast stays up until the delayed fade hides
            // it.
            finish();
            return;
		}

		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// A view left by an earlier instance is reused; otherwise it is inflated here.
		if (floatRootView == null) {
			floatRootView = (ViewGroup) inflater.inflate(R.layout.default_home_clearn_other, null,
					false);
		}

		canView = floatRootView.findViewById(R.id.default_clearn_can);
		words1View = floatRootView.findViewById(R.id.default_clearn_words1);
		words2View = floatRootView.findViewById(R.id.default_clearn_words2);
		words1Text = floatRootView.findViewById(R.id.default_clearn_words1_tv);
		words2Text = floatRootView.findViewById(R.id.default_clearn_words2_tv);
		words2Button = floatRootView.findViewById(R.id.default_clearn_words2_button);
		words2SubText = floatRootView.findViewById(R.id.default_clearn_words2_tv2);
		step3Layout = floatRootView.findViewById(R.id.default_clean_step3_layout);
		words3Text = floatRootView.findViewById(R.id.default_clearn_words3_tv);

		// Kept in a field so removeFloatView can later take this window down through the same
		// manager.
		windowManager = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
		// Not touchable and not focusable, so taps and keys reach the screen underneath while the
		// guide shows.
		winParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		winParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		// 透明背景
		winParams.format = PixelFormat.TRANSLUCENT;

		winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The can is 120 dp tall for typeStep3 and 80 dp for every other type.
		if (typeStep3 == showType) {
			LinearLayout.LayoutParams lpLayoutParams = (LinearLayout.LayoutParams) canView
					.getLayoutParams();
			lpLayoutParams.height = ViewUtils.dpToPx(getApplication(), 120);
			canView.setLayoutParams(lpLayoutParams);
		} else {
			LinearLayout.LayoutParams lpLayoutParams = (LinearLayout.LayoutParams) canView
					.getLayoutParams();
			lpLayoutParams.height = ViewUtils.dpToPx(getApplication(), 80);
			canView.setLayoutParams(lpLayoutParams);
		}

		// Of this block, only windowAnimations lasts; the type and gravity chosen here are
		// replaced by the assignments below.
		if (showType == typeFlyme || showType == typeStep3 || showType == typeStep4) {
			if (PhoneOsMatchUtil.isYulongAboveApi17(getApplicationContext())) {
				winParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
				if (showType == typeStep4) {
					// raw style resource id
					winParams.windowAnimations = 2131034149;
					winParams.gravity = Gravity.BOTTOM;
				}
			}
		} else {
			winParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			winParams.gravity = Gravity.TOP;
		}

		// Every branch sets TYPE_TOAST, so the window type ends up TYPE_TOAST for all showType
		// values.
		if (showType == typeVivo) {
			winParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& (showType == typeDefault || typeStep2 == showType)) {
			winParams.type = WindowManager.LayoutParams.TYPE_TOAST;

		} else {
			winParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		}

		// Gravity ends as BOTTOM for all types, whatever was set above.
		winParams.gravity = Gravity.BOTTOM;

		// Removing first makes sure a reused overlay is not added twice; on a first add the remove
		// throws, so it sits in its own try and the add still runs.
		try {
			// Removing first keeps a reused overlay from being added twice. On a first add this
			// removal throws, so it sits in its own try and the add still runs.
			windowManager.removeView(floatRootView);
		} catch (Exception e) {
		}
		try {
			windowManager.addView(floatRootView, winParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// showStep needs the view fields found above; startExitAnimation then fades the view in
		// and schedules its removal.
		showStep(showType);
		startExitAnimation();

        finish();
	}

	/**
	 * Hides child 0, fades it in over 1000 ms, and 6000 ms later fades it out over 1000 ms before
	 * removing the window. It reads the static field, so it acts on whichever overlay is current
	 * at that time.
	 */
	private void startExitAnimation() {
		floatRootView.getChildAt(0).setVisibility(View.INVISIBLE);
		ViewUtils.showWithFade(floatRootView.getChildAt(0), 1000);

		floatRootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Another instance or removeFloatView may have cleared the static view during the
				// 6000 ms wait.
				if (floatRootView == null) {
					return;
				}
				ViewUtils.fadeOutWithCallback(floatRootView.getChildAt(0), 1000,
						new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								removeFloatView();
							}
						});
			}
		}, 6000);
	}

	/**
	 * Removes the view through this instance's windowManager, which is null unless createFloatView
	 * ran here, then clears the static view. If removeView throws, both fields keep their values.
	 */
	public void removeFloatView() {

		try {

			if (windowManager != null) {
				windowManager.removeView(floatRootView);
				windowManager = null;
			}
			floatRootView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void destroyFloatView() {
		try {
			if (getFloatView() != null) {
				((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE))
						.removeView(getFloatView());
				clearFloatView();

				handler.removeCallbacks(pollRunnable);
				handler = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the start pose of every overlay part, fills texts by step type, and runs one of two
	 * staggered entry animations. It reads view fields found in createFloatView, so it must run
	 * after them; errors are logged and swallowed.
	 */
	public void showStep(int index) {
		try {
			if (index == typeStep1) {
				words1Text.setText(Html.fromHtml(getResources().getString(
						R.string.default_clearn_words1_tv_s)));

				words2Text.setText(R.string.default_clearn_words2_tv);
				step3Layout.setVisibility(View.GONE);
			}

			canView.setVisibility(View.VISIBLE);
			// typeFlyme and typeStep3 keep the can in place; every other type drops it in from 95
			// dp above.
			if (index != typeFlyme && index != typeStep3) {
				canView.setTranslationY(-95.0f * LauncherHelper.density);
			}

			words1View.setAlpha(0.0f);
			words2View.setAlpha(0.0f);
			step3Layout.setAlpha(0.0f);

			words1View.setTranslationY(18.0f * LauncherHelper.density);
			words2View.setTranslationY(18.0f * LauncherHelper.density);
			step3Layout.setTranslationY(18.0f * LauncherHelper.density);

			if (SdkFlags.isAtLeastJellyBeanMr1) {
				canView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}

			// typeStep3 gets its own timings here: words1 at once, words2 at 350 ms and step3 at
			// 900 ms. It also reaches the final else below, which calls animate() on the same
			// views again.
			if (index == typeStep3) {

				canView.animate().alpha(1).setDuration(1000)
						.setInterpolator(new DecelerateInterpolator(1.2f)).start();

				words1View.animate().translationY(0).alpha(1).setDuration(330).start();

				words2View.animate().translationY(0).alpha(1).setDuration(500).setStartDelay(350)
						.start();

				step3Layout.animate().setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation, boolean isReverse) {
						if (SdkFlags.isAtLeastJellyBeanMr1) {
							canView.setLayerType(View.LAYER_TYPE_NONE, null);
						}
					}
				}).translationY(0).alpha(1).setDuration(500).setStartDelay(900).start();
			}

			// typeDefault and typeStep2 differ only in step2's button background; both hide step3.
			if (index == typeDefault) {

				words1Text.setText(R.string.default_clearn_words1_emui_tv);

				words2Text.setText(R.string.default_clearn_words2_emui_tv);
				words2Button.setVisibility(View.VISIBLE);
				words2SubText.setVisibility(View.VISIBLE);
				step3Layout.setVisibility(View.GONE);
			} else if (index == typeStep2) {
				words1Text.setText(R.string.default_clearn_words1_emui_tv);

				words2Text.setText(R.string.default_clearn_words2_emui_tv);
				words2Button
						.setBackgroundResource(R.drawable.default_home_emui_replace_2_0);
				words2Button.setVisibility(View.VISIBLE);
				words2SubText.setVisibility(View.VISIBLE);
				step3Layout.setVisibility(View.GONE);
			} else if (index == typeStep3) {
				words1Text.setText(R.string.first_click_set_launcher);

				words2Text.setText(R.string.second_click_obvinor_launcher);
				step3Layout.setVisibility(View.VISIBLE);
			} else if (index == typeFlyme) {
				words1Text.setText(R.string.first_flyme_click_set_launcher);

				words2Text.setText(R.string.second_flyme_click_obvinor_launcher);
				step3Layout.setVisibility(View.GONE);
			} else if (index == typeStep4 || index == typeStep5) {
				words1View.setVisibility(View.GONE);
				step3Layout.setVisibility(View.VISIBLE);

				ImageView step2ImageView = floatRootView
						.findViewById(R.id.default_clearn_words2_iv);
				step2ImageView
						.setBackgroundResource(R.drawable.mimikkoui_resolver_guide_step_first);

				ImageView step3ImageView = floatRootView
						.findViewById(R.id.default_clearn_words3_iv);
				step3ImageView
						.setBackgroundResource(R.drawable.mimikkoui_resolver_guide_step_second);

				((ImageView) words2Button).setVisibility(View.VISIBLE);
				((ImageView) words2Button)
						.setBackgroundResource(R.drawable.i_mimikkoui_push);
				words2Text = floatRootView.findViewById(R.id.default_clearn_words2_tv);
				words2SubText = floatRootView
						.findViewById(R.id.default_clearn_words2_tv2);
				words2Text.setVisibility(View.VISIBLE);
				words2SubText.setVisibility(View.VISIBLE);
				words2Text.setText(R.string.select);
				words2SubText.setText(R.string.obvinor_default_set_select_imimikkoui);

				words3Text.setText(R.string.obvinor_default_set_select_back);
			} else if (index == typeVivo) {
				words1View.setVisibility(View.GONE);
				step3Layout.setVisibility(View.VISIBLE);

				ImageView step2ImageView = floatRootView
						.findViewById(R.id.default_clearn_words2_iv);
				step2ImageView
						.setBackgroundResource(R.drawable.mimikkoui_resolver_guide_step_first);

				ImageView step3ImageView = floatRootView
						.findViewById(R.id.default_clearn_words3_iv);
				step3ImageView
						.setBackgroundResource(R.drawable.mimikkoui_resolver_guide_step_second);

				((ImageView) words2Button).setVisibility(View.VISIBLE);
				((ImageView) words2Button)
						.setBackgroundResource(R.drawable.i_mimikkoui_push);
				words2Text = floatRootView.findViewById(R.id.default_clearn_words2_tv);
				words2SubText = floatRootView
						.findViewById(R.id.default_clearn_words2_tv2);
				words2Text.setVisibility(View.VISIBLE);
				words2SubText.setVisibility(View.VISIBLE);
				words2Text.setText(R.string.select);
				words2SubText.setText(R.string.obvinor_default_set_select_imimikkoui);

				words3Text.setText(R.string.obvinor_default_set_select_back);
			}

			// These three types animate the can, words2 and step3; all other types animate the
			// can, words1 and words2. In each case the hardware layer is released when the last
			// animation ends.
			if (index == typeStep4 || index == typeStep5 || index == typeVivo) {
				canView.animate().translationY(0).alpha(1).setDuration(600)
						.setInterpolator(new DecelerateInterpolator(1.2f)).start();

				words2View.animate().translationY(0).alpha(1).setDuration(330).setStartDelay(600)
						.start();

				step3Layout.animate().setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation, boolean isReverse) {
						if (SdkFlags.isAtLeastJellyBeanMr1) {
							canView.setLayerType(View.LAYER_TYPE_NONE, null);
						}
					}
				}).translationY(0).alpha(1).setDuration(500).setStartDelay(950).start();
			} else {
				canView.animate().translationY(0).alpha(1).setDuration(600)
						.setInterpolator(new DecelerateInterpolator(1.2f)).start();

				words1View.animate().translationY(0).alpha(1).setDuration(330).setStartDelay(600)
						.start();

				words2View.animate().setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation, boolean isReverse) {
						if (SdkFlags.isAtLeastJellyBeanMr1) {
							canView.setLayerType(View.LAYER_TYPE_NONE, null);
						}
					}
				}).translationY(0).alpha(1).setDuration(500).setStartDelay(950).start();
			}
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The overlay is built only once the activity is attached to a window, not in onCreate.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
        Log.e(TAG, "onAttachedToWindow()");
		createFloatView();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes the overlay through this instance's windowManager before finishing.
		removeFloatView();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// createFloatView finishes this activity at once; the overlay then stays until its fade.
		if (!isFinishing()) {
			removeFloatView();
		}
		// finish runs on every pause, so leaving the screen always ends this activity.
		finish();
	}

	/**
	 * Created when the activity is constructed; it is set to null when polling stops, which stops
	 * pollRunnable from posting itself again.
	 */
	Handler handler = new Handler();

	WindowManager windowManager;

	/**
	 * Runs checkTopActivity every 50 ms until handler is nulled.
	 */
	Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			checkTopActivity();

			if (handler != null) {
				handler.postDelayed(this, 50);
			}
		}
	};

	/**
	 * Takes the top activity's class name from the most recent task. Any name not containing
	 * "settings" or "ResolverEmuiActivity" hides the guide, and so does any failure, such as an
	 * empty task list throwing on get(0).
	 */
	public void checkTopActivity() {
		try {
			ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(
					Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> forgroundActivities = am.getRunningTasks(1);
			RunningTaskInfo currentForgroudnActivity = forgroundActivities.get(0);
			ComponentName componentNameTop = currentForgroudnActivity.topActivity;

			String topPackageName = componentNameTop.getClassName();
			if (topPackageName != null && !topPackageName.contains("settings")
					&& !topPackageName.contains("ResolverEmuiActivity")) {
				hideAll();
			}
		} catch (Exception e) {
			hideAll();
		}
	}

	/**
	 * Acts only while GuideDialogs.topViewShown is set and clears it first, so repeated polls hide
	 * the views only once.
	 */
	public void hideAll() {
		if (GuideDialogs.topViewShown) {
			GuideDialogs.topViewShown = false;
			if (showType == typeToast) {
				hideToastView();
			}

			hideCanView();
		}
	}

	/**
	 * Kept so each hide method can configure its listener and then start the same animator.
	 */
	ViewPropertyAnimator canAnimator;
	ViewPropertyAnimator toastCanAnimator;

	/**
	 * Slides the can up 95 dp over 300 ms, also fading it for typeFlyme and typeStep3. When the
	 * slide starts the text blocks are hidden, and when it ends showStep(typeDefault) resets the
	 * texts and start pose.
	 */
	public void hideCanView() {
		if (canView != null) {
			canAnimator = canView.animate();
			canAnimator.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation, boolean isReverse) {
					words1View.setVisibility(View.GONE);
					words2View.setVisibility(View.GONE);
					step3Layout.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationEnd(Animator animation, boolean isReverse) {
					showStep(typeDefault);
					if (SdkFlags.isAtLeastJellyBeanMr1) {
						canView.setLayerType(View.LAYER_TYPE_NONE, null);
					}
				}
			});
		}

		if (SdkFlags.isAtLeastJellyBeanMr1) {
			canView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}

		if (canAnimator != null) {
			if (showType == typeFlyme || showType == typeStep3) {
				canAnimator.alpha(0).setDuration(300).setStartDelay(0).start();
			}

			canAnimator.translationY(-95.0f * LauncherHelper.density).setDuration(300)
					.setStartDelay(0).setInterpolator(new DecelerateInterpolator(1.2f)).start();
		}
	}

	/**
	 * Slides the toast can up 95 dp over 300 ms. When the slide ends it dismisses the ReflectToast
	 * and stops polling by removing pollRunnable and nulling handler.
	 */
	public void hideToastView() {
		if (toastCanLayout != null) {
			toastCanAnimator = toastCanLayout.animate();
			toastCanAnimator.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation, boolean isReverse) {
					toastWords2View.setVisibility(View.GONE);
					toastStep3Layout.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationEnd(Animator animation, boolean isReverse) {
					overlayWindow.dismiss();

					if (handler != null) {
						handler.removeCallbacks(pollRunnable);
						handler = null;
					}
					if (SdkFlags.isAtLeastJellyBeanMr1) {
						toastCanLayout.setLayerType(View.LAYER_TYPE_NONE, null);
					}
				}
			});
		}

		if (SdkFlags.isAtLeastJellyBeanMr1) {
			toastCanLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}

		if (toastCanAnimator != null) {
			toastCanAnimator.translationY(-95.0f * LauncherHelper.density).setDuration(300)
					.setStartDelay(0).setInterpolator(new DecelerateInterpolator(1.2f)).start();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the guide root, whose listener is set in init, finishes the activity.
		if (v == guideRoot) {
			finish();
		}
	}
}
