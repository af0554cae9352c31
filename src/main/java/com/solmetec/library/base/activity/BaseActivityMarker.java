package com.solmetec.library.base.activity;

public interface BaseActivityMarker {
}
