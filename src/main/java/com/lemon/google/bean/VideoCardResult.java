/*
 * Presents a list of VideoCardBean as PageData. getDataList returns the held list for any index,
 * and getCount reports 0 no matter how many items it holds.
 */
package com.lemon.google.bean;

import com.solmetec.library.base.bean.PageData;

import java.io.Serializable;
import java.util.List;

public class VideoCardResult implements Serializable, PageData<VideoCardBean> {

    private List<VideoCardBean> mVideoCardBeans;

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public List<VideoCardBean> getDataList(int i) {
        return mVideoCardBeans;
    }

    public List<VideoCardBean> getVideoCardBeans() {
        return mVideoCardBeans;
    }

    public void setVideoCardBeans(List<VideoCardBean> videoCardBeans) {
        this.mVideoCardBeans = videoCardBeans;
    }
}
