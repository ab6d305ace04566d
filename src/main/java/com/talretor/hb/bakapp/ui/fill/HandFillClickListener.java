/*
 * Drives the hand-entry recharge screen, where the user types a card number and password, queues
 * up to five cards with "add more", edits the queue in the records screen and submits with "sure".
 * On every click both inputs are trimmed and stripped of spaces. Submitting checks the typed card
 * against the queue and checks the lengths of every queued card. It then starts one
 * RechargeRequest thread per card, each reporting to the activity's handler. The queue lives in
 * app.havedInputCards and is copied into app.extras for the records screen.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.bean.HandCardInfo;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.RechargeRequest;

/**
 * Class that implements a click listener for view elements.
 */
final class HandFillClickListener implements View.OnClickListener {

  final HBHandFillApp app;

  /**
   * Constructor for this HandFillClickListener class.
   *
   * @param app: An instance of HBHandFillApp for, as the
   *             name of this class implies, hand-filling-card business.
   */
  HandFillClickListener(HBHandFillApp app) {

    this.app = app;
  }

  @Override
  public final void onClick(View v) {

    Intent intent = null;
    String cardNum = app.cardNumInput.getText().toString().trim();
    cardNum = cardNum.replace(" ", "");
    String password = app.passwordInput.getText().toString().trim();
    password = password.replace(" ", "");
    int len = 0;
    HandCardInfo havedCard = null;

    switch (v.getId()) {
      case R.id.title_bar_left_layout:
        app.finish();
        break;
      case R.id.sure:
        // With an empty queue both fields must be filled; with cards already queued they may be
        // both empty (submit just the queue) or both filled, but not half-filled.
        if (app.havedInputCards.size() == 0) {
          if (!(cardNum.length() != 0 && password.length() != 0)) {
            new MessageToast(app.activity, "请您输入充值卡信息");
            break;
          }
        } else {
          if (!((cardNum.length() == 0 && password.length() == 0) ||
                  (cardNum.length() != 0 && password.length() != 0))) {
            new MessageToast(app.activity, "请您输入充值卡信息");
            break;
          }
        }
        boolean flag = false;
        len = app.havedInputCards.size();
        for (int i = 0; i < len; i++) {
          String cardNumTemp = cardNum;
          // A typed number equal to any queued card's name skips the whole submit and falls to the
          // toast in the else branch below.
          if (cardNumTemp.equals(app.havedInputCards.get(i).getName())) {
            flag = true;
            break;
          }
        }
        if (!flag) {
          if (cardNum.length() > 0 && password.length() > 0) {
            // The cap of five is checked before adding, so a sixth card is refused and nothing is
            // submitted.
            if (app.havedInputCards.size() == 5) {
              new MessageToast(app.activity, "您好，多卡充值最多一次充5张卡");
              break;
            }
            havedCard = new HandCardInfo(cardNum, password);
            app.havedInputCards.add(havedCard);
          }
          // With the records panel visible, the typed card has just joined the queue, so the
          // fields are cleared and the counter is refreshed.
          if (app.havedRecordsLayout.getVisibility() == View.VISIBLE) {
            app.cardNumInput.setText("");
            app.passwordInput.setText("");
            app.havedCountView.setText(app.havedInputCards.size() + "");
          }
          for (int i = 0; i < app.havedInputCards.size(); i++) {
            HandCardInfo info = app.havedInputCards.get(i);
            // Every queued card must have exactly cardNumberLength characters in its name and
            // passwordLength in its number; the first mismatch aborts the submit before any
            // request starts.
            if (!(info.getName().trim().length() == HBHandFillApp.cardNumberLength &&
                    info.getNumber().trim().length() == HBHandFillApp.passwordLength)) {

              // There is only one record in the list.
              if (app.havedInputCards.size() == 1) {
                // With the records panel hidden the user never used the queue, so the single bad
                // card is discarded for retyping; otherwise it stays for editing in the records
                // screen.
                if (app.havedRecordsLayout.getVisibility() == View.GONE) {
                  app.havedInputCards.clear();
                  new MessageToast(app.activity, "您好，卡号信息有误，请认真核对");
                } else {
                  new MessageToast(app.activity, "您好，存在错误的卡号信息，详情请查看[已输入]");
                }
              } else {
                new MessageToast(app.activity, "您好，存在错误的卡号信息，详情请查看[已输入]");
              }
              return;
            }
          }
          app.extras.putParcelableArrayList("havedInputCard", app.havedInputCards);
          for (int i = 0; i < app.havedInputCards.size(); i++) {
            HandCardInfo info = app.havedInputCards.get(i);
            // One loading dialog covers the whole batch; it is opened with the first card and
            // closed by the handler when a response arrives.
            if (i == 0) {
              app.dialog = DialogUtil.showLoadingDialog(app, app.getResources().getString(R.string.prog_msg));
            }
            StringBuffer buffer = new StringBuffer();
            String accountFlag = "0";
            // Payload is nickname, then the account input only when charging another account, then
            // name*amount, then the card's number, all comma-separated; accountFlag "1" marks the
            // form that includes the account.
            buffer.append(ServerConfig.getNickname()).append(",");
            if (!app.chargeSelf) {
              accountFlag = "1";
              buffer.append(app.accountInput.getText().toString()).append(",");
            }
            buffer.append(info.getName()).append("*");
            buffer.append(app.moneyView.getText().toString()).append(",");
            buffer.append(info.getNumber());
            new Thread(new RechargeRequest(app.handler, buffer.toString(),
                    app.chargeType, accountFlag, app.fnId)).start();
          }

        } else {
          new MessageToast(app.activity, "您好，该卡已经在使用，详情请查看[已输入]");
        }
        break;
      case R.id.addmore:
        if (app.havedInputCards.size() == 5) {
          new MessageToast(app.activity, "您好，多卡充值最多一次充5张卡");
          break;
        }

        // Adding needs both fields, and a card number already in the queue is refused.
        if (cardNum.length() != 0 && password.length() != 0) {
          boolean hasExisted = false;
          len = app.havedInputCards.size();
          for (int i = 0; i < len; i++) {
            if (cardNum.equals(app.havedInputCards.get(i).getName())) {
              hasExisted = true;
              break;
            }
          }

          if (!hasExisted) {
            HandCardInfo info = new HandCardInfo(cardNum, password);
            app.havedInputCards.add(info);
            app.extras.putParcelableArrayList("havedInputCard", app.havedInputCards);

            app.cardNumInput.setText("");
            app.passwordInput.setText("");
            app.havedRecordsLayout.setVisibility(View.VISIBLE);
            app.havedCountView.setText(app.havedInputCards.size() + "");

            // When the queue reaches four cards, a reminder says that at most five cards can be
            // charged at once.
            if (app.havedInputCards.size() == 4) {
              new MessageToast(app.activity, "温馨提示:多卡充值最多一次充5张卡");
            }
            app.cardNumInput.requestFocus();
          } else {
            new MessageToast(app.activity, "您好，该卡已经在使用，详情请查看[已输入]");
          }
        } else {
          new MessageToast(app.activity, "请您输入本次充值卡信息");
        }
        break;
      case R.id.havedrecords:
        intent = new Intent(app, HBFillRecordsActivity.class);
        app.extras.putSerializable("havedInputCard", app.havedInputCards);
        intent.putExtras(app.extras);
        // Request code 1 lets the activity receive the edited list when the records screen
        // returns.
        app.startActivityForResult(intent, 1);
        break;
    }
  }
}
