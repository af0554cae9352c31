package com.solmetec.library.base.bean;

/**
 * An advert placed by a partner.
 */
public interface CooperationAdvert extends ReadAdvert {
}
