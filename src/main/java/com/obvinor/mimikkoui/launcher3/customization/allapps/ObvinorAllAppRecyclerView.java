/*
 * Shows the all-apps list alongside a SlideBar letter index. On each scroll, the slide bar is
 * shown or hidden by the adapter's section-hidden flag and highlights the section names of the
 * visible rows. Touching the slide bar reports the percentage to an optional listener and jumps to
 * the last fast-scroll section at or before that percentage through a SectionScroller. Scroll
 * positions come from summing per-view-type row heights over the list items, cached per index in
 * sectionOffsetCache and cleared whenever the adapter reports onChanged(). setApps() and
 * setSlideBar() must be called before the view is attached or scrolled.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.renvinia.eleastictyview.ElasticityRecyclerView;
import com.android.launcher3.Launcher;
import com.android.launcher3.aa;
import com.android.launcher3.allapps.AllAppsGridAdapter;
import com.android.launcher3.k;

import app.defaulthome.LetterSource;
import app.defaulthome.DragController;

import java.util.ArrayList;
import java.util.List;

public class ObvinorAllAppRecyclerView extends ElasticityRecyclerView implements SlideBar.LetterTouchListener, LetterSource.Listener {

    /**
     * Reused on every call: callers always get this same array, with its contents overwritten.
     */
    private final int[] visibleSectionRegion = new int[2];
    /**
     * Cleared and refilled by getVisibleSectionNames(), so callers must not keep the returned
     * list.
     */
    private List<String> visibleSectionNames = new ArrayList<>(4);
    /**
     * Row height keyed by item view type. Only types 2 and 4 are set, in onSectionsChanged(), and
     * every other type adds 0 to offsets.
     */
    private SparseIntArray sectionRowHeights = new SparseIntArray();
    /**
     * Maps an item index to its summed offset; a missing entry reads as -1, meaning not yet
     * computed.
     */
    private SparseIntArray sectionOffsetCache = new SparseIntArray();
    /**
     * Stays 0 until setNumAppsPerRow(); while it is 0, getCurrentScrollY() returns -1.
     */
    private int numAppsPerRow;
    private SectionedAppsList appsList;
    private SectionScroller scrollPositionHelper;
    private SlideBar slideBar;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast requires a SectionedAppAdapter, and slideBar must already be set.
            if (((SectionedAppAdapter)getAdapter()).isSectionHidden()) {
                slideBar.setVisibility(View.INVISIBLE);
            } else {
                slideBar.setVisibility(View.VISIBLE);
            }
            slideBar.setHighlightLetters(getVisibleSectionNames());
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (scrollEventListener != null) {
                scrollEventListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    };


    private OnScrollEventListener scrollEventListener;

    /**
     * Active only between attach and detach; pushes the new section names to the slide bar
     * whenever appsList refreshes.
     */
    private SectionedAppsList.RefreshListener sectionRefreshListener = new SectionedAppsList.RefreshListener() {
        @Override
        public void refresh() {
            slideBar.setLetters(appsList.getSectionNames());
        }
    };

    public ObvinorAllAppRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public ObvinorAllAppRecyclerView(Context context) {
        // Every constructor ends in the three-argument one, so initView() adds the scroll listener
        // exactly once.
        this(context, null);
    }


    public ObvinorAllAppRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initView(Context context, AttributeSet attrs, int defStyle) {
        addOnScrollListener(scrollListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setApps() must be called before attaching, because appsList is dereferenced here.
        appsList.setRefreshListener(sectionRefreshListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops the listener so appsList stops updating the slide bar of a detached
        // view.
        appsList.setRefreshListener(null);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // A new observer is added on each setAdapter() call. Only a full onChanged() clears the
        // cache; range notifications leave it in place.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                sectionOffsetCache.clear();
            }
        });
    }

    @Override
    public void onLetterChanged(View view, aa changed, DragController.DragObject oldLetter, DragController.DragObject newLetter) {

    }

    /**
     * 滑块正在滑动时回调
     */
    @Override
    public void onTouchingChanged(boolean touching, float percent) {
        if (scrollEventListener != null) {
            scrollEventListener.onSlide(touching, percent);
        }
        // Releasing the bar still notifies the listener but does not scroll.
        if (!touching) {
            return;
        }
        scrollToSection(percent);
    }

    /**
     * Returns the list of section names visible around the current scroll position.
     */
    protected List<String> getVisibleSectionNames() {
        visibleSectionNames.clear();
        int[] lastVisibleRegion = getVisibleSectionRegion();
        // Adds one name per visible item position, so the same section name can appear more than
        // once.
        for (int pos = lastVisibleRegion[0]; pos <= lastVisibleRegion[1]; pos++) {
            String legacyName = appsList.getSectionName(pos);
            visibleSectionNames.add(legacyName);
        }
        return visibleSectionNames;
    }

    protected List<String> getSectionLettersLegacy(String sectionName) {
        return null;
    }

    /**
     * Returns the region of the sections current visible in this scroll area
     *
     * @return integer array of size 2 containing the first and last visible positions
     * respectively
     */
    protected int[] getVisibleSectionRegion() {
        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        visibleSectionRegion[0] = llm.findFirstVisibleItemPosition();
        visibleSectionRegion[1] = llm.findLastVisibleItemPosition();
        return visibleSectionRegion;
    }

    public SlideBar getSlideBar() {
        return slideBar;
    }

    public void setSlideBar(SlideBar slideBar) {
        this.slideBar = slideBar;
        // Makes this view receive the slide bar's letter touches.
        slideBar.setOnTouchLetterChangeListenner(this);
    }

    public void setApps(SectionedAppsList adapter) {
        appsList = adapter;
        // The scroll helper keeps this list, so replacing the list always rebuilds the helper too.
        scrollPositionHelper = new SectionScroller(this, adapter);
    }

    /**
     * Scrolls this recycler view to the section at the given slide bar percentage.
     */
    public void scrollToSection(float sectionPercentage) {
        if (appsList.jK() == 0) {
            return;
        }
        // Stops any fling in progress before jumping to the section.
        stopScroll();
        // Find the last section that starts at or before the given percentage
        List<com.android.launcher3.allapps.e.b> fastScrollerSections = appsList.jI();
        // Keeps the last section whose HK is at or below the percentage. For example, with HK
        // values 0, 0.3 and 0.6 and a percentage of 0.45, the 0.3 section wins and the loop breaks
        // at 0.6.
        com.android.launcher3.allapps.e.b section = fastScrollerSections.get(0);
        for (int i = 1; i < fastScrollerSections.size(); i++) {
            com.android.launcher3.allapps.e.b nextSection = fastScrollerSections.get(i);
            if (nextSection.HK > sectionPercentage) {
                break;
            }
            section = nextSection;
        }
        // Scroll to that position
        int currentScrollY = getCurrentScrollY();
        int availableScrollHeight = getAvailableScrollHeight();
        scrollPositionHelper.scrollToSection(currentScrollY, availableScrollHeight, section);
    }

    public void onSectionsChanged(SectionedAppAdapter adapter) {
        // View types 2 and 4 share one row height; the cache is not cleared here.
        int rowHeight = Launcher.P(getContext()).cv().nt;
        sectionRowHeights.put(2, rowHeight);
        sectionRowHeights.put(4, rowHeight);
    }

    /**
     * 获取分类滚动的高度
     */
    public int getCurrentScrollY() {
        // Any of these guards returns -1 instead of a scroll position.
        if (appsList.jJ().isEmpty() || numAppsPerRow == 0 || getChildCount() == 0) {
            // Return -1 to disable the fast scroller
            return -1;
        }
        // Find the child view that is closest to the top of the list
        View v = getChildAt(0);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.getPosition(v);
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        // Given the position, add the amount that the row is offset by
        int sectionIndex = appsList.getSection(position).HJ.position;
        // Cached offset of the top child's item minus its decorated top. For example, an offset of
        // 300 with the child at -40 gives 340, plus the top padding.
        return getPaddingTop() + getSectionScrollOffset(sectionIndex, layoutManager.getDecoratedTop(v));
    }

    /**
     * Returns the offset of the item at the given index to the start of the View.
     */
    public int getSectionScrollOffset(int index, int row) {
        List<com.android.launcher3.allapps.e.a> sections = appsList.jJ();
        com.android.launcher3.allapps.e.a section = null;
        // index can equal the list size, as in getAvailableScrollHeight(); section is then null,
        // so the loop sums every item without breaking early.
        if (index < sections.size()) {
            section = sections.get(index);
        }
        // The cache holds the offset for the index alone, and row is subtracted only after the
        // lookup.
        int result = sectionOffsetCache.get(index, -1);
        if (result < 0) {
            result = 0;
            for (int i = 0; i < index; i++) {
                com.android.launcher3.allapps.e.a s = sections.get(i);
                if (AllAppsGridAdapter.az(s.HD)) {
                    // If this item is in the same section as our target section, then it must be
                    // in a different row. When the first item in a row matches, we have found our
                    // target row. So we bail here to avoid adding its height to offset.
                    if (section != null && section.HD == s.HD && section.HF == s.HF) {
                        break;
                    }
                    // Among items that pass the az check, only those with HG equal to 0 add their
                    // type's height; the rest add 0.
                    result += s.HG == 0 ? sectionRowHeights.get(s.HD, 0) : 0;
                } else {
                    result += sectionRowHeights.get(s.HD, 0);
                }
            }
            sectionOffsetCache.put(index, result);
        }
        return result - row;
    }

    /**
     * 获取可滚动高度
     */
    protected int getAvailableScrollHeight() {
        // Total content height plus padding, minus the view height; the result is negative when
        // everything fits on screen.
        return getPaddingTop() + getSectionScrollOffset(appsList.jJ().size(), 0)
                - getHeight() + getPaddingBottom();
    }

    public void setNumAppsPerRow(k dp, int numAppsPerRow) {
        // The dp argument is not read; only a changed count is stored.
        if (this.numAppsPerRow == numAppsPerRow) {
            return;
        }
        this.numAppsPerRow = numAppsPerRow;
    }

    // 滚动到顶部
    public void scrollToTop() {
        scrollToPosition(0);
    }

    // 重置
    public void resetScroll() {
        scrollToTop();
    }

    @Override
    public List<String> getSubLetters(String letter) {
        return null;
    }

    public void setOnScrollEventListener(OnScrollEventListener listener) {
        scrollEventListener = listener;
    }

    /**
     * Optional; both callbacks are null-checked before use.
     */
    public interface OnScrollEventListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onSlide(boolean slide, float percent);
    }

}
