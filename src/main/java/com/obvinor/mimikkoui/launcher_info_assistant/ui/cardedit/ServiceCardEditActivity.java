/*
 * Runs the card edit screen. It builds a flat list from ServiceCardManager: an added title, the
 * added cards, an addable title and the remaining cards, shown below a header view. Tapping a
 * row's button rebuilds the added list, saves it, regenerates the rows and diffs them into the
 * adapter. Dragging swaps two added rows and saves the new order. Each change is saved at once, so
 * confirming only closes the screen. editModels is refilled in place each time while the adapter
 * keeps its own copy, and the diff depends on that.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.cardedit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvinor.mimikkoui.launcher_info_assistant.ui.servicepage.ServiceCardManager;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.CardProviderInfo;
import com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities.BaseActivity;

import app.defaulthome.LogUtil;
import app.defaulthome.StatusBarUtils;
import app.defaulthome.RoutePath;
import app.defaulthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Card 编辑页面，允许用户添加、删除、排序
 */
@RoutePath(path = "/serviceCard/edit")
public class ServiceCardEditActivity extends BaseActivity {

    private static final String TAG = "ServiceCardEditActivity";
    RecyclerView     recyclerView;
    TextView         confirmButton;
    ServiceCardManager serviceCardManager;
    /**
     * Indexes here match the adapter's data, not its positions, since the header view sits outside
     * the data.
     */
    private ArrayList<CardEditModel>                                     editModels = new ArrayList<>();
    private List<CardProviderInfo>                                       allCards;
    private List<CardProviderInfo>                                       addedCards;
    private ServiceCardEditAdapter adapter;

    @Override
    protected int getToolbarLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_card_edit;
    }

    @Override
    protected boolean hasTransitionAnimation() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setLightStatusBar(this, true);
        super.onCreate(savedInstanceState);
        bindViews();
        initData();
    }


    private void bindViews() {
        recyclerView = findViewById(R.id.rlv_service_card_edit);
        confirmButton = findViewById(R.id.btn_service_card_confirm);
    }

    private void initData() {
        serviceCardManager = ServiceCardManager.getInstance(this);
        editModels = generateEditModels();
        LogUtil.d(TAG," initData generateEditModels = "+editModels.toString());
        adapter = new ServiceCardEditAdapter(editModels);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        View adapterHeaderView = LayoutInflater.from(this).inflate(R.layout.item_service_card_edit_head, recyclerView, false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The header view shifts every adapter position up by one, which ItemDragCallback and
        // DiffCallback both account for.
        adapter.addHeaderView(adapterHeaderView, 0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setItemMoveListener(this::onItemMove);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        toggleCard(position);
    }

    private void onItemMove(int fromPos, int toPos) {
        // Uses the same data indexes the adapter just swapped, so both lists keep the same order.
        // Drags only land on draggable rows, so the swap stays inside the added section.
        Collections.swap(editModels, fromPos, toPos);
        saveSelectedCards();

    }

    private void onConfirmClick(View v) {
        finish();
    }

    /**
     * The position is used directly as an index into editModels.
     */
    private void toggleCard(int position) {
        LogUtil.d(TAG," onItemChildClick position = "+position);
        CardEditModel editModel = editModels.get(position);
        if (!editModel.isContent()) {
            /**
             * 只响应带加号和减号的按钮
             */
            return;
        }
        // Collects the added cards in the order shown; a removed card drops out, and a newly added
        // one goes to the end.
        ArrayList<CardProviderInfo> cards = new ArrayList<>();
        for (CardEditModel model:editModels) {
            if(model.isAdded()){
                cards.add(model.model);
            }
        }
        if (editModel.isAdded()) {
            cards.remove(editModel.model);
        } else {
            cards.add(editModel.model);
        }
        serviceCardManager.updateCardModels(cards);
        // The manager's saved state, not the tapped row, decides the new layout.
        editModels = generateEditModels();
        // adapter.getData() still holds the old rows because the adapter keeps its own copy, so
        // the diff sees the real change; passing the header count lines up the positions.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(adapter.getData(), editModels, adapter.getHeaderLayoutCount()), true);
        diffResult.dispatchUpdatesTo(adapter);
        // Copies the new rows in after dispatching, so the data matches the update without another
        // notify.
        adapter.setData(editModels);
    }

    /**
     * Rows come out as the added title, the added cards in manager order, the addable title, then
     * every other card in allCards order. For all = [A, B, C] and added = [C, A], the result is
     * [added title, C, A, addable title, B].
     */
    private ArrayList<CardEditModel> generateEditModels() {
        allCards = serviceCardManager.getAllCardModels();
        addedCards = serviceCardManager.getCardModels();
        LogUtil.d(TAG," initData added model  = "+addedCards.toString() + " all models = "+allCards.toString());
        // Clears and refills the same list, so the returned object is editModels itself.
        editModels.clear();
        editModels.add(new CardEditModel(R.string.service_card_edit_added_module, CardEditModel.FLAG_ADDED_HEADER));
        List<CardProviderInfo> canAddList = new ArrayList<>(allCards);
        for (CardProviderInfo model : addedCards) {
            CardEditModel editModel = new CardEditModel(model, CardEditModel.FLAG_ADDED);
            editModel.isMainPanel = serviceCardManager.getProvider(model.type).isMainPanel(model);
            editModels.add(editModel);
            // Removes one equal entry for each added card.
            canAddList.remove(model);
        }
        editModels.add(new CardEditModel(R.string.service_card_edit_can_add_module, CardEditModel.FLAG_CAN_ADD_HEADER));
        for (CardProviderInfo model : canAddList) {
            editModels.add(new CardEditModel(model, CardEditModel.FLAG_CAN_ADD));
        }
        return editModels;
    }

    /**
     * Stores the added cards in their current row order.
     */
    private void saveSelectedCards() {
        ArrayList<CardProviderInfo> cards = new ArrayList<>();
        for (CardEditModel model:editModels) {
            if(model.isAdded()){
                cards.add(model.model);
            }
        }
        serviceCardManager.updateCardModels(cards);
    }

}
