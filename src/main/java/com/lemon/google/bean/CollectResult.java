/*
 * Presents a list of CollectBean as PageData. getDataList returns the stored list for any index,
 * and getCount returns 0 regardless of list size.
 */
package com.lemon.google.bean;

import com.solmetec.library.base.bean.PageData;

import java.io.Serializable;
import java.util.List;

public class CollectResult implements Serializable, PageData<CollectBean> {

  List<CollectBean> mCollectBeans;

  public List<CollectBean> getCollectBeans() {
    return mCollectBeans;
  }

  @Override
  public int getCount() {
    return 0;
  }

  @Override
  public List<CollectBean> getDataList(int i) {
    return mCollectBeans;
  }

  public void setCollectBeans(List<CollectBean> collectBeans) {
    mCollectBeans = collectBeans;
  }
}
