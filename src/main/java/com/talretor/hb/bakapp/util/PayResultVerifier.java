/*
 * Checks the signature in a payment result string. It returns 2 when the signature verifies, 1
 * when the sign type is not RSA or verification fails, and 0 when parsing throws.
 */
package com.talretor.hb.bakapp.util;

import org.json.JSONObject;

public final class PayResultVerifier {
    String content;

    public PayResultVerifier(String content) {
        this.content = content;
    }


    public final int verifySignature() {
        try {
            JSONObject e = JsonUtil.parseParams(content, ";");
            String result = e.getString("result");
            // Drops the first and last character of the result value before it is split on &.
            result = result.substring(1, result.length() - 1);
            // Everything before &sign_type= is the signed content passed to RsaVerifier.
            String temp = result.substring(0, result.indexOf("&sign_type="));
            JSONObject m = JsonUtil.parseParams(result, "&");
            String signType = m.getString("sign_type");
            String sign = m.getString("sign");
            signType = signType.replace("\"", "");
            sign = sign.replace("\"", "");
            if (!signType.equalsIgnoreCase("RSA")) {
                return 1;
            }
            if (!RsaVerifier.verifySignature(temp, sign, RsaKeys.PUBLIC_KEY)) { return 1; }
            return 2;
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return 0;

    }

}
