/*
 * Defines four change flags for launcher settings: grid size, icon size, workspace icon size and
 * the screen transition effect. It is Parcelable, so it can be put in a Bundle, for example
 * through SettingsProvider.callActionWithParcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package com.obvinor.common.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于描述桌面配置变更情况的类
 */
public class LauncherProfileState implements Parcelable {
    /**
     * 图标格子大小是否有变化
     */
    public boolean isGridSizeChanged = false;

    /**
     * 程序图标大小是否有变化
     */
    public boolean isIconSizeChanged = false;

    /**
     * 桌面程序图标大小是否有变化
     */
    public boolean isWorkspaceIconSizeChanged = false;

    /**
     * 动画效果是否有变化（主要指桌面滑动过渡动画效果）
     */
    public boolean isEffectChanged = false;


    public LauncherProfileState() {
    }

    /**
     * Reads one byte per flag, in exactly the order writeToParcel writes them: grid, icon,
     * workspace icon, effect. Any nonzero byte becomes true, so a new field must be added at the
     * same position in both methods.
     */
    protected LauncherProfileState(Parcel in) {
        isGridSizeChanged = in.readByte() != 0;
        isIconSizeChanged = in.readByte() != 0;
        isWorkspaceIconSizeChanged = in.readByte() != 0;
        isEffectChanged = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as byte 1 or 0. For example, if only the effect flag is set, the
        // bytes are 0, 0, 0, 1.
        dest.writeByte((byte) (isGridSizeChanged ? 1 : 0));
        dest.writeByte((byte) (isIconSizeChanged ? 1 : 0));
        dest.writeByte((byte) (isWorkspaceIconSizeChanged ? 1 : 0));
        dest.writeByte((byte) (isEffectChanged ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel rebuilds instances through this Creator, which hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<LauncherProfileState> CREATOR = new Creator<LauncherProfileState>() {
        @Override
        public LauncherProfileState createFromParcel(Parcel in) {
            return new LauncherProfileState(in);
        }

        @Override
        public LauncherProfileState[] newArray(int size) {
            return new LauncherProfileState[size];
        }
    };

    @Override
    public String toString() {
        return "LauncherProfileState{" +
                "isGridSizeChanged=" + isGridSizeChanged +
                ", isIconSizeChanged=" + isIconSizeChanged +
                ", isWorkspaceIconSizeChanged=" + isWorkspaceIconSizeChanged +
                ", isEffectChanged=" + isEffectChanged +
                '}';
    }
}
