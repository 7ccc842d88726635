package com.game.btgame;

/**
 * Generated constant holding this package's custom push-receive permission name, used where that
 * permission is declared or checked.
 */
public final class Manifest {

  public static final class permission {

    public static final String MIPUSH_RECEIVE = "com.game.btgame.permission.MIPUSH_RECEIVE";

  }
}
