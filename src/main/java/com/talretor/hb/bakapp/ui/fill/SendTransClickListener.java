/*
 * Validates the transfer form and submits it. Account, amount and selected bank are checked in
 * that order, and the first failure shows a toast and stops. Otherwise a loading dialog appears
 * and a ProductQueryRequest thread starts with "bank,account,amount", sending its result to
 * app.handler.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.ProductQueryRequest;

/**
 * Class that implements a click listener for view elements.
 */
final class SendTransClickListener implements View.OnClickListener {

  final HBSendTransMessageApp app;

  /**
   * Constructor for this SendTransClickListener class.
   *
   * @param app: An instance of HBSendTransMessageApp activity.
   */
  SendTransClickListener(HBSendTransMessageApp app) {

    this.app = app;
  }

  @Override
  public final void onClick(View v) {

    switch (v.getId()) {
      case R.id.title_bar_left_layout:
        app.finish();
        break;

      case R.id.btn_right_txt:
        if ("".equals(app.cardNumberInput.getText().toString())) {
          new MessageToast(app.activity, "您需要充值的掌上宝账号为空，请输入账号。");
          break;
        }

        if ("".equals(app.moneyInput.getText().toString())) {
          new MessageToast(app.activity, "请输入您需要转账的金额。");
          break;
        }

        // The amount is limited to four characters, e.g. "9999" passes and "10000" is refused; its
        // content is not checked as a number here.
        if (app.moneyInput.getText().toString().length() > 4) {
          new MessageToast(app.activity, "金额不能超过4位，请重新输入。");
          break;
        }

        // A bank counts as unselected only when selectedBank equals the empty string.
        if ("".equals(app.selectedBank)) {
          new MessageToast(app.activity, "您还没有选择转入的银行，请选择转账的银行。");
          break;
        }

        app.dialog = DialogUtil.showLoadingDialog(app, app.getResources().getString(R.string.prog_msg));
        StringBuffer sb = new StringBuffer();
        sb.append(app.selectedBank).append(",");
        sb.append(app.cardNumberInput.getText().toString()).append(",");
        sb.append(app.moneyInput.getText().toString());
        new Thread(new ProductQueryRequest(app.handler, sb.toString())).start();
        break;
    }
  }
}
