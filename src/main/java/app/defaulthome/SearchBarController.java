/*
 * Drives the all-apps search bar. Text changes run app searches through an algorithm bound to the
 * app list, and results go to the list, the adapter and the recycler view. The bar also switches
 * between numeric modes: each apply method sets icons, hint, background and touch blocking, and
 * the right icon confirms the current mode through a callback. initialize must run before
 * bindAppList, which needs the context it sets, and both must run before any text or mode change.
 * Some mode changes are requested by posting codes on the event bus, and the batch add hint
 * listens there for count updates.
 */
package app.defaulthome;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;
import com.android.launcher3.R;
import com.android.launcher3.Utilities;
import com.android.launcher3.allapps.search.AllAppsSearchBarController;
import com.android.launcher3.allapps.search.DefaultAppSearchAlgorithm;
import com.android.launcher3.allapps.search.SearchAlgorithm;
import com.android.launcher3.discovery.AppDiscoveryItem;
import com.android.launcher3.discovery.AppDiscoveryUpdateState;
import com.android.launcher3.util.ComponentKey;
import com.android.launcher3.util.SearchIntentHelper;
import com.obvinor.common.utils.eventbus.EventThread;
import com.obvinor.common.utils.eventbus.RxEventBus;
import com.obvinor.common.utils.eventbus.Subscribe;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.customization.allapps.ObvinorAllAppRecyclerView;
import com.obvinor.mimikkoui.launcher3.customization.allapps.ObvinorSearchBar;
import com.obvinor.mimikkoui.launcher3.customization.allapps.SectionedAppAdapter;
import com.obvinor.mimikkoui.launcher3.customization.allapps.SectionedAppsList;

import java.util.ArrayList;

