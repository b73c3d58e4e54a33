/*
 * Registers the user card with the service card framework. It describes the card once, inflates
 * card_user as the card's view and reports a single span. Binding only writes a log entry, so the
 * card's content does not depend on the info passed in.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.usercard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.defaulthome.LogUtil;
import app.defaulthome.R;

import com.obvinor.mimikkoui.launcher_info_assistent.providers.BaseServiceCardProvider;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.CardProviderInfo;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.CardHolder;

import java.util.ArrayList;
import java.util.List;

public class UserCardProviderImpl extends BaseServiceCardProvider {
    private static final String TAG = "UserCardProviderImpl";

    private List<CardProviderInfo> cards;

    @Override
    public List<CardProviderInfo> getCardModels(Context context) {
        // Built on the first call and cached, so the title and description strings come from the
        // context of that call and later calls return the same list.
        if (cards == null) {
            CardProviderInfo localCardInfo = new CardProviderInfo(getType(), R.drawable.ic_service_card_obvinor_40dp, context.getString(R.string.service_card_user_card_title), context.getString(R.string.service_card_user_card_desc));
            cards = new ArrayList<>(1);
            cards.add(localCardInfo);
        }
        return cards;
    }

    @Override
    public int getType() {
        // Type 0 also goes into the card info built above, which ties that entry to this provider.
        return 0;
    }

    @Override
    public boolean isMainPanel(CardProviderInfo cardProviderInfo) {
        // Every card info from this provider is reported as belonging to the main panel.
        return true;
    }

    @Override
    public CardHolder createCardView(Context context, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The parent is used only for layout parameters; the view is not attached to it here.
        View view = layoutInflater.inflate(R.layout.card_user, parent, false);
        LogUtil.debug(TAG, "createCardView: ");
        return new CardHolder(view);
    }

    @Override
    public void bindCardView(CardHolder cardHolder, CardProviderInfo cardProviderInfo) {
        LogUtil.debug(TAG, "bindCardView: title=" + cardProviderInfo.title);
    }

    @Override
    public int getSpanCount() {
        return 1;
    }
}
