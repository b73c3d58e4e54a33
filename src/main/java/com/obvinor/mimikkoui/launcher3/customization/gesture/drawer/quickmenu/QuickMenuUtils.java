/*
 * Singleton that loads the catalog of quick-menu entries once from an XML resource and caches it
 * as an unmodifiable list. getQuickMenuItems turns the saved id string, or the built-in default
 * when none is saved, into catalog entries in saved order. getAvailableItems returns the catalog
 * minus a given selection, and saveIds writes an id order back to preferences. Entries always come
 * from the cache, so every call returns the same instances.
 */
package com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Xml;

import com.android.launcher3.R;

import app.defaulthome.LogUtil;
import app.defaulthome.TraceUtil;
import app.defaulthome.AppMenuUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Package: com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu
 */
class QuickMenuUtils {
    private static final String TAG = "QuickMenuUtils";
    public static final String KEY_QUICK_MENU = "key_quick_menu";
    public static final String DEFAULT_IDS = "assistant,yunyinyue,bilibili,qq,weixin,settings";
    /**
     * Created eagerly when the class loads, so getInstance does no lazy setup.
     */
    private static final QuickMenuUtils INSTANCE = new QuickMenuUtils();

    /**
     * Null until the first ensureItemsLoaded call; after that it stays fixed, whatever context
     * later calls pass.
     */
    private List<QuickMenuItem> items;

    private QuickMenuUtils() {
    }

    static QuickMenuUtils getInstance() {
        return INSTANCE;
    }

    public void saveIds(@NonNull Context mContext, @NonNull List<String> ids) {
        LogUtil.d(TAG, "setQuickMenuIds: ids=" + ids);
        // Stored under KEY_QUICK_MENU, the same key that getQuickMenuItems reads.
        AppMenuUtils.getPreferences(mContext).edit().putString(KEY_QUICK_MENU, AppMenuUtils.joinList(ids)).apply();
    }

    private void ensureItemsLoaded(Context context) {
        if (this.items == null) {
            // The context of the first call decides which resources are parsed.
            this.items = Collections.unmodifiableList(this.parseQuickMenuXml(context));
        }

    }

    public List<QuickMenuItem> getQuickMenuItems(Context context) {
        this.ensureItemsLoaded(context);
        SharedPreferences guide = AppMenuUtils.getPreferences(context);
        String idsStr = guide.getString(KEY_QUICK_MENU, null);
        // Both a missing key and an empty saved string fall back to the six default ids.
        if (TextUtils.isEmpty(idsStr)) {
            idsStr = DEFAULT_IDS;
        }

        List<String> ids = AppMenuUtils.splitList(idsStr);
        List<QuickMenuItem> result = new ArrayList<>();
        Iterator iterator = ids.iterator();

        while (iterator.hasNext()) {
            String id = (String) iterator.next();
            // Ids with no catalog entry are dropped, so the result can be shorter than the saved
            // list; an id saved twice gives the same instance twice.
            QuickMenuItem item = this.findItemById(this.items, id);
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }

    public List<QuickMenuItem> getAvailableItems(@NonNull Context context, @NonNull List<QuickMenuItem> selectedList) {
        this.ensureItemsLoaded(context);
        List<QuickMenuItem> list = new ArrayList<>(this.items);
        // removeAll uses equals, which QuickMenuItem leaves as identity, so only the very
        // instances from the cache are removed; copies with the same id stay.
        list.removeAll(selectedList);
        return list;
    }

    /**
     * Linear scan that returns the first entry whose id matches; TextUtils.equals lets a null id
     * match a null argument.
     */
    private QuickMenuItem findItemById(List<QuickMenuItem> items, String id) {
        Iterator iterator = items.iterator();

        QuickMenuItem item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = (QuickMenuItem) iterator.next();
        } while (!TextUtils.equals(item.id, id));

        return item;
    }

    private List<QuickMenuItem> parseQuickMenuXml(Context context) {
        TraceUtil.begin("produceQuickMenu");
        ArrayList<QuickMenuItem> items = new ArrayList<>();

        try {
            XmlResourceParser itemsXml = context.getResources().getXml(R.xml.quick_menu_entries);
            Throwable throwable = null;

            try {
                int type;
                // Depth at the start; the loop ends at the END_TAG back at this depth or at
                // END_DOCUMENT.
                int targetDepth = itemsXml.getDepth();

                while ((type = itemsXml.next()) != XmlPullParser.END_TAG || itemsXml.getDepth() > targetDepth) {
                    if (type == XmlPullParser.END_DOCUMENT) {
                        break;
                    }

                    if (type == XmlPullParser.START_TAG) {
                        String name = itemsXml.getName();
                        if ("QuickMenuItem".equals(name)) {
                            // Attributes are read through the QuickMenuItem styleable; tags with
                            // other names are skipped.
                            TypedArray itemConfig = context.obtainStyledAttributes(Xml.asAttributeSet(itemsXml), R.styleable.QuickMenuItem);
                            QuickMenuItem item = new QuickMenuItem();
                            item.id = itemConfig.getString(R.styleable.QuickMenuItem_qm_id);
                            item.label = itemConfig.getString(R.styleable.QuickMenuItem_qm_itemName);
                            item.packageName = itemConfig.getString(R.styleable.QuickMenuItem_qm_pkgName);
                            item.className = itemConfig.getString(R.styleable.QuickMenuItem_qm_clsName);
                            item.path = itemConfig.getString(R.styleable.QuickMenuItem_qm_path);
                            item.iconResId = itemConfig.getResourceId(R.styleable.QuickMenuItem_qm_iconResId, -1);
                            items.add(item);
                            // The TypedArray is recycled once all of the entry's fields are copied
                            // out.
                            itemConfig.recycle();
                        }
                    }
                }
            } catch (Throwable inner) {
                // Remembered so a failure while closing the parser is attached as suppressed
                throwable = inner;
                throw inner;
            } finally {
                if (itemsXml != null) {
                    if (throwable != null) {
                        try {
                            itemsXml.close();
                        } catch (Throwable inner2) {
                            throwable.addSuppressed(inner2);
                        }
                    } else {
                        itemsXml.close();
                    }
                }
            }
        } catch (IOException | XmlPullParserException ex) {
            // Read and parse errors are rethrown unchecked, so callers get a RuntimeException
            // rather than an empty catalog.
            throw new RuntimeException(ex);
        }

        TraceUtil.end("produceQuickMenu");
        return items;
    }
}
