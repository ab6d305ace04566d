/*
 * Holds the login fields. The constructor fixes the tag, takes realm from the imIp string resource
 * (the same host the socket connects to), and starts show and status empty.
 */
package alvoVan.max.request;

import com.talretor.hb.bakapp.R;

import alvoVan.max.project.im.MaxApplication;

/**
 * 登录参数
 */
final class LoginRequestParm {

    public String uid;

    public String tag;

    public String realm;

    public String nonce;

    public String response;

    public String show;

    public String status;

    LoginRequestParm() {
        tag = "HANDBB-A-CALL";
        realm = MaxApplication.getInstance().getString(R.string.imIp);
        show = "";
        status = "";
    }

}
