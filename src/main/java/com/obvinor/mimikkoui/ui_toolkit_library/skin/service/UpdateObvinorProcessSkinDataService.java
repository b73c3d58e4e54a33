/*
 * Exposes skin refreshing to other processes. onBind hands out a Stub whose updateSkinData call
 * runs this service's updateSkinData. That method reloads skin info and data through the
 * ThemeHelper singleton. For a custom skin with no local data yet, it then starts loading the skin
 * from the stored SkinInfo fields.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.skin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.obvinor.common.bean.SkinInfo;

import app.defaulthome.IUpdateSkinDataService;
import app.defaulthome.ThemeHelper;

/**
 * 在本进程中更新皮肤数据的服务
 *
 */
public class UpdateObvinorProcessSkinDataService extends Service implements IUpdateSkinDataService {
    public static final String TAG = "UpdateWallPaperSkinDataService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Remote callers reach the service only through this Stub, which forwards each call to the
     * outer updateSkinData.
     */
    private Binder binder = new Stub() {
        @Override
        public void updateSkinData() throws RemoteException {
            UpdateObvinorProcessSkinDataService.this.updateSkinData();
        }
    };

    @Override
    public void updateSkinData() {
        ThemeHelper.getInstance().refreshSkinInfo();
        ThemeHelper.getInstance().refreshSkinData(getApplicationContext());
        // Info is refreshed before this check so that isCustomSkin and getSkinInfo read the newly
        // loaded values.
        if(ThemeHelper.getInstance().isCustomSkin()) {
            if(!ThemeHelper.getInstance().hasLocalSkinData(getApplicationContext())) {
                SkinInfo skinInfo = ThemeHelper.getInstance().getSkinInfo();
                ThemeHelper.getInstance().loadCustomSkinInfo(getApplicationContext(),
                        skinInfo.getSkinThemeColor(), skinInfo.getSkinAlpha(),
                        skinInfo.getSkinFuzzy(), skinInfo.getSkinImgUrl());
            }
        }
    }

    @Override
    public IBinder asBinder() {
        // Remote calls go through the binder returned by onBind()
        return null;
    }
}
