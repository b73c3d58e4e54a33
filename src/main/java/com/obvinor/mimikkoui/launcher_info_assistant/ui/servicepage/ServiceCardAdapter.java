/*
 * Runs the service page grid. It takes the displayed cards from ServiceCardManager, reorders them
 * so that narrow cards fill gaps in a row, and passes view creation and binding to the provider
 * registered for each card's type. One extra custom card always sits last and opens the card edit
 * page. The adapter also builds the GridLayoutManager, whose span lookup matches the card widths,
 * and an item decoration for the gaps. Callers set the layout manager, the decoration and the
 * adapter, and then call updateModels.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.servicepage;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.mimikkoui.launcher_info_assistent.providers.CardHolder;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.CardProviderInfo;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.IServiceCardProvider;

import app.defaulthome.ViewUtils;
import app.defaulthome.ListUtils;
import app.defaulthome.LogUtil;
import app.defaulthome.MRouter;
import app.defaulthome.R;
import app.defaulthome.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceCardAdapter extends RecyclerView.Adapter<ServiceCardAdapter.ServiceCardViewHolder> {
    private static final String TAG = "ServiceCardAdapter";
    public static final boolean DEBUG_ENABLED = false;

    /**
     * This is the reordered copy of the manager's list. It is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<CardProviderInfo> cardModels = new ArrayList<>();
    private ServiceCardManager cardManager;
    private int mSpanCount;
    private Context mContext;

    private int verticalGap;
    private int horizontalGap;

    /**
     * This view type is returned for the position just past the models, which is the trailing edit
     * card.
     */
    public static final int TYPE_CUSTOM = -2;

    public ServiceCardAdapter(@NonNull Context context) {
        mContext = context;
        cardManager = ServiceCardManager.getInstance(mContext);
        // The column count is the largest span count of any provider, and the adapter reads it
        // once here.
        mSpanCount = cardManager.getSpanCount();
        // Both gaps are converted from dp to pixels once and then used for every item.
        verticalGap = ViewUtils.dpToPx(mContext, 8.0F);
        horizontalGap = ViewUtils.dpToPx(mContext, 6.0F);
    }

    /**
     * 卡片的宽度(span)不同,需要用后面能放下的卡片填补当前行的空位
     * 不填补的话布局将不正确
     */
    public void updateModels() {
        // Worked example with 2 columns and cards A(2), B(1), C(2), D(1): A fills the row; B
        // leaves offset 1; C does not fit in 2 + 1, so D is pulled forward to finish the row, then
        // C is placed and the offset is reset. When D comes up later it is skipped. The result is
        // A, B, D, C.
        List<CardProviderInfo> models = cardManager.getCardModels();
        List<CardProviderInfo> newModels = new ArrayList<>(models.size());
        CardProviderInfo filledModel = null;
        int spanOffset = 0;
        final int total = models.size();
        for (int i = 0; i < total; i++) {
            CardProviderInfo model = models.get(i);
            // This skips the card that was already pulled forward, matched with equals. Only one
            // pulled card can be pending at a time.
            if (filledModel != null && filledModel.equals(model)) {
                LogUtil.debug(TAG, "updateModels: skip filled Model=" + filledModel);
                filledModel = null;
                continue;
            }
            int spanCount = getCardSpan(model);
            int offsetIndex = spanCount + spanOffset;
            // The card does not fit in the columns left in the current row.
            if (offsetIndex > mSpanCount) {
                for (int j = i + 1; j < total; j++) {
                    CardProviderInfo outSpanModel = models.get(j);
                    // The first later card that fits in the remaining columns fills the row; if
                    // none fits, the gap stays.
                    if (getCardSpan(outSpanModel) + spanOffset <= mSpanCount) {
                        newModels.add(outSpanModel);
                        filledModel = outSpanModel;
                        break;
                    }
                }
                newModels.add(model);
                // After the filler, the current card starts a new row. It is not added to the
                // offset, so its own width does not count toward the next row.
                spanOffset = 0;
            } else {
                newModels.add(model);
                // An exactly full row wraps the offset back to 0.
                spanOffset = offsetIndex >= mSpanCount ? 0 : offsetIndex;
            }
        }
        // The list is only replaced and redrawn when the new order differs, which avoids a full
        // rebind on every resume.
        if (!ListUtils.isSame(cardModels, newModels)) {
            LogUtil.debug(TAG, "updateModels mCardModels");
            cardModels.clear();
            cardModels.addAll(newModels);
            notifyDataSetChanged();
        } else {
            LogUtil.debug(TAG, "updateModels same list, not need update");
        }
    }

    public ServiceCardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {

        // Any type other than TYPE_CUSTOM must have a registered provider, or getProvider throws
        // NullPointerException.
        if (viewType != TYPE_CUSTOM) {
            IServiceCardProvider provider = getProvider(viewType);
            CardHolder holder = provider.createCardView(parent.getContext(), parent);
            return new ServiceCardViewHolder(holder);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_card_custom, parent, false);
            // Only the custom card gets a click handler here; provider cards set their own
            // handlers in bindCardView.
            view.setOnClickListener(this::onCustomCardClick);
            return new ServiceCardViewHolder(view);
        }
    }

    private void onCustomCardClick(View v) {
        openCustomPage();
    }

    private void openCustomPage() {
        LogUtil.debug(TAG, "goCustomPage: ");
        MRouter.getInstance()
                .build("/serviceCard/edit")
                .navigate(mContext);
    }

    private IServiceCardProvider getProvider(int viewType) {
        return cardManager.getProvider(viewType);
    }

    public void bindCard(ServiceCardViewHolder holder, int position) {
        // The position equal to the list size is the custom card, whose holder has no cardHolder,
        // so it is not bound.
        if (position < cardModels.size()) {
            CardProviderInfo model = cardModels.get(position);
            getProvider(model.type).bindCardView(holder.cardHolder, model);
        }
    }

    @Nullable
    public CardProviderInfo getCardModel(int position) {
        if (position >= cardModels.size()) {
            return null;
        }
        return cardModels.get(position);
    }

    /**
     * 根据subType查找类型为2的卡片所在位置, 找不到时返回-1
     */
    public int findCardPosition(int subType) {
        if (cardModels == null || cardModels.size() == 0) {
            return -1;
        }
        for (int i = 0; i < cardModels.size(); i++) {
            CardProviderInfo cardModel = cardModels.get(i);
            if (cardModel.type == 2 && cardModel.subType == subType) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position from the list size onward reports the custom type; getItemCount makes
        // that exactly one position.
        if (position >= cardModels.size()) {
            return ServiceCardAdapter.TYPE_CUSTOM;
        }
        CardProviderInfo cardModel = cardModels.get(position);
        return cardModel.type;
    }

    @Override
    public ServiceCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ServiceCardViewHolder holder, int position) {
        bindCard(holder, position);
    }

    @Override
    public int getItemCount() {
        // One more than the models: the last position is the custom (edit) card.
        return cardModels.size() + 1;
    }

    private int getCardSpan(@NonNull CardProviderInfo cardModel) {
        IServiceCardProvider provider = getProvider(cardModel.type);
        int providerSpanCount = provider.getSpanCount();
        // Example with 2 columns: a provider span of 2 gives 2 / 2 = 1 column, and a span of 1
        // gives 2 columns. A span of 0 or less gives the full row.
        return providerSpanCount <= 0 ? mSpanCount : mSpanCount / providerSpanCount;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, mSpanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                CardProviderInfo model = getCardModel(position);
                if (model == null) {
                    // The custom card has no model, so it takes a full row.
                    return mSpanCount;
                }
                return getCardSpan(model);
            }
        });
        return layoutManager;
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        final int spanCount = mSpanCount;
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildLayoutPosition(view);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp instanceof GridLayoutManager.LayoutParams) {
                    GridLayoutManager.LayoutParams gridLp = (GridLayoutManager.LayoutParams) lp;
                    // The first item gets no top gap, and every other item gets verticalGap above
                    // it.
                    outRect.top = pos == 0 ? 0 : verticalGap;
                    // Full-width items, and all items in a one-column grid, get no side gap.
                    if (gridLp.getSpanSize() >= spanCount || spanCount <= 1) {
                        return;
                    }
                    int spanIndex = gridLp.getSpanIndex() % spanCount;
                    // This splits the gap between neighbours. For example, with a gap of 18 px and
                    // 2 columns, each side gets 18 * 1 / 2 = 9 px, so the two facing sides add up
                    // to 18 px. The division is on integers and rounds down.
                    int realHorizontalGap = horizontalGap * (spanCount - 1) / spanCount;

                    // The first column is inset only on the right and the last column only on the
                    // left; middle columns are inset on both sides.
                    if (spanIndex == 0) {
                        outRect.right = realHorizontalGap;
                    } else if ((spanIndex == spanCount - 1)) {
                        outRect.left = realHorizontalGap;
                    } else {
                        outRect.left = realHorizontalGap;
                        outRect.right = realHorizontalGap;
                    }
                }
            }
        };
    }

    /**
     * Card Holder
     */
    public static class ServiceCardViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is set only by the CardHolder constructor and stays null for the custom card's
         * holder.
         */
        CardHolder cardHolder;

        public ServiceCardViewHolder(CardHolder cardHolder) {
            super(cardHolder.itemView);
            this.cardHolder = cardHolder;
        }

        public ServiceCardViewHolder(View itemView) {
            super(itemView);
        }
    }

}
