/*
 * Builds the logout request: type visit.logout with a PARM object holding only a STAT field, which
 * LogoutRequestParm leaves empty. Like the other requests it serialises to JSON ending in \0, or
 * to an empty string if building fails.
 */
package alvoVan.max.request;

import org.json.JSONObject;

/**
 * 登出包
 */
public final class LogoutRequest extends BaseRequest {

    /** Parm */
    private LogoutRequestParm parm;

    public LogoutRequest() {
        super();
        this.setType("visit.logout");
        this.parm = new LogoutRequestParm();
    }

    @Override
    public final String toString() {
        String packet = "";
        try {
            JSONObject jsonObject = new JSONObject();

            // 参数
            JSONObject parmObject = new JSONObject();
            parmObject.put("STAT", parm.status);

            jsonObject.put("VER", this.getVersion());
            jsonObject.put("TYPE", this.getType());
            jsonObject.put("SEQ", this.getSeq());
            jsonObject.putOpt("PARM", parmObject);
            packet = jsonObject.toString() + "\0";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packet;
    }
}
