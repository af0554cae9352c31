/*
 * Wraps a list of BoxHomeBean as PageData. getDataList ignores its index and returns the same held
 * list, and getCount returns 0 whatever the list size.
 */
package com.lemon.google.bean;

import com.solmetec.library.base.bean.PageData;

import java.io.Serializable;
import java.util.List;

public class BoxHomeResult implements Serializable, PageData<BoxHomeBean> {

    List<BoxHomeBean> mBoxHomeBeans;

    public List<BoxHomeBean> getBoxHomeBeans() {
        return mBoxHomeBeans;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public List<BoxHomeBean> getDataList(int i) {
        return mBoxHomeBeans;
    }

    public void setBoxHomeBeans(List<BoxHomeBean> boxHomeBeans) {
        mBoxHomeBeans = boxHomeBeans;
    }
}
