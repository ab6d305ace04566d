/*
 * Three status constants, each with an index and a number. a() returns the number, and forNumber
 * maps 0, 1 and 2 back to their constants and returns null for any other value, so callers must
 * check for null.
 */
package com.umeng.message.nativelib;

public enum StatusCode implements c {
	
	SUCCESS(0, 0), 
	INVALID_REQUEST(1, 1), 
	SERVER_EXCEPTION(2, 2);

	@Override
	public final int a() {
		return this.number;
	}

	public static StatusCode forNumber(int value) {
		switch (value) {
			case 0 :
				return SUCCESS;
			case 1 :
				return INVALID_REQUEST;
			case 2 :
				return SERVER_EXCEPTION;
		}
		return null;
	}

	private static kj<StatusCode> internalValueMap = new StatusCodeVerifier();
	private static final StatusCode[] VALUES = values();
	private final int index;
	private final int number;

	private StatusCode(int index, int number) {
		this.index = index;
		this.number = number;
	}
}
