/*
 * Builds a "visit.login" request that carries a user id, a random nonce and a response derived
 * from the device id and that nonce, then serializes it as JSON. The constructor fills the
 * parameters. toString combines the base-class version, type and sequence with a PARM object built
 * from those fields.
 */
package alvoVan.max.request;

import com.talretor.hb.bakapp.util.HashUtil;

import alvoVan.max.db.entity.ServerConfig;

import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * 登录包
 */
public final class LoginRequest extends BaseRequest {

    /** Parm */
    private LoginRequestParm parm;

    public LoginRequest(String uid) {
        super();
        this.setType("visit.login");
        this.parm = new LoginRequestParm();
        parm.uid = uid;

        // The range is 0 to Integer.MAX_VALUE - 1, so the value is never negative; nonce 42 gives
        // NONCE "42" and RESP hash(hash(deviceId) + "42").
        int nonce = new SecureRandom().nextInt(Integer.MAX_VALUE);
        parm.nonce = nonce + "";
        try {
            // If hashing throws, the stack trace is printed and response keeps its prior value.
            parm.response = HashUtil.hash(HashUtil.hash(ServerConfig.deviceId) + nonce);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        String packet = "";
        try {
            JSONObject jsonObject = new JSONObject();

            /** 参数 */
            JSONObject parmObject = new JSONObject();
            parmObject.put("UID", parm.uid);
            parmObject.put("TAG", parm.tag);
            parmObject.put("REALM", parm.realm);
            parmObject.put("NONCE", parm.nonce);
            parmObject.put("RESP", parm.response);
            parmObject.put("SHOW", parm.show);
            parmObject.put("STATUS", parm.status);

            jsonObject.put("VER", this.getVersion());
            jsonObject.put("TYPE", this.getType());
            jsonObject.put("SEQ", this.getSeq());
            jsonObject.putOpt("PARM", parmObject);
            // A trailing null character ends the packet; any failure instead returns the empty
            // string.
            packet = jsonObject.toString() + "\0";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packet;
    }
}
