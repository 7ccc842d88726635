/*
 * Lists game gift packs in game_gifts_item rows bound by GiftHolder. When a ListView is given, a
 * click opens GameGiftDetailsActivity with the gift's haoid under "gifId" and its package under
 * "gamepackage". clearData empties the list in place and redraws.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.GameGiftDetailsActivity;
import com.game.btgame.adapter.holder.GiftHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.GameGiftEntity;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.IntentUtils;

import java.util.List;

public class GiftAdapter extends VqsBaseAdapter<GameGiftEntity> {

    private Context context;

    public GiftAdapter(Context context, List<GameGiftEntity> lists,
                       final ListView listView) {
        this.context = context;
        setList(lists);

        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Any exception while reading the clicked item or starting the screen is
                    // caught and ignored, so such a click has no effect.
                    try {
                        GameGiftEntity app = (GameGiftEntity) parent.getItemAtPosition(position);

                        Bundle bundle = new Bundle();
                        bundle.putString("gifId", app.getHaoid());
                        bundle.putString("gamepackage", app.getGamepackage());
                        IntentUtils.goTo(context, GameGiftDetailsActivity.class, bundle);
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameGiftEntity gift = list.get(position);

        // Any recycled view is dropped, so every call inflates a new row with a new holder and the
        // else branch below is not reached.
        if (convertView != null) {
            convertView = null;
        }

            GiftHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.game_gifts_item, null);
                holder = new GiftHolder(convertView, context);
                convertView.setTag(holder);
            } else {
                holder = ConvertUtils.<GiftHolder>convertObject(convertView.getTag());
            }

            if (holder != null) {
                // On each bind the holder gets the context and position as well as the gift.
                holder.update(gift, context,position);
            }


        return convertView;
    }

    public void clearData(){
        list.clear();
        notifyDataSetChanged();
    }
}
