/*
 * Base class for the guide's fragments: it inflates the layout a subclass names, calls onViewReady
 * right after the view is created and onLayoutFinished once after the first layout pass. On API 21
 * and above it sets fade, explode and shared-element transitions unless a subclass turns them off.
 * It also turns view clicks into RxJava streams that let only the first click in each one-second
 * window through, and that emit nothing when the view cannot be found.
 */
package app.defaulthome;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

public abstract class BaseFragment3 extends Fragment implements View.OnClickListener {
    /**
     * With throttleFirst, clicks at 0, 400 and 1200 ms deliver only those at 0 and 1200 ms, since
     * 400 falls inside the first window.
     */
    protected static final int clickIntervalMs = 1000;

    private SparseArray<View> views = new SparseArray<>();

    /**
     * 首次布局完成后回调一次，随后移除自身
     */
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removing itself after the first call makes onLayoutFinished run once per created
            // view; onViewCreated adds the listener again if the view is recreated.
            onLayoutFinished(v);
            v.removeOnLayoutChangeListener(this);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transition setters need API 21, so older devices keep the default fragment
        // animations.
        if (isTransitionEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With overlap disabled, an entering fragment's transition waits for the exiting one
            // to finish.
            setAllowEnterTransitionOverlap(false);
            setAllowReturnTransitionOverlap(false);

            setSharedElementEnterTransition(new SharedElementTransition());
            setSharedElementReturnTransition(new SharedElementTransition());

            setEnterTransition(new Fade());
            setExitTransition(new Explode());

            setReenterTransition(new Fade());
            setReturnTransition(new Fade());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewReady runs before the layout listener is added, so fields a subclass sets there
        // are ready when onLayoutFinished fires.
        onViewReady(view);

        view.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * @param id view的id
     * @return fragment中的view
     */
    public <T extends View> T findView(@IdRes int id) {
        // Checks the id cache first, then searches the fragment's root view; returns null before
        // the view exists or after it is destroyed.
        View target = views.get(id);
        if (target != null) {
            return (T) target;
        } else {
            View view = getView();
            if (view == null) {
                return null;
            } else {
                return view.findViewById(id);
            }
        }
    }
    /**
     * @param view 视图类
     * @param id   id
     * @param <T>  泛型
     * @return 在view中查找的子view
     */
    public <T extends View> T findViewOf(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    /**
     * @param viewId 视图id
     * @return 点击事件的主题
     */
    public Observable<Object> observeClicksById(@IdRes int viewId) {
        // If the view is missing, the filter drops the id and the stream completes without
        // emitting, so the subscriber is never called; otherwise flatMap switches to that view's
        // throttled clicks.
        return Observable.just(viewId)
                .filter(this::hasView)
                .flatMap(this::throttleClicksById);
    }

    private boolean hasView(Integer viewId) throws Exception {
        return findView(viewId) != null;
    }

    private ObservableSource throttleClicksById(Integer viewId) throws Exception {
        return RxViews.clicks(findView(viewId)).throttleFirst(clickIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * @param view 最详细的view类
     * @return 点击事件的主题
     */
    public Observable<Object> observeClicks(View view) {
        // Same scheme as observeClicksById but for a view already in hand; a null view yields an
        // empty stream instead of an error.
        return Observable.just(view)
                .filter(BaseFragment3::isViewNotNull)
                .flatMap(BaseFragment3::throttleClicks);
    }

    private static ObservableSource throttleClicks(View view) throws Exception {
        return RxViews.clicks(view).throttleFirst(clickIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * @param s 字符串
     */
    public void showToast(String s) {
        ToastUtils.show(getContext(), s);
    }

    private static boolean isViewNotNull(View view) throws Exception {
        return view != null;
    }

    protected abstract int getLayoutId();

    /**
     * desc: 是否开启屏幕跳转动画-默认开启
     */
    protected boolean isTransitionEnabled() {
        return true;
    }

    /**
     * desc: view创建后调用
     * @param view
     */
    protected void onViewReady(View view){}

    /**
     * desc: 首次布局完成后调用
     */
    protected void onLayoutFinished(View view) {}


    /**
     * desc: 屏蔽点击
     * @param view
     */
    @Override
    public void onClick(View view) {
    }

    @TargetApi(21)
    public static class SharedElementTransition extends TransitionSet {
        public SharedElementTransition() {
            setOrdering(ORDERING_TOGETHER);
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setInterpolator(new DecelerateInterpolator());

            ChangeTransform changeTransform = new ChangeTransform();
            changeTransform.setInterpolator(new DecelerateInterpolator());

            ChangeImageTransform changeImageTransform = new ChangeImageTransform();
            changeImageTransform.setInterpolator(new DecelerateInterpolator());

            addTransition(changeBounds);
            addTransition(changeTransform);
            addTransition(changeImageTransform);
        }
    }
}
