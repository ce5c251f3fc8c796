/*
 * Single-method callback, with no arguments, for loading further data.
 */
package com.taldetro.vrgarden.interfaces;

public interface LoadMoreDataListener {
    /**
     * 加载更多
     */
    public abstract void loadMoreData();
}
