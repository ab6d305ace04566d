/*
 * Gathers status, message and detail values and produces Response objects from them. Values arrive
 * through mergeResponse, either directly, after parsing in mergeFromStream, or from
 * mergeFromMessage. Each merged field sets a bit in bits, and buildPartial copies the values and
 * bits into a new Response. The one-letter overrides all route to mergeFromStream,
 * mergeFromMessage, newCopy, buildPartial or buildChecked. detail lives in the plain field until
 * detailBuilder is created, and after that only inside detailBuilder.
 */
package com.umeng.message.nativelib;

public final class ResponseBuilder extends js
		implements
			ResponseOrBuilder {
	/**
	 * Presence bits are 1 status, 2 message and 4 detail.
	 */
	private int bits;
	private StatusCode status;
	private Object message;
	private ResponseDetail detail;
	private l<ResponseDetail, ResponseDetailBuilder, ResponseDetailOrBuilder> detailBuilder;

	ResponseBuilder() {
		status = StatusCode.SUCCESS;
		message = "";
		detail = ResponseDetail.getDefaultInstance();
		maybeForceBuilderInitialization();
	}

	private ResponseBuilder(ju parent) {
		super(parent);
		status = StatusCode.SUCCESS;
		message = "";
		detail = ResponseDetail.getDefaultInstance();
		maybeForceBuilderInitialization();
	}

	// Package-level entry point used by the message class.
	ResponseBuilder(ju parent, byte unused) {
		this(parent);
	}

	private ResponseBuilder mergeFromStream(fe input,
			jn extensionRegistry) throws kk {
		Response parsedMessage = null;
		try {
			parsedMessage = (Response) Response.PARSER
					.a(input, extensionRegistry);
		} catch (kk e) {
			// On failure, the finally block still merges the partly parsed message taken from
			// e.a() before the exception propagates; a null result is skipped.
			parsedMessage = (Response) e.a();
			throw e;
		} finally {
			if (parsedMessage != null)
				mergeResponse(parsedMessage);
		}
		return this;
	}

	private ResponseBuilder mergeFromMessage(ks other) {
		if (other instanceof Response) {
			return mergeResponse((Response) other);
		}
		super.a(other);
		return this;
	}

	private void maybeForceBuilderInitialization() {
		// When Response.b is true, detail moves into a new detailBuilder and the plain field is
		// cleared. From then on, buildPartial and mergeResponse use detailBuilder.
		if (Response.b) {
			if (this.detailBuilder == null) {
				this.detailBuilder = new l<ResponseDetail, ResponseDetailBuilder, ResponseDetailOrBuilder>(
						this.detail, r(), q());
				this.detail = null;
			}
			l<ResponseDetail, ResponseDetailBuilder, ResponseDetailOrBuilder> fieldBuilder = this.detailBuilder;
		}
	}

	private ResponseBuilder newCopy() {
		// The copy goes through a built Response, so only fields whose bits are set carry over to
		// the new builder.
		return new ResponseBuilder().mergeResponse(buildPartial());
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
		return Response.getDefaultInstance();
	}

	@Override
	public ks j() {
		return buildPartial();
	}

	private Response buildPartial() {
		// bitField starts at 1, and bit 0 is cleared when status was never set, so the result's
		// bits match this.bits; for example, bits 6 gives 1, then 0, 2 and 6. Values are copied
		// whether set or not, and unset ones are the constructor defaults.
		int bitField = 1;
		Response result = new Response(this, (byte) 0);
		int bits = this.bits;
		if (((bits & 1) != 1))
			bitField = (bitField & -2);
		result.status = this.status;
		if ((bits & 2) == 2)
			bitField = (bitField | 2);
		result.message = this.message;
		if ((bits & 4) == 4)
			bitField = (bitField | 4);
		if (this.detailBuilder == null) {
			result.detail = this.detail;
		} else
			result.detail = ((ResponseDetail) this.detailBuilder.b());
		result.bitField0 = bitField;
		o();
		return result;
	}

	@Override
	public ku b_() {
		return buildChecked();
	}

	private Response buildChecked() {
		Response result = buildPartial();
		if (!result.g()) {
			// Throws the exception built by b(result) when result.g() is false.
			throw b(result);
		}
		return result;
	}

	@Override
	public ks k() {
		return buildChecked();
	}

	public ResponseBuilder mergeResponse(Response other) {
		// Merging the shared default instance would change nothing, so the method returns at once.
		if (other == Response.getDefaultInstance())
			return this;
		if (other.hasStatus()) {
			StatusCode value = other.getStatus();
			// A null status is rejected with a NullPointerException instead of being stored.
			if (value == null) {
				throw new NullPointerException();
			}
			this.bits = (this.bits | 0x1);
			this.status = value;
			s();
		}
		if (other.hasMessage()) {
			this.bits = (this.bits | 0x2);
			// The raw object is copied as it is, whether it holds a String or the fb form.
			this.message = other.message;
			s();
		}
		if (other.hasDetail()) {
			ResponseDetail value = other.getDetail();
			if (this.detailBuilder == null) {
				// When a non-default detail is already set, the two details are merged field by
				// field; code 5 here plus title "x" from other keeps both. Otherwise other's
				// detail replaces it.
				if (((this.bits & 0x4) == 4)
						&& (this.detail != ResponseDetail
								.getDefaultInstance()))
					this.detail = ResponseDetail
							.newBuilderFrom(this.detail)
							.mergeDetail(value).buildPartial();
				else {
					this.detail = value;
				}
				s();
			} else {
				this.detailBuilder.a(value);
			}
			this.bits = (this.bits | 0x4);
		}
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
		return ResponseOuter.responseDescriptor;
	}

	@Override
	protected jz h() {
		return ResponseOuter.responseFieldAccessorTable.a(Response.class,
				ResponseBuilder.class);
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
