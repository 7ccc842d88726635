/*
 * Base xUtils request callback whose only behavior is on error: if an error layout was given, it
 * is made visible in mode 2 when a network is available and in mode 1 otherwise. Success, cancel
 * and finish do nothing, so subclasses override what they need.
 */
package com.game.btgame.callback;

import android.content.Context;
import android.view.View;

import com.game.btgame.util.NetWorkUtils;
import com.game.btgame.view.LoadDataErrorLayout;

import org.xutils.common.Callback;

public class VqsCallback<ResultType> implements Callback.CommonCallback<ResultType> {

    private LoadDataErrorLayout dataErrorLayout;
    private Context context;

    /**
     * With this constructor the layout stays null, so errors are ignored.
     */
    public VqsCallback() {
    }

    public VqsCallback(Context context, LoadDataErrorLayout dataErrorLayout) {
        this.dataErrorLayout = dataErrorLayout;
        this.context = context;
    }

    @Override
    public void onSuccess(ResultType result) {

    }


    @Override
    public void onCancelled(CancelledException arg0) {

    }

    @Override
    public void onError(Throwable throwable, boolean arg1) {
        if (dataErrorLayout != null) {
            dataErrorLayout.setVisibility(View.VISIBLE);
            // The mode depends on connectivity at the moment of the error, not on the kind of
            // throwable.
            if (NetWorkUtils.isHaveNetwork(context)) {
                dataErrorLayout.showNetErrorLayout(2);
            } else {
                dataErrorLayout.showNetErrorLayout(1);
            }
        }
    }

    @Override
    public void onFinished() {

    }
}
