/*
 * Presents a list of HistoryBean as PageData. getDataList returns the held list whatever index is
 * passed, and getCount returns 0 regardless of size.
 */
package com.lemon.google.bean;

import com.solmetec.library.base.bean.PageData;

import java.io.Serializable;
import java.util.List;

public class HistoryResult implements Serializable, PageData<HistoryBean> {
    List<HistoryBean> mHistoryBeans;

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public List<HistoryBean> getDataList(int i) {
        return mHistoryBeans;
    }

    public List<HistoryBean> getHistoryBeans() {
        return mHistoryBeans;
    }

    public void setHistoryBeans(List<HistoryBean> historyBeans) {
        mHistoryBeans = historyBeans;
    }
}
