/*
 * Receives the card type list result for the fill list activity and closes its loading dialog. A
 * successful, non-empty list opens the card selection activity with a bundle built from the
 * result, the activity's optional target and its charge mode. A failed result or an empty list
 * shows the server's result message as a toast. Any exception while handling also closes the
 * dialog, so it does not stay on screen.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.CardTypeListRequest;

import java.io.Serializable;

/**
 * Handles the card type list response and opens the card selection screen.
 */
final class FillListHandler extends Handler {

  final HBFillListApp2 app;

  /**
   * Constructor for this handler of HBFillListApp2.
   *
   * @param app : An instance of this HBFillListApp2 activity.
   */
  FillListHandler(HBFillListApp2 app) {

    this.app = app;
  }

  @Override
  public final void handleMessage(Message msg) {

    try {
      switch (msg.what) {
        // Only this message code is handled; msg.obj must then be a CardTypeListRequest, otherwise
        // the cast throws and the catch block closes the dialog.
        case 4112:
          DialogUtil.dismissDialog(app.loadingDialog);
          CardTypeListRequest request = (CardTypeListRequest) msg.obj;
          if (request.isSuccess()) {
            if (request.getCards().size() > 0) {
              Bundle bundle = new Bundle();
              // target is optional; without it the bundle carries no "fnid" or "MONEY" keys, so
              // the next screen gets neither.
              if (app.target != null) {
                bundle.putString("fnid", app.target.getFnId());
              }
              bundle.putSerializable("list_cards", (Serializable) request.getCards());
              bundle.putBoolean("CHARGE_SELF", app.chargeSelf);
              if (app.target != null) {
                bundle.putString("MONEY", app.target.getMoney());
              }

              ActivityNavigator.startActivity(app.context, HBOtherFillApp.class, bundle);

            } else {
              new MessageToast(app.context, request.getResultMessage());
            }
          } else {
            new MessageToast(app.context, request.getResultMessage());
          }
          break;
      }
    } catch (Exception e) {
      DialogUtil.dismissDialog(app.loadingDialog);
      e.printStackTrace();
    }
  }
}
