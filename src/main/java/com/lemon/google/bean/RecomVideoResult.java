/*
 * Presents a list of RecomVideoBean as PageData. getDataList returns the held list for any index,
 * and getCount reports 0 no matter how many items it holds.
 */
package com.lemon.google.bean;

import com.solmetec.library.base.bean.PageData;

import java.io.Serializable;
import java.util.List;

public class RecomVideoResult implements Serializable, PageData<RecomVideoBean> {

    private List<RecomVideoBean> mRecomVideoBeans;

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public List<RecomVideoBean> getDataList(int i) {
        return mRecomVideoBeans;
    }

    public List<RecomVideoBean> getRecomVideoBeans() {
        return mRecomVideoBeans;
    }

    public void setRecomVideoBeans(List<RecomVideoBean> recomVideoBeans) {
        this.mRecomVideoBeans = recomVideoBeans;
    }
}
