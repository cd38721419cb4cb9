package com.belvilor.android.framework.exception;

/**
 * 当前用户信息不存在或无效
 */
public class IllegalUserException extends Exception {

	public IllegalUserException(String message) {
		super(message);
	}
}
