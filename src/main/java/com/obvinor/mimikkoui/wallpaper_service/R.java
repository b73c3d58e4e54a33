package com.obvinor.mimikkoui.wallpaper_service;

public final class R {
  private R() {}
}
