package com.obvinor.mimikkoui.providers;

public final class R {
    private R() {
    }
}
