/*
 * Callbacks for scroll-driven loading: initial data, refresh and loading more.
 */
package com.game.btgame.callback;

public interface VqsOnScrollCallBack {

        void downData();
        void onRefresh();
        void onLoadMore();
}
