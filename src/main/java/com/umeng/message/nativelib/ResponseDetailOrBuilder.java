/*
 * Interface extending a_2, implemented by both ResponseDetail and ResponseDetailBuilder.
 */
package com.umeng.message.nativelib;

public abstract interface ResponseDetailOrBuilder
		extends
			a_2 {
}
