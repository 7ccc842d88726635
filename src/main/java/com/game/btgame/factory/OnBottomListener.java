/*
 * Single-method callback interface; implementers react whenever onBottom is invoked.
 */
package com.game.btgame.factory;

public interface OnBottomListener {

	void onBottom();
}
