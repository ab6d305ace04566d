/*
 * Handles the back button and the submit button of the other-card hand-fill form. Submit first
 * checks that each field equals its confirmation field, then that every input is non-empty. Along
 * the way it builds a request string of the charge type followed by key*value pairs. If both
 * checks pass, it shows a loading dialog and starts a RechargeQueryRequest thread that reports to
 * app.handler, passing fnId only when the activity has one.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.view.View;
import android.widget.EditText;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.RechargeQueryRequest;

/**
 * Class that implements a click listener for view elements.
 */
final class HandOtherFillClickListener implements View.OnClickListener {

  final HBHandOtherFillApp app;

  /**
   * Constructor for the listener of HBHandOtherFillApp that, as the name
   * implies, implements view element click listener for hand filling card business.
   *
   * @param app : An instance of HBHandOtherFillApp activity.
   */
  HandOtherFillClickListener(HBHandOtherFillApp app) {

    this.app = app;
  }

  @Override
  public final void onClick(View v) {

    switch (v.getId()) {
      case R.id.title_bar_left_layout:
        app.finish();
        break;
      case R.id.btn_right_txt:
        int size = app.inputViews.size() / 2;
        StringBuffer bi = new StringBuffer();
        int tag = -1;
        String settleTarget = null;
        bi.append(app.chargeType).append(",");
        settleTarget = "0";
        // settleTarget is "0" when charging oneself and "1" when charging another account.
        if (!app.chargeSelf) {
          settleTarget = "1";
        }

        // Fields are paired with their confirmation field.
        size = app.textWatchers.size();
        // textWatchers holds each InputField at an even index with its confirmation field right
        // after it; an odd trailing entry is ignored by the integer division.
        for (int i = 0; i < size / 2; i++) {
          InputField aInput = (InputField) app.textWatchers.get(i * 2);
          InputField bInput = (InputField) app.textWatchers.get(i * 2 + 1);
          if (!aInput.getInput().getText().toString()
                  .equals(bInput.getInput().getText().toString())) {

            new MessageToast(app.context,
                    aInput.getLabel() + "两次的输入不匹配，请重新输入。");
            tag = 1;
            return;
          }
        }

        // inputViews holds pairs of (EditText, key).
        size = app.inputViews.size() / 2;
        for (int i = 0; i < size; i++) {
          EditText editText = (EditText) app.inputViews.get(i * 2);
          String info = editText.getText().toString().replace(" ", "");
          // Spaces are removed before the check, so a field of only spaces counts as empty; the
          // first empty field ends the loop, and tag then stops the request.
          if (info.equals("")) {
            new MessageToast(app.context, "您输入的内容不完整，请重新输入。");
            tag = 1;
            break;
          } else {
            // e.g. type T with two fields gives "T,k1*v1,k2*v2", with no comma after the last
            // pair.
            bi.append((String) app.inputViews.get(i * 2 + 1)).append("*").append(info);
            if (i < size - 1) {
              bi.append(",");
            }
          }
        }

        if (tag == -1) {
          app.dialog = DialogUtil.showLoadingDialog(app,
                  app.getResources().getString(R.string.prog_msg));

          if (app.fnId != null) {
            new Thread(new RechargeQueryRequest(app.handler,
                    ServerConfig.getNickname()
                            + "," + ServerConfig.getDeviceId(),
                    bi.toString(), settleTarget, app.fnId)).start();
          } else {
            new Thread(new RechargeQueryRequest(app.handler, ServerConfig.getNickname()
                    + "," + ServerConfig.getDeviceId(), bi.toString(), settleTarget)).start();
          }
        }
        break;
    }
  }
}
