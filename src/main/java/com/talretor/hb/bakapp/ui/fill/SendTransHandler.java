package com.talretor.hb.bakapp.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.request2.ProductQueryRequest;

/**
 * Handles the transfer request response for the send transaction
 * message screen.
 */
final class SendTransHandler extends Handler {

  final HBSendTransMessageApp app;

  /**
   * Constructor for this SendTransHandler class.
   *
   * @param app: An instance of HBSendTransMessageApp for, as the
   *             name of this class implies, other-filling-card of send transaction
   *             message business.
   */
  SendTransHandler(HBSendTransMessageApp app) {

    this.app = app;
  }

  @Override
  public final void handleMessage(Message msg) {

    // 101 comes from the success dialog's OK; 4800 is the transfer reply.
    switch (msg.what) {
      case 101:
        app.finish();
        break;

      case 4800:
        DialogUtil.dismissDialog(app.dialog);
        ProductQueryRequest request = (ProductQueryRequest) msg.obj;
        // Success shows a dialog that closes the screen on OK; failure only shows the message.
        if (request.isSuccess()) {
          DialogUtil.showFullDialog(app.activity,
                  app.handler, app.getString(R.string.dialog_title),
                  request.getResultMessage(), app.getString(R.string.dialog_ok), null,
                  101, 0);
        } else {
          DialogUtil.showMessageWithButton(app.activity,
                  app.getString(R.string.dialog_title), request.getResultMessage(), "返回");
        }
        break;
    }
  }
}
