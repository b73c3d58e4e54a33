package com.obvinor.mimikkoui.launcher_info_assistent.providers;

/**
 * A card provider with the defaults: removable cards, no refresh, nothing to do on scroll-in or
 * destroy.
 */
public abstract class BaseServiceCardProvider implements IServiceCardProvider {

    @Override
    public boolean isMainPanel(CardProviderInfo model) {
        return false;
    }

    @Override
    public boolean needsUpdate(CardProviderInfo model) {
        return false;
    }

    @Override
    public void scrollInAction() {
    }

    @Override
    public void dispatchDestroy() {
    }
}
