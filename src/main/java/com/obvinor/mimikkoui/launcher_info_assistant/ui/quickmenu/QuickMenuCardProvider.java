/*
 * Supplies the quick menu cards: two entries, one for skin and one for settings, each built as a
 * model that carries a router path and a new-task flag. The model list is built once and then
 * reused, so later calls return the same list. createCardView inflates the card layout, and
 * bindCardView sets the title, the leading icon and a click listener that navigates to the model's
 * path through MRouter. A span count of 2 makes the adapter give each card half of the grid's
 * columns.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.quickmenu;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvinor.mimikkoui.launcher_info_assistent.providers.BaseServiceCardProvider;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.CardHolder;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.CardProviderInfo;

import app.defaulthome.DrawableUtils;
import app.defaulthome.LogUtil;
import app.defaulthome.MRouter;
import app.defaulthome.R;

import java.util.ArrayList;
import java.util.List;

public class QuickMenuCardProvider extends BaseServiceCardProvider {
    private static final String TAG = "QuickMenuCardProvider";

    /**
     * These are the subType values of the two cards. Together with type 2 they form the saved keys
     * "2-1" and "2-2", and findCardPosition looks cards up by them.
     */
    public static final int TYPE_SKIN = 1;
    public static final int TYPE_SETTINGS = 2;

    private List<CardProviderInfo> cardModels;

    @Override
    public int getType() {
        // This must equal the type of every model returned by getCardModels, or
        // ServiceCardManager.getAllCardModels throws IllegalStateException. It is also the type
        // that ServiceCardAdapter.findCardPosition searches for.
        return 2;
    }

    @Override
    public int getSpanCount() {
        // The adapter divides the grid column count by this value. With a 2-column grid each card
        // gets 2 / 2 = 1 column.
        return 2;
    }

    @Override
    public List<CardProviderInfo> getCardModels(Context context) {
        // The list is built lazily on the first call, and the context passed then is the only one
        // used. Later calls return the same list instance.
        if (cardModels == null) {
            cardModels = new ArrayList<>();

            cardModels.add(createCardModel(context,
                    TYPE_SKIN,
                    R.drawable.ic_card_entry_schedule,
                    R.string.service_card_quick_menu_skin,
                    R.string.service_card_quick_menu_skin_desc,
                    "/user/skin/seleted",
                    false));

            cardModels.add(createCardModel(context,
                    TYPE_SETTINGS,
                    R.drawable.ic_card_entry_game_news,
                    R.string.service_card_quick_menu_settings,
                    R.string.service_card_quick_menu_settings_desc,
                    "/launcher_settings/main",
                    false));
        }
        return cardModels;
    }

    private CardProviderInfo createCardModel(@NonNull Context context, int type, @DrawableRes int iconRes,
                                           @StringRes int titleRes, @StringRes int descRes,
                                           String path, boolean newTask) {
        String title = context.getString(titleRes);
        // The full title puts the quick menu title before the card title with " - " between them,
        // for example "<menu title> - <card title>".
        String fullTitle = context.getString(R.string.service_card_quick_menu_title) + " - " + title;
        return new QuickMenuCardModel(getType(),
                type,
                iconRes,
                title,
                fullTitle,
                context.getString(descRes),
                path,
                newTask);
    }


    @Override
    public CardHolder createCardView(Context context, ViewGroup parent) {
        // The view is inflated with attachToRoot false because the RecyclerView attaches it
        // itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_service_card_quick_menu, parent, false);
        LogUtil.debug(TAG, "createCardView: ");
        return new QuickMenuViewHolder(v);
    }

    @Override
    public void bindCardView(CardHolder holder, CardProviderInfo model) {
        LogUtil.debug(TAG, "bindCardView: title=" + model.title);
        Context context = holder.itemView.getContext();
        // The casts require that the holder came from createCardView and the model from
        // getCardModels; any other holder or model throws ClassCastException.
        QuickMenuViewHolder h = (QuickMenuViewHolder) holder;
        h.titleView.setText(model.title);
        // The icon is drawn on the start side of the title text.
        h.titleView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, model.iconRes), null, null, null);
        QuickMenuCardModel cardModel = (QuickMenuCardModel) model;
        // The listener is replaced on every bind, so a recycled view opens the path of the model
        // it now shows.
        holder.itemView.setOnClickListener(v -> openCardPath(cardModel, context, v));
    }


    private static void openCardPath(QuickMenuCardModel cardModel, Context context, View v) {
        // When newTask is true the target starts in a fresh task and any existing task is cleared;
        // otherwise -1 is passed as the flags value.
        int flags = cardModel.newTask ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : -1;
        MRouter.getInstance()
                .build(cardModel.path)
                .flags(flags)
                .withTransition(R.anim.activity_open_enter,R.anim.activity_open_exit)
                .navigate(context);
    }

    @Override
    public boolean needsUpdate(CardProviderInfo model) {
        // These models are fixed after creation, so they never ask for a rebind.
        return false;
    }

    static class QuickMenuViewHolder extends CardHolder {
        private TextView titleView;

        public QuickMenuViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.icon_title);
        }
    }

    /**
     * This adds the navigation target and the new-task choice to the shared card fields.
     */
    static class QuickMenuCardModel extends CardProviderInfo {
        public final String path;
        public final boolean newTask;

        public QuickMenuCardModel(int type, int subType,
                                  int iconRes, String title, String fullTitle, String desc,
                                  String path, boolean newTask) {
            super(type, subType, iconRes, title, fullTitle, desc);
            this.path = path;
            this.newTask = newTask;
        }
    }
}
