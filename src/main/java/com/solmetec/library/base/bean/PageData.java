/*
 * Supplies a page count and the list of items on a given page.
 */
package com.solmetec.library.base.bean;

import java.util.List;

/**
 * One page of a paged list, as the paging screens read it.
 */
public interface PageData<T> {

    int getCount();

    List<T> getDataList(int page);
}
