package com.game.btgame;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
