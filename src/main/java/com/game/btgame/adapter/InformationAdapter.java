/*
 * Lists PingCe news entries in information_ragment_item rows bound by InformationHolder. The
 * constructor attaches the ListView's click handler. That handler reads the tapped PingCe back
 * through the AdapterView and opens InformationAvticity with its news id under "newsId".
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
import com.game.btgame.activity.InformationAvticity;
import com.game.btgame.adapter.holder.InformationHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.PingCe;
import com.game.btgame.util.IntentUtils;

import java.util.List;

public class InformationAdapter extends VqsBaseAdapter<PingCe> {
    private Context context;
    private LayoutInflater inflater;

    public InformationAdapter(Context _context, List<PingCe> pingCes, ListView commentListView) {
        this.context = _context;
        setList(pingCes);
        // Any exception from LayoutInflater.from is printed and swallowed, and inflater is then
        // left unset.
        try {
            inflater = LayoutInflater.from(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // commentListView is used without a null check, so callers must pass a real ListView.
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PingCe app = (PingCe) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("newsId", app.getNewsid());

                IntentUtils.goTo(context,
                        InformationAvticity.class, bundle);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PingCe pingCe = list.get(position);

        InformationHolder informationHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.information_ragment_item, null);
            informationHolder = new InformationHolder(convertView);
            convertView.setTag(informationHolder);
        } else {
            informationHolder = (InformationHolder) convertView.getTag();
        }
        // update runs on every bind, so a recycled row is refilled with the current entry.
        informationHolder.update(pingCe);
        return convertView;
    }
}
