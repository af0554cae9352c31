/*
 * Read-only view of a banner slide that any bean type can implement.
 */
package com.solmetec.library.base.bean;

/**
 * An item of an auto-scrolling banner: its image, its link and the comic it points at, if any.
 */
public interface AutoBannerBean {

    String getImageUrl();

    String getLink();

    String getComicId();
}
