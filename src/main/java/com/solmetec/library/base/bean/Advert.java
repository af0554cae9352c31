package com.solmetec.library.base.bean;

/**
 * An advert of the app's own.
 */
public interface Advert extends ReadAdvert {
}
