/*
 * Opens a profile when a name span is tapped. An id equal to the saved uid opens the current
 * user's own page, id "1" opens nothing, and any other id opens that user's page.
 */
package com.game.btgame.util;

import android.content.Intent;
import android.text.SpannableString;

import com.game.btgame.activity.OtherPersonalActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.app.VqsApp;

public class NameClickListener implements NameClickSpan.SpanClickIntetface {

    public NameClickListener(SpannableString userName,String userId) {
        this.userName = userName;
        this.userId=userId;
    }

    private SpannableString userName;
    private String  userId;

    @Override
    public void Onclick(int position) {
        if(userId.equals(SharedPreferencesUtils.getStringDate("uid"))){
            Intent my=new Intent(VqsApp.getInstance(), PersonalActivity.class);
            // Launched from the application object rather than an Activity, so each launch needs
            // FLAG_ACTIVITY_NEW_TASK.
            my.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VqsApp.getInstance().startActivity(my);
        }else if(!"1".equals(userId)){
            Intent my=new Intent(VqsApp.getInstance(), OtherPersonalActivity.class);
            my.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target page receives the id under the userid extra.
            my.putExtra("userid",userId);
            VqsApp.getInstance().startActivity(my);
        }
    }
}
