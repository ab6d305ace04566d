/*
 * Collects the five detail fields and turns them into ResponseDetail objects. mergeDetail copies
 * every field that other marks present and sets the matching bit in bits. mergeFromStream parses
 * input and merges the result. buildPartial writes values and bits straight into a new
 * ResponseDetail's package fields, and the one-letter overrides delegate to these helpers, newCopy
 * or buildChecked.
 */
package com.umeng.message.nativelib;

public final class ResponseDetailBuilder extends js
		implements
			ResponseDetailOrBuilder {
	/**
	 * Presence bits use the same layout as ResponseDetail.bitField0: 1 code, 2 level, 4 title, 8
	 * count and 16 description.
	 */
	private int bits;
	private int code;
	private int level;
	private Object title;
	private int count;
	private Object description;

	ResponseDetailBuilder() {
		this.title = "";
		this.description = "";
		boolean bool = ResponseDetail.b;
	}

	private ResponseDetailBuilder(ju parent) {
		super(parent);
		this.title = "";
		this.description = "";
		boolean bool = ResponseDetail.b;
	}

	// Package-level entry point used by the message class.
	ResponseDetailBuilder(ju parent, byte unused) {
		this(parent);
	}

	private ResponseDetailBuilder mergeFromStream(fe input,
			jn extensionRegistry) throws kk {
		ResponseDetail parsedMessage = null;
		try {
			parsedMessage = (ResponseDetail) ResponseDetail.PARSER
					.a(input, extensionRegistry);
		} catch (kk e) {
			// A failed parse still merges the partial message from e.a() in the finally block
			// before the kk propagates.
			parsedMessage = (ResponseDetail) e.a();
			throw e;
		} finally {
			if (parsedMessage != null)
				mergeDetail(parsedMessage);
		}
		return this;
	}

	private ResponseDetailBuilder mergeFromMessage(ks other) {
		if (other instanceof ResponseDetail) {
			return mergeDetail((ResponseDetail) other);
		}
		super.a(other);
		return this;
	}

	private ResponseDetailBuilder newCopy() {
		// The copy goes through buildPartial, so only fields with their bits set reach the new
		// builder.
		return new ResponseDetailBuilder()
				.mergeDetail(buildPartial());
	}

	@Override
	public Object clone() {
		return newCopy();
	}

	@Override
	public ay e() {
		return newCopy();
	}

	@Override
	public ks a() {
		return ResponseDetail.getDefaultInstance();
	}

	@Override
	public ks j() {
		return buildPartial();
	}

	public ResponseDetail buildPartial() {
		// Starting at 1 and clearing bit 0 when code was unset makes bitField equal bits & 0x1F;
		// for example, bits 0x0A gives 1, then 0, 2, 2 and 10. Values are copied whether set or
		// not, and unset ones are the constructor defaults.
		int bitField = 1;
		ResponseDetail result = new ResponseDetail(this,
				(byte) 0);
		int bits = this.bits;
		if (((bits & 1) != 1)) {
			bitField = (bitField & -2);
		}
		result.code = this.code;
		if ((bits & 2) == 2) {
			bitField = (bitField | 2);
		}
		result.level = this.level;
		if ((bits & 4) == 4) {
			bitField = (bitField | 4);
		}
		result.title = this.title;
		if ((bits & 8) == 8) {
			bitField = (bitField | 8);
		}
		result.count = this.count;
		if ((bits & 16) == 16) {
			bitField = (bitField | 16);
		}

		result.description = this.description;
		result.bitField0 = bitField;
		o();
		return result;
	}

	@Override
	public ku b_() {
		return buildChecked();
	}

	private ResponseDetail buildChecked() {
		ResponseDetail result = buildPartial();
		if (!result.g()) {
			// ResponseDetail.g() always returns true, so this throw is not reached for results of
			// buildPartial.
			throw b(result);
		}
		return result;
	}

	@Override
	public ks k() {
		return buildChecked();
	}

	public ResponseDetailBuilder mergeDetail(
			ResponseDetail other) {
		// The shared default instance is skipped entirely, including its unknown fields.
		if (other == ResponseDetail.getDefaultInstance()) {
			return this;
		}
		if (other.hasCode()) {
			int value = other.getCode();

			this.bits = (this.bits | 0x1);
			this.code = value;

			s();
		}
		if (other.hasLevel()) {
			int value = other.getLevel();

			this.bits = (this.bits | 0x2);
			this.level = value;

			s();
		}
		if (other.hasTitle()) {
			this.bits = (this.bits | 0x4);

			// The stored object is copied as it is, whether String or fb form, so no conversion
			// happens here.
			this.title = other.title;
			s();
		}
		if (other.hasCount()) {
			int value = other.getCount();

			this.bits = (this.bits | 0x8);
			this.count = value;

			s();
		}
		if (other.hasDescription()) {
			this.bits = (this.bits | 0x10);

			this.description = other.description;
			s();
		}
		// other.d() returns ResponseDetail's unknownFields, which is handed to the inherited c.
		c(other.d());

		return this;
	}

	@Override
	public boolean g() {
		return true;
	}

	@Override
	public kv a(fe input, jn extensionRegistry) throws kk {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public kt c(ks other) {
		return mergeFromMessage(other);
	}

	@Override
	public ir b() {
		return ResponseOuter.detailDescriptor;
	}

	@Override
	protected jz h() {
		return ResponseOuter.detailFieldAccessorTable
				.a(ResponseDetail.class,
						ResponseDetailBuilder.class);
	}

	@Override
	public ay b(fe input, jn extensionRegistry) throws kk {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public js i() {
		return newCopy();
	}

	@Override
	public dx c(fe input, jn extensionRegistry) throws kk {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public dx f() {
		return newCopy();
	}

	@Override
	public ay a(ks other) {
		return mergeFromMessage(other);
	}
}
