package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.talretor.hb.bakapp.util.MessageToast;
import alvoVan.max.db.entity.ServerConfig;

/**
 * Accepts a phone number of at least 11 characters, stores it as the session id and closes the
 * screen.
 */
class PhoneCheckClickListener implements View.OnClickListener{
    final UserLoginApp loginApp;
    final EditText phoneInput;

    public PhoneCheckClickListener(UserLoginApp loginApp, EditText phoneInput) {
        super();
        this.loginApp = loginApp;
        this.phoneInput = phoneInput;
    }
    @Override
    public final void onClick(View v) {
        String phoneNum = phoneInput.getText().toString();
        if (phoneNum.equals("")){
            MessageToast toast = new MessageToast(UserLoginApp.activityContext,
                    "请输入手机号!");
        }else if(phoneNum.length()<11){
            MessageToast toast = new MessageToast(UserLoginApp.activityContext,
                    "手机号不规范!");
        }else{
            ServerConfig.setSessionId(phoneNum);
            loginApp.finish();
        }
    }
}
