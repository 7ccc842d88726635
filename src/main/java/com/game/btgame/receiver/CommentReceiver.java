/*
 * Broadcast receiver that reads the "comment" string extra from each received intent and passes it
 * to the listener set through SetOnUpdateUIListenner. A missing extra arrives as null.
 */
package com.game.btgame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CommentReceiver extends BroadcastReceiver {
	
    UpdateUIListenner updateUIListenner;

	@Override
	public void onReceive(Context context, Intent intent) {
		String key = intent.getStringExtra("comment");		
		updateUIListenner.UpdateUI(key);		
	}
	public void SetOnUpdateUIListenner(UpdateUIListenner updateUIListenner){
		this.updateUIListenner = updateUIListenner;
		
	}
}
