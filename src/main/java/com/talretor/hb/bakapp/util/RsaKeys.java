package com.talretor.hb.bakapp.util;

/**
 * Public key (Base64, X.509) that payment results are checked against in PayResultVerifier. This
 * build holds a key made for it; the payment platform's own key goes here.
 */
public final class RsaKeys {
	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDLJYwTPCDK/8G6uE2TvYyIdF8PlQwbJq9gvAE21XVhX6I4qkYcphZgvepk/82a2FzqFhB24IVI+kGFLtRV2ubzQMpcsg19WscdhLv0p3ZcUKNOnrIqHj8tFE+nIR3lPOebv8X/zAwD3mIIAfEGVYndzl9PuUDku3z24NmB8pSoiwIDAQAB";
}
