/*
 * Parses a login reply. BaseResponse reads the shared header, and an optional token is read from
 * PARM.TOKEN. parm is always created, so the token is simply null when it is missing.
 */
package alvoVan.max.response;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponse extends BaseResponse {

    private LoginResponseParm parm;

    public LoginResponse(JSONObject jsonObject) {

        super(jsonObject);

        parm = new LoginResponseParm();

        // A PARM value that is not an object is printed and ignored, and the header fields already
        // parsed are kept.
        if (jsonObject.has("PARM")) {
            try {
                JSONObject parmObject = jsonObject.getJSONObject("PARM");
                if (parmObject.has("TOKEN")) {
                    parm.token = parmObject.getString("TOKEN");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /** The IM server accepted the login (CODE 0). */
    public final boolean isAccepted() {
        return isSuccess();
    }

    @Override
    public final String toString() {
        return "LoginResponse [mParm=" + parm + " " + super.toString() + "]";
    }

}
