/*
 * A banner item that also reports its advertiser and its layout type.
 */
package com.solmetec.library.base.bean;

/**
 * A banner item that is an advert: who serves it ("2", "3" or "4") and its layout type ("2" =
 * advert layout).
 */
public interface ReadAdvert extends AutoBannerBean {

    String getAdvertiser();

    String getType();
}
