/*
 * Holds one request record with eight optional fields, which the private parsing constructor reads
 * from input, e() measures and a(ff) writes out. Each field that is present sets its own bit in
 * bitField0. The has-methods, the writer and the size sum all test those same bits, so a value
 * only counts when its bit is on. The four text fields hold either a String or the fb form, and
 * the private get…Bytes helpers swap a String for its fb form on first use. RequestInfoParser,
 * kept in PARSER, is how input reaches the parsing constructor.
 */
package com.umeng.message.nativelib;

import java.io.IOException;

public final class RequestInfo extends jr  
		implements
			RequestInfoOrBuilder {
	private final aa unknownFields;

	private RequestInfo(fe input,
			jn extensionRegistry) throws kk {
		// Defaults go in first, so any field missing from the input keeps its initFields value;
		// for example, format stays JSON.
		initFields();
		boolean done = false;
		ab unknownFieldsBuilder = aa.a();
		try {
			while (!done) {
				int tag = input.a();
				// A tag is the field number times eight plus the wire type, so 10 is field 1
				// (name) and 56 is field 7 (format). Tag 0 ends the loop. Java still matches the
				// listed cases before default, even though default is written above them.
				switch (tag) {
					case 0 :
						done = true;
						break;
					default :
						// Any other tag goes to the inherited a(...) together with
						// unknownFieldsBuilder, and a false result stops the loop.
						if (!a(input, unknownFieldsBuilder,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					case 10 :
						this.bitField0 |= 1;
						this.name = input.j();
						break;
					case 18 :
						this.bitField0 |= 2;
						this.token = input.j();
						break;
					case 24 :
						this.bitField0 |= 4;
						this.version = input.m();
						break;
					case 32 :
						this.bitField0 |= 8;
						this.timeout = input.m();
						break;
					case 42 :
						this.bitField0 |= 16;
						this.locale = input.j();
						break;
					case 50 :
						this.bitField0 |= 32;
						this.region = input.j();
						break;
					case 56 :
						int rawValue = input.m();
						RequestFormat value = RequestFormat
								.forNumber(rawValue);
						// A number that forNumber has no constant for sets no bit, so hasFormat()
						// stays false and format keeps its default.
						if (value == null) {
							// Unrecognised enum values are kept as unknown fields.
							unknownFieldsBuilder
									.a(7, rawValue);

							break;
						}
						this.bitField0 |= 64;
						this.format = value;
						break;
					case 66 :
						this.bitField0 |= 128;
						this.payload = input.j();
				}

			}
		} catch (kk e) {
			// Both failure paths rethrow through a(this) on the kk, passing this partly filled
			// object along. An IOException is first wrapped in a new kk that carries its message.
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
	RequestInfo(fe input, jn extensionRegistry, byte unused)
			throws kk {
		this(input, extensionRegistry);
	}

	/**
	 * Sets only unknownFields; every other field keeps its Java default until it is assigned
	 * afterwards.
	 */
	private RequestInfo(js<?> builder) {
		super((byte) 0);
		this.unknownFields = builder.d();
	}

	// Package-level entry point used by the builder.
	RequestInfo(js builder, byte unused) {
		this(builder);
	}

	public static RequestInfo getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static RequestInfoBuilder newBuilder() {
		return new RequestInfoBuilder();
	}

	@Override
	public ks a() {
		return DEFAULT_INSTANCE;
	}

	private RequestInfoBuilder createBuilder() {
		return new RequestInfoBuilder()
				.mergeRequestInfo(this);
	}

	public static b<RequestInfo> PARSER = new RequestInfoParser();
	/**
	 * The no-argument constructor leaves the fields unset; the static block below fills them
	 * through initFields.
	 */
	private static final RequestInfo DEFAULT_INSTANCE = new RequestInfo();
	/**
	 * Presence bits are 1 name, 2 token, 4 version, 8 timeout, 16 locale, 32 region, 64 format and
	 * 128 payload; for example, 0x05 means only name and version were set.
	 */
	int bitField0;
	Object name;
	Object token;
	int version;
	int timeout;
	Object locale;
	Object region;
	RequestFormat format;
	fb payload;
	/**
	 * -1 means not yet computed; g() stores 1 on its first call.
	 */
	private byte memoizedIsInitialized = -1;
	/**
	 * -1 means not yet computed. e() stores the size here and never clears it, so the fields must
	 * be final before the first call to e() or a(ff).
	 */
	private int memoizedSerializedSize = -1;

	@Override
	public final aa d() {
		return this.unknownFields;
	}

	private RequestInfo() {
		this.unknownFields = aa.b();
	}

	public boolean hasName() {
		return (this.bitField0 & 0x1) == 1;
	}

	public boolean hasToken() {
		return (this.bitField0 & 0x2) == 2;
	}

	public boolean hasVersion() {
		return (this.bitField0 & 0x4) == 4;
	}

	public int getVersion() {
		return this.version;
	}

	public boolean hasTimeout() {
		return (this.bitField0 & 0x8) == 8;
	}

	public int getTimeout() {
		return this.timeout;
	}

	@Override
	protected jz k() {
		return ResponseProto.fieldAccessorTable
				.a(RequestInfo.class,
						RequestInfoBuilder.class);
	}

	@Override
	protected kt a(ju parent) {
		return new RequestInfoBuilder(parent,
				(byte) 0);
	}

	@Override
	public kt r() {
		return createBuilder();
	}

	@Override
	public b<RequestInfo> i() {
		return PARSER;
	}

	@Override
	public final void a(ff output) throws IOException {
		// Computing the size first caches it and also turns the text fields into their fb form.
		// Fields are then written in field-number order, with unknown fields last.
		e();
		if ((this.bitField0 & 0x1) == 1)
			output.a(1, getNameBytes());
		if ((this.bitField0 & 0x2) == 2)
			output.a(2, getTokenBytes());
		if ((this.bitField0 & 0x4) == 4)
			output.a(3, this.version);
		if ((this.bitField0 & 0x8) == 8)
			output.a(4, this.timeout);
		if ((this.bitField0 & 0x10) == 16)
			output.a(5, getLocaleBytes());
		if ((this.bitField0 & 0x20) == 32)
			output.a(6, getRegionBytes());
		if ((this.bitField0 & 0x40) == 64)
			output.b(7, this.format.a());
		if ((this.bitField0 & 0x80) == 128)
			output.a(8, this.payload);
		this.unknownFields.a(output);
	}

	@Override
	public int e() {
		// Returns the cached size when there is one. Otherwise it sums one term per set bit plus
		// unknownFields.e(); with only version set, that is ff.c(3, version) + unknownFields.e().
		int size = this.memoizedSerializedSize;
		if (size != -1)
			return size;
		size = 0;
		if ((this.bitField0 & 0x1) == 1) {
			size += ff.c(1, getNameBytes());
		}
		if ((this.bitField0 & 0x2) == 2) {
			size += ff.c(2, getTokenBytes());
		}
		if ((this.bitField0 & 0x4) == 4) {
			size += ff.c(3, this.version);
		}
		if ((this.bitField0 & 0x8) == 8) {
			size += ff.c(4, this.timeout);
		}
		if ((this.bitField0 & 0x10) == 16) {
			size += ff.c(5, getLocaleBytes());
		}
		if ((this.bitField0 & 0x20) == 32) {
			size += ff.c(6, getRegionBytes());
		}
		if ((this.bitField0 & 0x40) == 64) {
			size += ff.d(7, this.format.a());
		}
		if ((this.bitField0 & 0x80) == 128) {
			size += ff.c(8, this.payload);
		}
		size += this.unknownFields.e();
		this.memoizedSerializedSize = size;
		return size;
	}

	private fb getNameBytes() {
		// The first call replaces the String with fb.b's result and keeps it in name, so the
		// conversion runs at most once. Later calls, and values already in fb form, are cast and
		// returned.
		Object ref = this.name;
		if ((ref instanceof String)) {
			fb b = fb
					.b((String) ref);

			this.name = b;
			return b;
		}
		return (fb) ref;
	}

	private fb getTokenBytes() {
		// Same convert-once pattern as getNameBytes, applied to token.
		Object ref = this.token;
		if ((ref instanceof String)) {
			fb b = fb
					.b((String) ref);

			this.token = b;
			return b;
		}
		return (fb) ref;
	}

	public boolean hasLocale() {
		return (this.bitField0 & 0x10) == 16;
	}

	private fb getLocaleBytes() {
		// Same convert-once pattern, applied to locale.
		Object ref = this.locale;
		if ((ref instanceof String)) {
			fb b = fb
					.b((String) ref);

			this.locale = b;
			return b;
		}
		return (fb) ref;
	}

	public boolean hasRegion() {
		return (this.bitField0 & 0x20) == 32;
	}

	private fb getRegionBytes() {
		// Same convert-once pattern, applied to region.
		Object ref = this.region;
		if ((ref instanceof String)) {
			fb b = fb
					.b((String) ref);

			this.region = b;
			return b;
		}
		return (fb) ref;
	}

	public boolean hasFormat() {
		return (this.bitField0 & 0x40) == 64;
	}

	public RequestFormat getFormat() {
		return this.format;
	}

	public boolean hasPayload() {
		return (this.bitField0 & 0x80) == 128;
	}

	public fb getPayload() {
		return this.payload;
	}

	private void initFields() {
		// Text fields start as empty Strings, so the get…Bytes helpers convert them when first
		// needed; payload starts as fb.a.
		this.name = "";
		this.token = "";
		this.version = 0;
		this.timeout = 0;
		this.locale = "";
		this.region = "";
		this.format = RequestFormat.JSON;
		this.payload = fb.a;
	}

	@Override
	public boolean g() {
		// There is nothing to check, so the first call caches 1 and every call returns true.
		byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		this.memoizedIsInitialized = 1;
		return true;
	}

	static {
		// Static initialisers run in text order, so this block must stay below the
		// DEFAULT_INSTANCE declaration; placed above it, DEFAULT_INSTANCE would still be null
		// here.
		DEFAULT_INSTANCE.initFields();
	}

	@Override
	public kv h() {
		return createBuilder();
	}

	@Override
	public kt s() {
		return new RequestInfoBuilder();
	}

}
