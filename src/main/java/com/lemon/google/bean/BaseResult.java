/*
 * Carries a response's error code and message, exposing the stored error field through getCode and
 * setCode.
 */
package com.lemon.google.bean;

import android.support.annotation.Keep;

/**
 * 通用返回模型
 */
@Keep
public class BaseResult {
	/**
	 * 错误提示码
	 */
	private String error;
	/**
	 * 错误提示信息
	 */
	private String message;
	
	public BaseResult() {
		
	}

	public String getCode() {
		return error;
	}
	public String getMessage() {
		return message;
	}
	
	/**
	 * Success needs the code to be exactly "0"; null or any other code counts as failure.
	 */
	public boolean isSuccess() {
		return "0".equals(error);
	}
	public void setCode(String code) {
		this.error = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
