/*
 * Holds one detail record with five optional fields, which the private parsing constructor reads
 * from input, e() measures and a(ff) writes out. bitField0 records which fields are present, and
 * every has-method, the writer and the size sum test those bits. title and description hold a
 * String or the fb form and are converted once, on demand, by the private get…Bytes helpers.
 * ResponseDetailBuilder fills new instances through the builder constructor and the package
 * fields, and ResponseDetailParser in PARSER drives parsing.
 */
package com.umeng.message.nativelib;

import java.io.IOException;

public final class ResponseDetail extends jr
		implements
			ResponseDetailOrBuilder {
	private final aa unknownFields;

	private ResponseDetail(fe input,
			jn extensionRegistry) throws kk {
		// Defaults go in first, so absent fields stay 0 or an empty String.
		initFields();
		boolean done = false;
		ab unknownFieldsBuilder = aa.a();
		try {
			while (!done) {
				int tag = input.a();
				// A tag is the field number times eight plus the wire type. 8, 16 and 32 are the
				// integer fields 1, 2 and 4, and 26 and 42 are the text fields 3 and 5. Tag 0 ends
				// the loop, and default still matches only unlisted tags.
				switch (tag) {
					case 0 :
						done = true;
						break;
					default :
						// Unlisted tags go to the inherited a(...) with unknownFieldsBuilder, and
						// a false result ends parsing.
						if (!a(input, unknownFieldsBuilder,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					case 8 :
						this.bitField0 |= 1;
						this.code = input.m();
						break;
					case 16 :
						this.bitField0 |= 2;
						this.level = input.m();
						break;
					case 26 :
						this.bitField0 |= 4;
						this.title = input.j();
						break;
					case 32 :
						this.bitField0 |= 8;
						this.count = input.m();
						break;
					case 42 :
						this.bitField0 |= 16;
						this.description = input.j();
				}

			}
		} catch (kk e) {
			// The partial object travels with the rethrown kk through a(this); an IOException is
			// wrapped in a new kk first.
			throw e.a(this);
		} catch (IOException e) {
			throw new kk(e.getMessage()).a(this);
		} finally {
			// Unknown fields are kept even when parsing fails.
			this.unknownFields = unknownFieldsBuilder.a();
			E();
		}
	}

	// Package-level entry point used by the parser.
	ResponseDetail(fe input, jn extensionRegistry, byte unused)
			throws kk {
		this(input, extensionRegistry);
	}

	/**
	 * Sets only unknownFields; ResponseDetailBuilder.buildPartial then assigns every other field
	 * and bitField0 directly.
	 */
	private ResponseDetail(js<?> builder) {
		super((byte) 0);
		this.unknownFields = builder.d();
	}

	// Package-level entry point used by the builder.
	ResponseDetail(js builder, byte unused) {
		this(builder);
	}

	public static ResponseDetail getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static ResponseDetailBuilder newBuilderFrom(
			ResponseDetail prototype) {
		return new ResponseDetailBuilder()
				.mergeDetail(prototype);
	}

	public ResponseDetailBuilder createBuilder() {
		return new ResponseDetailBuilder()
				.mergeDetail(this);
	}

	@Override
	public ks a() {
		return DEFAULT_INSTANCE;
	}

	public static b<ResponseDetail> PARSER = new ResponseDetailParser();
	/**
	 * Created before the static block runs initFields on it.
	 */
	private static final ResponseDetail DEFAULT_INSTANCE = new ResponseDetail();
	/**
	 * Presence bits are 1 code, 2 level, 4 title, 8 count and 16 description.
	 */
	int bitField0;
	int code;
	int level;
	Object title;
	int count;
	Object description;
	private byte memoizedIsInitialized = -1;
	/**
	 * Stays -1 until e() runs and is never reset after that, so fields must not change after the
	 * first call to e() or a(ff).
	 */
	private int memoizedSerializedSize = -1;

	@Override
	public final aa d() {
		return this.unknownFields;
	}

	private ResponseDetail() {
		this.unknownFields = aa.b();
	}

	public boolean hasCode() {
		return (this.bitField0 & 0x1) == 1;
	}

	public int getCode() {
		return this.code;
	}

	public boolean hasLevel() {
		return (this.bitField0 & 0x2) == 2;
	}

	public int getLevel() {
		return this.level;
	}

	public boolean hasTitle() {
		return (this.bitField0 & 0x4) == 4;
	}

	@Override
	protected jz k() {
		return ResponseOuter.detailFieldAccessorTable.a(
				ResponseDetail.class,
				ResponseDetailBuilder.class);
	}

	@Override
	protected kt a(ju parent) {
		return new ResponseDetailBuilder(parent,
				(byte) 0);
	}

	@Override
	public kt r() {
		return createBuilder();
	}

	@Override
	public b<ResponseDetail> i() {
		return PARSER;
	}

	public boolean hasCount() {
		return (this.bitField0 & 0x8) == 8;
	}

	public int getCount() {
		return this.count;
	}

	public boolean hasDescription() {
		return (this.bitField0 & 0x10) == 16;
	}

	@Override
	public final void a(ff output) throws IOException {
		// Caches the size and turns title and description into their fb form before any field is
		// written; fields go out in number order, with unknown fields last.
		e();
		if ((this.bitField0 & 0x1) == 1)
			output.a(1, this.code);
		if ((this.bitField0 & 0x2) == 2)
			output.a(2, this.level);
		if ((this.bitField0 & 0x4) == 4)
			output.a(3, getTitleBytes());
		if ((this.bitField0 & 0x8) == 8)
			output.a(4, this.count);
		if ((this.bitField0 & 0x10) == 16)
			output.a(5, getDescriptionBytes());
		this.unknownFields.a(output);
	}

	@Override
	public int e() {
		// With code and count set, the size is ff.c(1, code) + ff.c(4, count) + unknownFields.e(),
		// and that total is then cached.
		int size = this.memoizedSerializedSize;
		if (size != -1)
			return size;
		size = 0;
		if ((this.bitField0 & 0x1) == 1) {
			size += ff.c(1, this.code);
		}
		if ((this.bitField0 & 0x2) == 2) {
			size += ff.c(2, this.level);
		}
		if ((this.bitField0 & 0x4) == 4) {
			size += ff.c(3, getTitleBytes());
		}
		if ((this.bitField0 & 0x8) == 8) {
			size += ff.c(4, this.count);
		}
		if ((this.bitField0 & 0x10) == 16) {
			size += ff.c(5, getDescriptionBytes());
		}
		size += this.unknownFields.e();
		this.memoizedSerializedSize = size;
		return size;
	}

	private fb getTitleBytes() {
		// The first call swaps the String for fb.b's result and stores it, so later calls reuse
		// that value.
		Object ref = this.title;
		if ((ref instanceof String)) {
			fb b = fb
					.b((String) ref);

			this.title = b;
			return b;
		}
		return (fb) ref;
	}

	private fb getDescriptionBytes() {
		// Same convert-once pattern, applied to description.
		Object ref = this.description;
		if ((ref instanceof String)) {
			fb b = fb
					.b((String) ref);

			this.description = b;
			return b;
		}
		return (fb) ref;
	}

	private void initFields() {
		this.code = 0;
		this.level = 0;
		this.title = "";
		this.count = 0;
		this.description = "";
	}

	@Override
	public boolean g() {
		// There is nothing to check, so 1 is cached and every call returns true.
		byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		this.memoizedIsInitialized = 1;
		return true;
	}

	static {
		// Must stay below the DEFAULT_INSTANCE declaration, because static initialisers run in
		// text order.
		DEFAULT_INSTANCE.initFields();
	}

	@Override
	public kv h() {
		return createBuilder();
	}

	@Override
	public kt s() {
		return new ResponseDetailBuilder();
	}
}
