package com.obvinor.mimikkoui.launcher_info_assistent.providers;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * A plugin that offers service cards of one type to the service page: it lists its cards, makes
 * and binds their views, and hears when the page scrolls in or is destroyed.
 */
public interface IServiceCardProvider {

    int getType();

    /** How many of this provider's cards fit in one row; 1 takes the whole row. */
    int getSpanCount();

    /**
     * Cards are told apart by type and subType alone, so two cards returned here with the same
     * subType count as one.
     */
    List<CardProviderInfo> getCardModels(Context context);

    CardHolder createCardView(Context context, ViewGroup parent);

    void bindCardView(CardHolder holder, CardProviderInfo model);

    /** A main-panel card stays on the page: the card editor offers no removal for it. */
    boolean isMainPanel(CardProviderInfo model);

    boolean needsUpdate(CardProviderInfo model);

    void scrollInAction();

    void dispatchDestroy();
}
