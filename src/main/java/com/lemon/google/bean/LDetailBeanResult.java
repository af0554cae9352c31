/*
 * Presents a list of LDetailBean as PageData. getDataList returns the held list whatever index is
 * passed, and getCount returns 0 regardless of size.
 */
package com.lemon.google.bean;

import com.solmetec.library.base.bean.PageData;

import java.io.Serializable;
import java.util.List;

public class LDetailBeanResult implements Serializable, PageData<LDetailBean> {

    private List<LDetailBean> mLDetailBeans;

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public List<LDetailBean> getDataList(int i) {
        return mLDetailBeans;
    }

    public List<LDetailBean> getLDetailBeans() {
        return mLDetailBeans;
    }

    public void setLDetailBeans(List<LDetailBean> LDetailBeans) {
        this.mLDetailBeans = LDetailBeans;
    }
}
