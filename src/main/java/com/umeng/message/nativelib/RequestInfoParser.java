/*
 * Parser kept in RequestInfo.PARSER; its a() builds a RequestInfo by running the parsing
 * constructor on the input.
 */
package com.umeng.message.nativelib;

final class RequestInfoParser extends fa {

	@Override
	public Object a(fe input,
			jn extensionRegistry) throws kk {
		return new RequestInfo(input,
				extensionRegistry, (byte) 0);
	}
}
