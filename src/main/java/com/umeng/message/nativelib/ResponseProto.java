/*
 * Keeps static descriptor fields. When the class loads, the static block passes a string array, an
 * empty jc array and a new ResponseProtoAssigner to jc.a.
 */
package com.umeng.message.nativelib;

public final class ResponseProto {
	public static jc getDescriptor() {
		return descriptor;
	}

	static ir registry;
	static jz fieldAccessorTable;
	static jc descriptor;
	static {
		String descriptors[] = {
				""
		};
		ResponseProtoAssigner assigner = new ResponseProtoAssigner();
		jc.a(descriptors, new jc[0],
				assigner);
	}
}
