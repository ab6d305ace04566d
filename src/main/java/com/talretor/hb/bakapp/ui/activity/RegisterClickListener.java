package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.NetworkChecker;

import alvoVan.max.project.im.MaxApplication;

/**
 * Click dispatcher for the register screen.
 */
class RegisterClickListener implements View.OnClickListener {

    final UserRegisterApp activity ;

    RegisterClickListener(UserRegisterApp userRegisterApp) {
        this.activity = userRegisterApp ;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.manually_register:
            {
                // Manual registration is blocked until the terms box has been ticked.
                if (!activity.registerEnabled)
                {
                    MessageToast toast = new MessageToast(
                            activity.context, "请阅读并同意服务条款，才能继续注册！");
                    return;
                }
                // checkNetwork's result is used as a no-network flag, so registration starts only
                // when it returns false.
                boolean noNetworkFound = NetworkChecker.getInstance(
                        activity.context).checkNetwork();
                if (!noNetworkFound) {
                    UserRegisterApp.submitPhone(activity);
                }
                break;
            }
            case R.id.onekey_register:
            {
                // Code 102 starts the one-key flow in RegisterHandler: a wait dialog, the
                // countdown and the request.
                activity.handler.sendEmptyMessage(102);
                break;
            }
            case R.id.registered_user:
            {
                Intent loginIntent = new Intent(activity.context,
                        UserLoginApp.class);
                // Request code 0x9001 identifies the login result when it comes back.
                activity.startActivityForResult(loginIntent, 0x9001);
                break;
            }
            case R.id.server_check_box:
            {
                // Toggling flips the flag and the checkbox image together, so they stay in step.
                activity.registerEnabled = !activity.registerEnabled  ;
                ImageView checkbox = (ImageView) v;
                checkbox.setImageResource(activity.registerEnabled  ? R.drawable.display_img_sel : R.drawable.display_img);
                break;
            }
            case R.id.server_link:
            {
                Intent intent = new Intent(activity.context,
                        HBInnerWebView.class);
                intent.putExtra("title","服务条款");
                intent.putExtra("url",MaxApplication.getInstance().getResString(R.string.privacy_treaty_url));
                activity.startActivity(intent);
                break;
            }
            case R.id.title_bar_left_layout:
                activity.finish();
                break;
            default:
                break;
        }
    }

}
