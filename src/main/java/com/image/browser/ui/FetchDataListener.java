/*
 * Callbacks for the start and end of a data load, plus a notice of whether the last page was
 * reached.
 */
package com.image.browser.ui;

public interface FetchDataListener {
    //数据加载开始
    void onFetchStart();

    //数据加载结束
    void onFetchEnd(boolean flag);

    //是否是最后一页通知
    void isLastPage(boolean flag);
}