public class SearchBarController implements TextWatcher, TextView.OnEditorActionListener,
    ExtendedEditText.OnBackKeyListener, AllAppsSearchBarController.Callbacks {

  private View rootView;
  private ExtendedEditText searchBox;

  /**
   * Holds the current mode, one of the values 1, 2, 4, 8 and 16 listed in setSearchBarMode.
   */
  private int searchBarMode;

  private ImageView leftIcon;
  private ImageView rightIcon;

  private ObvinorSearchBar.SearchBarCallback searchBarCallback;

  private ImageView batchAddIcon;

  /**
   * Last text seen by afterTextChanged; reset sets it to null, which refreshSearch treats as no
   * query.
   */
  private String mQuery;
  private CustomLauncherInterface launcherHost;
  private Context mContext;
  private SearchAlgorithm searchAlgorithm;
  private SectionedAppAdapter allAppsAdapter;
  private SectionedAppsList appsList;
  private InputMethodManager inputMethodManager;
  private ObvinorAllAppRecyclerView allAppsRecyclerView;
  private String normalHint;
  private String batchAddHint;
  private String hideAppsHint;
  private String createFolderHint;
  private String createFolderInputHint;
  private Drawable searchBoxBackground;

  private Drawable batchAddDrawable;
  private Drawable createFolderDrawable;
  private Drawable batchAddAppDrawable;
  private Drawable confirmDrawable;
  private Drawable searchDrawable;
  private Drawable hideAppsDrawable;
  private Drawable batchAddIconDrawable;

  public SearchBarController(View root) {
    rootView = root;
  }

  public void initialize() {
    leftIcon = rootView.findViewById(R.id.left_icon);
    rightIcon = rootView.findViewById(R.id.right_icon);
    batchAddIcon = rootView.findViewById(R.id.batch_add_icon);
    batchAddIcon.setOnClickListener(this::onBatchAddClicked);
    rightIcon.setOnClickListener(this::onRightIconClicked);

    searchBox = rootView.findViewById(R.id.obvinor_search_box);
    searchBox.addTextChangedListener(this);
    searchBox.setOnEditorActionListener(this);
    searchBox.setOnBackKeyListener(this);

    // The launcher activity must implement CustomLauncherInterface, or this cast throws.
    launcherHost = (CustomLauncherInterface) Launcher.getLauncher(rootView.getContext());
    mContext = launcherHost.getActivity().getApplication();
    inputMethodManager = (InputMethodManager) searchBox.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
  }

  private void onBatchAddClicked(View view) {
    int freeSpot = ShortcutInserter.getInstance().findFreeSpot();
    // Zero or fewer free spots shows a toast and leaves the mode unchanged.
    if (freeSpot <= 0) {
      ToastUtils.show(launcherHost.getActivity(),
          launcherHost.getActivity().getString(R.string.obvinor_batch_add_no_space_hint));
      return;
    }
    // Only the field changes here; this method calls no apply method.
    searchBarMode = 16;
    // Requests a search bar mode change
    RxEventBus.getInstance().postWithCode(196625, 16);
  }

  private void onRightIconClicked(View view) {
    // Without a callback, the right icon does nothing in any mode.
    if (searchBarCallback == null) {
      return;
    }
    switch (searchBarMode) {
      // Mode 1 posts the value 4 on the same event code that batch add uses; modes 4, 8 and 16
      // confirm through the callback, and other modes do nothing.
      case 1:
        RxEventBus.getInstance().postWithCode(196625, 4);
        break;
      case 4:
        searchBarCallback.onBatchAddConfirmed();
        break;
      case 8:
        searchBarCallback.onHideAppsConfirmed();
        break;
      case 16:
        searchBarCallback.onCreateFolderConfirmed();
        break;
    }
  }

  public void bindAppList(SectionedAppsList appList, ObvinorAllAppRecyclerView recyclerView) {
    allAppsRecyclerView = recyclerView;
    appsList = appList;
    // The recycler view's adapter must be a SectionedAppAdapter, or this cast throws.
    allAppsAdapter = (SectionedAppAdapter) recyclerView.getAdapter();
    searchAlgorithm = new DefaultAppSearchAlgorithm(appsList);
    // mContext is set in initialize, so that method must run first.
    Resources res = mContext.getResources();
    normalHint = res.getString(R.string.obvinor_search_bar_normal_hint);
    batchAddHint = res.getString(R.string.obvinor_search_bar_batch_add_apps_hint);
    createFolderHint = res.getString(R.string.obvinor_search_bar_add_folder);
    hideAppsHint = res.getString(R.string.obvinor_search_bar_hide_apps_hint);
    createFolderInputHint = res.getString(R.string.obvinor_search_bar_add_folder_hint);
    searchBoxBackground = res.getDrawable(R.drawable.obvinor_search_box_bg);

    batchAddDrawable = DrawableUtils.getDrawable(mContext, R.drawable.ic_line_all_apps_batch_add);
    createFolderDrawable = DrawableUtils.getDrawable(mContext,
        R.drawable.ic_line_all_apps_create_folder);
    batchAddAppDrawable = DrawableUtils.getDrawable(mContext, R.drawable.ic_app_list_batch_add);
    confirmDrawable = DrawableUtils.getDrawable(mContext, R.drawable.ic_line_all_apps_confrim);
    searchDrawable = DrawableUtils.getDrawable(mContext, R.drawable.ic_line_all_apps_search);
    batchAddIconDrawable = DrawableUtils.getDrawable(mContext,
        R.drawable.ic_search_bar_batch_add_icon);
    hideAppsDrawable = DrawableUtils.getDrawable(mContext, R.drawable.ic_line_all_apps_hide);
  }

  @Override
  public void afterTextChanged(Editable s) {
    mQuery = s.toString();
    // In create folder mode the text is a folder title, so no search runs.
    if (searchBarMode == 16) {
      return;
    }
    if (mQuery.isEmpty()) {
      // Empty text calls cancel(true) and clears the results; other text calls cancel(false) and
      // then starts a new search with this object as the callback for onSearchResult.
      searchAlgorithm.cancel(true);
      clearSearchResult();
    } else {
      searchAlgorithm.cancel(false);
      searchAlgorithm.doSearch(mQuery, this);
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only the search action with non-empty text is handled; the search intent goes to the host's
    // a method, and its result is returned.
    if (actionId != EditorInfo.IME_ACTION_SEARCH) {
      return false;
    }
    String query = v.getText().toString();
    if (query.isEmpty()) {
      return false;
    }
    return launcherHost.a(v,
        SearchIntentHelper.getSearchIntent(launcherHost.getActivity(), query), null);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public boolean onBackKey() {
    final String query = Utilities.trim(searchBox.getEditableText().toString());
    // Back on an empty trimmed box resets the bar and consumes the key; with text present it
    // returns false and leaves the key unconsumed.
    if (query.isEmpty()) {
      reset();
      return true;
    }
    return false;
  }

  @Override
  public void clearSearchResult() {
    // The scroll is reset only when setFilteredApps reports a change; the adapter then goes to
    // mode 1, against mode 2 in onSearchResult.
    if (appsList.setFilteredApps(null)) {
      allAppsRecyclerView.resetScroll();
    }
    allAppsAdapter.setMode(1);
  }

  @Override
  public void onSearchResult(String query, ArrayList<ComponentKey> items) {
    // A null result list is ignored and the previous display stays.
    if (items != null) {
      appsList.setFilteredApps(items);
      allAppsAdapter.setMode(2);
      allAppsRecyclerView.resetScroll();
      allAppsAdapter.updateSearchResults(query);
    }
  }

  @Override
  public void onAppDiscoverySearchUpdate(@Nullable AppDiscoveryItem appInfo,
      @NonNull AppDiscoveryUpdateState discoveryState) {
  }

  public void registerEventBus() {
    // Registration is needed for onBatchAddCountChanged to receive events; pair it with
    // unregisterEventBus.
    RxEventBus.getInstance().register(this);
  }

  public void unregisterEventBus() {
    RxEventBus.getInstance().unregister(this);
  }

  protected void hideKeyboard() {
    inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0 /* flags */);
  }

  protected void moveFocusDown() {
    // Moves focus to the next view below the box, if there is one.
    View next = searchBox.focusSearch(View.FOCUS_DOWN);
    if (next != null) {
      next.requestFocus();
    }
  }

  protected void applyNormalMode() {
    leftIcon.setBackground(searchDrawable);
    batchAddIcon.setBackground(batchAddIconDrawable);
    batchAddIcon.setVisibility(View.VISIBLE);
    setTouchBlocked(false);
    searchBox.setBackground(searchBoxBackground);
    searchBox.setHint(normalHint);
    searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    // Clearing the text fires afterTextChanged with an empty query, which clears the results
    // unless the mode is 16 by then.
    searchBox.setText(null);
    rightIcon.setBackground(batchAddAppDrawable);
    hideKeyboard();
  }

  protected void applySearchMode() {
    setTouchBlocked(false);
  }

  protected void applyBatchAddMode() {
    leftIcon.setBackground(batchAddDrawable);
    batchAddIcon.setBackground(batchAddIconDrawable);
    // INVISIBLE keeps the icon's space in the layout, unlike GONE.
    batchAddIcon.setVisibility(View.INVISIBLE);
    // Batch add and hide apps modes block touch on the box; normal, search and create folder modes
    // unblock it.
    setTouchBlocked(true);
    searchBox.setBackground(null);
    searchBox.setHint(getBatchAddHint());
    rightIcon.setBackground(confirmDrawable);
  }

  protected void applyHideAppsMode() {
    leftIcon.setBackground(hideAppsDrawable);
    batchAddIcon.setBackground(batchAddIconDrawable);
    batchAddIcon.setVisibility(View.INVISIBLE);
    setTouchBlocked(true);
    searchBox.setHint(hideAppsHint);
    searchBox.setBackground(null);
    rightIcon.setBackground(confirmDrawable);
  }

  protected void applyCreateFolderMode() {
    leftIcon.setBackground(createFolderDrawable);
    batchAddIcon.setBackground(batchAddIconDrawable);
    batchAddIcon.setVisibility(View.INVISIBLE);
    setTouchBlocked(false);
    // Pre-fills the default folder title; setSearchBarMode has already set mode 16, so
    // afterTextChanged skips searching this text.
    searchBox.setText(createFolderHint);
    searchBox.setHint(createFolderInputHint);
    searchBox.setBackground(searchBoxBackground);
    // DONE replaces SEARCH here, so onEditorAction ignores the action key in this mode.
    searchBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
    rightIcon.setBackground(confirmDrawable);
  }

  /**
   * Decide if the ExtendedEditText should block touch events.
   */
  protected void setTouchBlocked(boolean blocked) {
    searchBox.setNeedBlockTouchEvent(blocked);
  }

  public void reset() {
    // Focus leaves the box, the results clear, and setText("") sets mQuery to an empty string
    // through afterTextChanged, which a later line then replaces with null.
    moveFocusDown();
    clearSearchResult();
    searchBox.setText("");
    mQuery = null;
    hideKeyboard();
  }

  public void refreshSearch() {
    // Does nothing after reset or before any text is entered.
    if (TextUtils.isEmpty(mQuery)) {
      return;
    }
    searchAlgorithm.cancel(false);
    searchAlgorithm.doSearch(mQuery, this);
  }

  /**
   * Each of the four views must have MarginLayoutParams, and all of them get the same top margin.
   */
  public void setTopMargin(int topMargin) {
    ViewGroup.MarginLayoutParams lp;
    lp = (ViewGroup.MarginLayoutParams) leftIcon.getLayoutParams();
    lp.topMargin = topMargin;
    lp = (ViewGroup.MarginLayoutParams) rightIcon.getLayoutParams();
    lp.topMargin = topMargin;
    lp = (ViewGroup.MarginLayoutParams) searchBox.getLayoutParams();
    lp.topMargin = topMargin;
    lp = (ViewGroup.MarginLayoutParams) batchAddIcon.getLayoutParams();
    lp.topMargin = topMargin;
  }

  public void setVisibility(int visibility) {
    searchBox.setVisibility(visibility);
  }

  public void setSearchBarMode(int mode) {
    // The field is set before any apply method runs, so text changes those methods cause see the
    // new mode.
    searchBarMode = mode;
    // 1: normal, 2: search, 4: batch add, 8: hide apps, 16: create folder
    switch (mode) {
      case 1: {
        // Normal mode is restored 200 ms later on the view's queue; values not listed only update
        // the field, so mode 32, for example, changes no views.
        rootView.postDelayed(this::restoreNormalMode, 200);
        break;
      }
      case 2: {
        applySearchMode();
        break;
      }
      case 4: {
        applyBatchAddMode();
        break;
      }
      case 8: {
        applyHideAppsMode();
        break;
      }
      case 16: {
        applyCreateFolderMode();
        break;
      }
    }
  }

  private void restoreNormalMode() {
    applyNormalMode();
  }

  public void setRightIconClickCallback(ObvinorSearchBar.SearchBarCallback callback) {
    this.searchBarCallback = callback;
  }

  public String getNewFolderTitle() {
    String input = searchBox.getText().toString();
    // Empty input returns createFolderHint; otherwise the typed title is returned.
    return TextUtils.isEmpty(input) ? createFolderHint : input;
  }

  public boolean isSearchMode() {
    return searchBarMode == 1;
  }

  /**
   * batchAddHint is used as a format string, with the current free spot count as its argument.
   */
  private String getBatchAddHint() {
    int freeSpot = ShortcutInserter.getInstance().findFreeSpot();
    return String.format(batchAddHint, freeSpot);
  }

  @Subscribe(code = 196627, thread = EventThread.MAIN_THREAD)
  public void onBatchAddCountChanged(int count) {
    // Runs on the main thread and updates the hint only in batch add mode, using the count from
    // the event.
    if (searchBarMode != 4) {
      return;
    }
    searchBox.setHint(String.format(batchAddHint, count));
  }
}
