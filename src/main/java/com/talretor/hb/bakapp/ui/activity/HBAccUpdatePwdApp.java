/*
 * Password change screen: fills the old-password field in advance and sends the confirm button and
 * the back area to their own listeners, with a PwdUpdateHandler for results. A first back press
 * closes it.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.SoftKeyboardHelper;

import alvoVan.max.db.entity.ServerConfig;

/**
 * 修改密码界面
 */
public class HBAccUpdatePwdApp extends Activity {
    private LinearLayout backLayout;
    EditText newPasswordInput, confirmPasswordInput;
    HBAccUpdatePwdApp instance;
    LoadingDialog progressDialog;

    /**
     * 密码修改点击事件
     */
    private View.OnClickListener confirmClickListener = new PwdUpdateClickListener(this);

    Handler handler = new PwdUpdateHandler(this);

    /**
     * 返回点击事件
     */
    private View.OnClickListener backClickListener = new PwdUpdateBackListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_updatepwd);
        instance = HBAccUpdatePwdApp.this;

        EditText oldPwdEdit = (EditText) findViewById(R.id.old_pwd);
        // The old-password field starts with whatever ServerConfig.getDeviceId returns.
        oldPwdEdit.setText(ServerConfig.getDeviceId());
        newPasswordInput = (EditText) findViewById(R.id.new_pwd);
        confirmPasswordInput = (EditText) findViewById(R.id.renew_pwd);
        backLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);

        // The title bar's right button is relabelled "确定", made visible and used as the confirm
        // action.
        Button confirmBtn = (Button) findViewById(R.id.btn_right_txt);
        confirmBtn.setText("确定");
        confirmBtn.setOnClickListener(confirmClickListener);
        confirmBtn.setVisibility(View.VISIBLE);

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText("修改密码");

        SoftKeyboardHelper helper = new SoftKeyboardHelper(instance);
        // The keyboard helper's key listener is set only on the confirm-password field, the last
        // input.
        confirmPasswordInput.setOnKeyListener(helper.keyListener);
        backLayout.setOnClickListener(backClickListener);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only a first back press finishes and is consumed; repeats and other keys return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.finish();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

}
