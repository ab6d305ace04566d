/*
 * Builds a chat message request of type message.indication addressed to one user id. The text and
 * an optional audio URL go into a small JSON object that is placed as a string in PARM.BODY. The
 * receiver must therefore parse BODY a second time, as TextResponse does. The output ends with \0,
 * like the other requests.
 */
package alvoVan.max.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文本包
 */
public final class TextRequest extends BaseRequest {

    /**
     * PARM ,REQUEST
     */
    private TextRequestParm parm;

    private String text;

    /** 录音文件在服务器的 URL */
    private String audioUrl;

    /**
     *
     * @param to
     *            对方的 userId
     * @param text
     *            发送的内容
     */
    private TextRequest(String to, String text) {

        super();

        this.setType("message.indication");

        parm = new TextRequestParm();
        parm.to = to;

        this.text = text;
    }

    /**
     * @param to
     *            对方的 userId
     * @param audioUrl
     *            录音文件在服务器的 URL
     * @param text
     *            发送的内容
     */
    public TextRequest(String to, String audioUrl, String text) {
        this(to, text);
        this.audioUrl = audioUrl;
    }

    public final String getText() {
        return text;
    }

    @Override
    public final String toString() {
        String packet = "";
        try {
            StringBuilder builder = new StringBuilder();
            JSONObject jsonObject = new JSONObject();
            JSONObject parmObject = new JSONObject();
            parmObject.put("TO", parm.to);
            parmObject.put("TAG", parm.tag);
            parmObject.put("TYPE", parm.type);

            Map<String, String> map = new HashMap<>();

            // msgTxt is always put, but audioFileUrl only when audioUrl is non-empty. Example:
            // text "hi" with no audio gives BODY {"msgTxt":"hi"}.
            map.put("msgTxt", text);
            if (!TextUtils.isEmpty(audioUrl)) {
                map.put("audioFileUrl", audioUrl);
            }

            // The body is built from a HashMap, so the key order in BODY is not fixed.
            JSONObject body = new JSONObject(map);
            // 参数
            parm.body = body.toString();

            // BODY is stored as a string, not a nested object, so it appears escaped inside the
            // outer JSON.
            parmObject.put("BODY", parm.body);

            jsonObject.put("VER", this.getVersion());
            jsonObject.put("TYPE", this.getType());
            jsonObject.put("SEQ", this.getSeq());
            jsonObject.putOpt("PARM", parmObject);
            builder.append(jsonObject.toString()).append("\0");
            packet = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packet;
    }

}
