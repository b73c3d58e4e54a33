/*
 * Tells DiffUtil how the card edit rows changed, with a number of header slots placed ahead of
 * both lists so positions match the adapter's. Positions under headerCount count as identical
 * headers; the rest are shifted down by headerCount into the lists. A row keeps its identity when
 * its provider is equal, and keeps its content only when the whole CardEditModel is equal.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.cardedit;

import android.support.v7.util.DiffUtil;

import app.defaulthome.LogUtil;

import java.util.List;
import java.util.Objects;

public class DiffCallback extends DiffUtil.Callback {
    private static final String TAG = "DiffCallback";
    List<CardEditModel> oldList;
    List<CardEditModel> newList;
    /**
     * Stays 0 with the two-argument constructor, which then diffs the lists as they are.
     */
    int headerCount;

    public DiffCallback(List<CardEditModel> oldList, List<CardEditModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    public DiffCallback(List<CardEditModel> oldList, List<CardEditModel> newList, int headerCount) {
        this.oldList = oldList;
        this.newList = newList;
        this.headerCount = headerCount;
    }

    @Override
    public int getOldListSize() {
        // With headerCount 1 and 5 rows, DiffUtil sees 6 positions.
        return oldList.size() + headerCount;
    }

    @Override
    public int getNewListSize() {
        return newList.size() + headerCount;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        LogUtil.d(TAG," areItemsTheSame oldItemPosition = "+oldItemPosition + " newItemPosition = "+newItemPosition);
        // Header slots never move or change, so any pair of them matches.
        if (oldItemPosition < headerCount && newItemPosition<headerCount) {
            return true;
        }
        if (oldItemPosition >= headerCount && newItemPosition >= headerCount) {
            // With headerCount 1, position 3 maps to list index 2.
            CardEditModel oldItem = oldList.get(oldItemPosition - headerCount);
            CardEditModel newItem = newList.get(newItemPosition - headerCount);
            // Title rows carry no provider, so any two titles count as the same item here; a
            // change in their text shows up only in areContentsTheSame.
            return Objects.equals(oldItem.model, newItem.model);
        }
        // A header slot never matches a list row.
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        LogUtil.d(TAG," areContentsTheSame oldItemPosition = "+oldItemPosition + " newItemPosition = "+newItemPosition);
        if (oldItemPosition < headerCount && newItemPosition<headerCount) {
            return true;
        }
        if (oldItemPosition >= headerCount && newItemPosition>=headerCount) {
            int oldPos = oldItemPosition - headerCount;
            int newPos = newItemPosition - headerCount;
            if( oldPos < oldList.size() && newPos< newList.size()){
                return Objects.equals(oldList.get(oldPos), newList.get(newPos));
            }else{
                return true;
            }
        }
        return false;
    }
}
