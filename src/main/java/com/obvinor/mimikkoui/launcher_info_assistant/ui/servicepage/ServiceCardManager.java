/*
 * Holds one process-wide registry of service card providers, found through ServiceLocator and
 * keyed by their type. From it, the class builds a catalogue of every card model, created lazily
 * and sorted by type, and the list of cards shown, which is restored from SharedPreferences as
 * comma-separated "type-subType" entries. updateCardModels saves a new selection and raises
 * cardsChanged, which the page reads and clears on resume. The class also passes scroll-in and
 * destroy events on to every provider.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.servicepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obvinor.mimikkoui.launcher_info_assistent.providers.CardProviderInfo;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.IServiceCardProvider;

import app.defaulthome.ListUtils;
import app.defaulthome.LogUtil;
import app.defaulthome.ServiceLocator;
import app.defaulthome.SharedPrefsUtils;
import app.defaulthome.TraceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ServiceCardManager {

    private static final String TAG = "ServiceCardManager";

    public static final String PREF_KEY_CARDS = "sp_key_service_cards";
    /**
     * This default applies only when nothing has been saved. The spaces after the commas are
     * allowed because parse trims each part.
     */
    public static final String DEFAULT_CARDS = "0-0, 1-0, 2-0, 2-1, 2-2, 2-3";

    /**
     * Only the application context is stored in the instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ServiceCardManager instance;


    /**
     * If two providers report the same type, the one put later replaces the earlier one.
     */
    private final SparseArray<IServiceCardProvider> providers = new SparseArray<>();
    /**
     * This is the catalogue of every card model that any provider offers, built once.
     */
    private final List<CardProviderInfo> allCardModels = new ArrayList<>();
    /**
     * This holds the cards actually shown, in display order.
     */
    private final List<CardProviderInfo> cardModels = new ArrayList<>();

    private Context mContext;
    private int mSpanCount;

    /**
     * 表示卡片列表发生变化
     */
    private boolean cardsChanged;

    private ServiceCardManager(@NonNull Context context) {
        TraceUtil.begin("ServiceCardManager#init");
        // The application context is kept so that the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();

        List<IServiceCardProvider> providers2 = ServiceLocator.getServices(IServiceCardProvider.class);
        // The column count starts at 1 and grows to the largest span count of any provider.
        mSpanCount = 1;
        for (IServiceCardProvider provider : providers2) {
            LogUtil.debug(TAG, "load provider=" + provider);
            providers.put(provider.getType(), provider);
            if (provider.getSpanCount() > mSpanCount) {
                mSpanCount = provider.getSpanCount();
            }
        }
        TraceUtil.end("ServiceCardManager#init");
    }

    /**
     * Double-checked locking on the volatile field builds the instance once. Only the context from
     * the first call is used.
     */
    public static ServiceCardManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (ServiceCardManager.class) {
                if (instance == null) {
                    instance = new ServiceCardManager(context);
                }
            }
        }
        return instance;
    }

    public void refreshModels() {
        cardModels.clear();
        // With nothing saved the default cards are loaded; a saved empty list ("") shows none.
        List<ServiceCardType> cardTypes = loadCardTypes();
        for (ServiceCardType cardType : cardTypes) {
            CardProviderInfo model = findCardModel(cardType);
            if (model != null) {
                cardModels.add(model);
            } else {
                LogUtil.error(TAG, "refreshModels: error cardType = " + cardType);
            }
        }
    }

    @Nullable
    private CardProviderInfo findCardModel(ServiceCardType cardType) {
        // The catalogue is loaded before the search, and the first model matching both type and
        // subType is returned.
        getAllCardModels();
        for (CardProviderInfo model : allCardModels) {
            if (model.type == cardType.type && model.subType == cardType.subType) {
                return model;
            }
        }
        return null;
    }

    private SharedPreferences getPreferences() {
        return SharedPrefsUtils.getMainPrefs(mContext);
    }

    @NonNull
    private List<ServiceCardType> loadCardTypes() {
        String cardsText = getPreferences().getString(PREF_KEY_CARDS, DEFAULT_CARDS);
        if (TextUtils.isEmpty(cardsText)) {
            return Collections.emptyList();
        }
        // The text is split on commas. An entry that is empty or does not have exactly two parts
        // is dropped; a part that is not a number makes parse throw NumberFormatException.
        String[] arrays = cardsText.split(ServiceCardType.listSeparator);
        List<ServiceCardType> cardTypes = new ArrayList<>(arrays.length);
        for (String text : arrays) {
            ServiceCardType cardType = ServiceCardType.parse(text);
            if (cardType != null) {
                cardTypes.add(cardType);
            }
        }
        return cardTypes;
    }

    private void saveCardTypes(@NonNull List<ServiceCardType> cardTypes) {
        List<String> typeTextList = new ArrayList<>();
        for (ServiceCardType cardType : cardTypes) {
            typeTextList.add(cardType.serialize());
        }
        // The entries are joined with a bare comma, so the types 2-1 and 2-2 are saved as
        // "2-1,2-2". apply writes the value in the background.
        getPreferences().edit()
                .putString(PREF_KEY_CARDS, TextUtils.join(ServiceCardType.listSeparator, typeTextList))
                .apply();
    }

    public void updateCardModels(@NonNull List<CardProviderInfo> models) {
        // An unchanged list is neither saved nor flagged.
        if (ListUtils.isSame(models, cardModels)) {
            LogUtil.debug(TAG, "updateCardModels: same card models");
            return;
        }
        List<ServiceCardType> cardTypes = new ArrayList<>(models.size());
        for (CardProviderInfo model : models) {
            cardTypes.add(new ServiceCardType(model));
        }
        // ServicePageImpl.onResume reads this flag to decide whether to reload the adapter.
        cardsChanged = true;
        cardModels.clear();
        // The elements are copied into this manager's own list; the caller's list is not kept.
        cardModels.addAll(models);
        saveCardTypes(cardTypes);
    }

    public IServiceCardProvider getProvider(int viewType) {
        IServiceCardProvider provider = providers.get(viewType);
        //noinspection ConstantConditions
        if (provider == null) {
            // An unknown type fails at once. Every card type that is shown therefore needs a
            // registered provider.
            throw new NullPointerException("ICardProvider is null , type=" + viewType);
        }
        return provider;
    }

    /**
     * 最终显示的卡片
     */
    public List<CardProviderInfo> getCardModels() {
        // An empty list triggers a reload on every call, so a saved empty selection reads the
        // preferences again each time.
        if (cardModels.isEmpty()) {
            refreshModels();
        }
        return cardModels;
    }

    /**
     * 所有卡片
     */
    public List<CardProviderInfo> getAllCardModels() {
        // The catalogue is built on the first call that finds it empty; if no provider supplies
        // any model, it is built again on each call.
        if (!allCardModels.isEmpty()) {
            return allCardModels;
        }
        final int size = providers.size();
        for (int i = 0; i < size; i++) {
            IServiceCardProvider provider = providers.valueAt(i);
            List<CardProviderInfo> models = provider.getCardModels(mContext);
            for (CardProviderInfo model : models) {
                if (model.type != provider.getType()) {
                    throw new IllegalStateException("getAllCardModels"
                            + " CardMode.type=" + model.type + " is not equal"
                            + " IServiceCardProvider.getType=" + provider.getType());
                }
                allCardModels.add(model);
            }
        }
        List<Integer> typeOrder = Arrays.asList(0, 1, 2);
        // Cards are sorted by the position of their type in the order 0, 1, 2. A type outside that
        // order gets index -1 and sorts first. Collections.sort is stable, so cards of the same
        // type keep their provider order.
        Collections.sort(allCardModels, (o1, o2) -> ServiceCardManager.compareByTypeOrder(typeOrder, o1, o2));
        LogUtil.debug(TAG, "getAllCardModels: " + allCardModels);
        return allCardModels;
    }

    private static int compareByTypeOrder(List typeOrder, CardProviderInfo o1, CardProviderInfo o2) {
        return typeOrder.indexOf(o1.type) - typeOrder.indexOf(o2.type);
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public boolean isCardsChanged() {
        return cardsChanged;
    }

    public void clearCardsChanged() {
        cardsChanged = false;
    }

    public void scrollInAction() {
        final int size = providers.size();
        for (int i = 0; i < size; i++) {
            IServiceCardProvider provider = providers.valueAt(i);
            provider.scrollInAction();
        }
    }

    public void destroyProviders() {
        final int size = providers.size();
        for (int i = 0; i < size; i++) {
            IServiceCardProvider provider = providers.valueAt(i);
            provider.dispatchDestroy();
        }
    }

    static class ServiceCardType {
        /**
         * String.split treats these as regular expressions; both "-" and "," match themselves.
         */
        private static String partSeparator = "-";
        private static String listSeparator = ",";

        final int type;
        final int subType;
        /**
         * The hash is computed once in each constructor, because type and subType are final.
         */
        final int hash;

        public ServiceCardType(int type, int subType) {
            this.type = type;
            this.subType = subType;
            this.hash = Objects.hash(type, subType);
        }

        public ServiceCardType(CardProviderInfo model) {
            this.type = model.type;
            this.subType = model.subType;
            this.hash = Objects.hash(type, subType);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ServiceCardType that = (ServiceCardType) obj;
            return type == that.type && subType == that.subType;
        }

        @Override
        public int hashCode() {
            return hash;
        }

        public String serialize() {
            return type + partSeparator + subType;
        }

        public static ServiceCardType parse(String text) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            // "2-1" gives ["2", "1"]. A minus sign inside a number adds a part, so "-2-0" gives
            // three parts and the entry is dropped.
            String[] array = text.split(partSeparator);
            if (array.length != 2) {
                return null;
            }
            // Surrounding spaces are trimmed, so " 2-0" parses. A part that is not a number throws
            // NumberFormatException.
            int type = Integer.parseInt(array[0].trim());
            int subType = Integer.parseInt(array[1].trim());
            return new ServiceCardType(type, subType);
        }

        @Override
        public String toString() {
            return "CardType{"
                    + "type=" + type
                    + ", subType=" + subType
                    + ", hash=" + hash
                    + '}';
        }
    }
}
