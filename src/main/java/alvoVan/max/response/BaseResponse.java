/*
 * Parses the header shared by every server reply (VER, TYPE, SEQ, CODE and ERR) from a JSON
 * object. Absent keys leave their fields null, except code, which stays -1.
 */
package alvoVan.max.response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {

    /**
     * 返回结果
     * <p/>
     * 0 – 表示成功
     */
    private Integer code = -1;

    /**
     * 错误提示
     */
    private String err;

    /**
     * 交互标识
     */
    private String type;

    /**
     * 交互唯一编号
     */
    private String seq;

    /**
     * 版本
     */
    private String version;

    /**
     * 构造方法
     */
    public BaseResponse(JSONObject jsonObject) {
        // All the reads share one try, so a value that cannot be converted, such as a non-numeric
        // CODE, stops parsing there. Later fields such as ERR are then left unset.
        try {

            if (jsonObject.has("VER")) {
                version = jsonObject.getString("VER");
            }

            if (jsonObject.has("TYPE")) {
                type = jsonObject.getString("TYPE");
            }

            if (jsonObject.has("SEQ")) {
                seq = jsonObject.getString("SEQ");
            }

            if (jsonObject.has("CODE")) {
                code = jsonObject.getInt("CODE");
            }

            if (jsonObject.has("ERR")) {
                err = jsonObject.getString("ERR");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回是否成功
     *
     * @return true=成功，false=失败
     */
    public final boolean isSuccess() {
        // code is -1 unless CODE was present, so a reply without CODE counts as failed. Only a
        // code of exactly 0 counts as success.
        return (code == 0);
    }

    @Override
    public String toString() {
        return "BaseResponse [ver=" + version + ", type=" + type + ", seq=" + seq
                + ", code=" + code + ", err=" + err + "]";
    }
}
