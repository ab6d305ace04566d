/*
 * Parses an incoming chat message. BaseResponse reads the header, then FROM, TAG, TYPE and BODY
 * are taken from PARM. BODY holds a JSON string that is parsed again to get msgTxt and
 * audioFileUrl, matching how TextRequest builds it. The getters expose sender, text and audio URL,
 * each also under a second name.
 */
package alvoVan.max.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextResponse extends BaseResponse implements Serializable {

    private TextResponseParm parm;

    private String text;

    private String audioUrl;

    public TextResponse(JSONObject jsonObject) {

        super(jsonObject);
        parm = new TextResponseParm();

        if (jsonObject.has("PARM")) {
            try {
                JSONObject parmObject = jsonObject.getJSONObject("PARM");
                // Each field has its own try, so one bad value does not stop the rest from being
                // read.
                try {
                    if (parmObject.has("FROM")) {
                        parm.from = parmObject.getString("FROM");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (parmObject.has("TAG")) {
                        parm.tag = parmObject.getString("TAG");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (parmObject.has("TYPE")) {
                        parm.type = parmObject.getString("TYPE");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (parmObject.has("BODY")) {
                        // Example: a BODY of "{\"msgTxt\":\"hi\"}" gives text "hi" and audioUrl
                        // null. If BODY is not valid JSON, body keeps the raw string but text and
                        // audioUrl stay null.
                        parm.body = parmObject.getString("BODY");

                        JSONObject bodyJson = new JSONObject(parm.body);

                        if (bodyJson.has("audioFileUrl")) {
                            audioUrl = bodyJson.getString("audioFileUrl");
                        }

                        if (bodyJson.has("msgTxt")) {
                            text = bodyJson.getString("msgTxt");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final String getFrom() {
        return parm.from;
    }

    public final String getText() {
        return text;
    }

    public final String getAudioUrl() {
        return audioUrl;
    }

    public final String getContent() {
        // Returns the same value as getText. getVoiceUrl and getSender likewise return getAudioUrl
        // and getFrom.
        return getText();
    }

    public final String getVoiceUrl() {
        return getAudioUrl();
    }

    public final String getSender() {
        return getFrom();
    }

    @Override
    public final String toString() {
        return "TextMessageResponse [mParm=" + parm + " " + super.toString() + "]";
    }
}
