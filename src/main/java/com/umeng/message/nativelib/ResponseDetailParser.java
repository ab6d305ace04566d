/*
 * Parser kept in ResponseDetail.PARSER; its a() runs ResponseDetail's parsing constructor on the
 * input.
 */
package com.umeng.message.nativelib;

final class ResponseDetailParser
		extends
			fa {

	@Override
	public Object a(fe input,
			jn extensionRegistry) throws kk {
		return new ResponseDetail(input,
				extensionRegistry, (byte) 0);
	}
}
