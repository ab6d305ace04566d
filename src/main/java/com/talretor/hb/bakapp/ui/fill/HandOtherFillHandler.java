/*
 * Shows the result of the other-card recharge request. Success opens a dialog bound to app.handler
 * with code 101, which this handler treats as closing the screen; failure shows a plain message
 * with a return button. Exceptions are printed and otherwise ignored.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.request2.RechargeQueryRequest;

/**
 * Handles the recharge response for hand filling other cards.
 */
final class HandOtherFillHandler extends Handler {

  final HBHandOtherFillApp app;

  /**
   * Constructor for HandOtherFillHandler class.
   *
   * @param app: An instance of HBHandOtherFillApp activity.
   */
  HandOtherFillHandler(HBHandOtherFillApp app) {

    this.app = app;
  }

  @Override
  public final void handleMessage(Message msg) {

    try {
      switch (msg.what) {
        case 101:
          app.finish();
          break;
        case 4832:
          // The loading dialog opened on submit is closed before either result dialog appears.
          DialogUtil.dismissDialog(app.dialog);
          final RechargeQueryRequest request = (RechargeQueryRequest) msg.obj;
          if (request.isSuccess()) {
            DialogUtil.showFullDialog(app.context,
                    app.handler, app.getResources().getString(R.string.dialog_title),
                    request.getResultMessage(), app.getString(R.string.dialog_ok), null,
                    101, 0);
          } else {
            DialogUtil.showMessageWithButton(app.context,
                    app.getString(R.string.dialog_title),
                    request.getResultMessage(), "返回");
          }
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
