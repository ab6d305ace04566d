/*
 * Empty kj<StatusCode> implementation; StatusCode keeps one instance in internalValueMap.
 */
package com.umeng.message.nativelib;

final class StatusCodeVerifier
		implements
			kj<StatusCode> {

}
