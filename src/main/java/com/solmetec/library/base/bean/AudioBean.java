package com.solmetec.library.base.bean;

/**
 * The voice clip of a moment (only held as a field type).
 */
public class AudioBean {
}
