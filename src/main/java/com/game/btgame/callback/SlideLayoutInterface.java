/*
 * Callbacks through which a sliding layout reports its offset and completion, plus two direction
 * queries.
 */
package com.game.btgame.callback;

public interface SlideLayoutInterface {

	public void slideComplete(boolean isRunDragAnimation);
	
	public void slideLayout(float offset);
	
	public boolean isUpSlide();
	
	public boolean isDownSlide();
	
}
