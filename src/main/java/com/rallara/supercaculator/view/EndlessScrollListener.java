/*
 * Calls onLoadMore when a RecyclerView comes to rest with its last item fully visible and the
 * latest scroll step moved downward.
 */
package com.rallara.supercaculator.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 向下滚动到列表末尾并停止时触发加载更多
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private boolean scrolledDown = false;

    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                //加载更多功能的代码
                if (scrolledDown) {
                    onLoadMore();//去加载
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the most recent step counts, so an upward or zero final dy means reaching the end
        // loads nothing.
        scrolledDown = dy > 0;
    }
}
