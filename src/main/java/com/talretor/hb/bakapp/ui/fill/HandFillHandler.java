/*
 * Collects the responses of the per-card recharge threads, appending each card's status to
 * app.buffer and counting responses in app.counter. When the count reaches the queue size it shows
 * one summary dialog, passing tag 101 if every card succeeded and 100 otherwise, then resets
 * counter and buffer for the next batch. Codes 101 and 102 close the screen. Code 100 removes the
 * succeeded cards from the queue and reopens the records screen so the failed ones can be fixed.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.request2.RechargeRequest;

import java.util.ArrayList;

/**
 * Handles recharge responses and dialog results for hand filling cards.
 */
final class HandFillHandler extends Handler {

  final HBHandFillApp app;

  /**
   * Constructor for this HandFillHandler class.
   *
   * @param app: An instance of HBHandFillApp for, as the
   *             name of this class implies, hand-filling-card business.
   */
  HandFillHandler(HBHandFillApp app) {

    this.app = app;
  }

  @Override
  public final void handleMessage(Message msg) {

    try {
      switch (msg.what) {

        case 101:
        case 102:
          DialogUtil.dismissDialog(app.dialog);
          app.finish();
          break;

        case 4816:
          DialogUtil.dismissDialog(app.dialog);
          RechargeRequest request = (RechargeRequest) msg.obj;
          // The counter grows on success and failure alike, so the summary appears once per batch
          // even when some cards fail.
          app.counter++;
          String segment = request.getSegment();
          if (request.isSuccess()) {
            if (app.nameList == null) {
              app.nameList = new ArrayList<String>();
            }
            app.nameList.add(segment);
          } else {
            // One failure clears enabled for the whole batch; only the 100 branch sets it back to
            // true.
            app.enabled = false;
          }

          // Only the last four characters identify a card in the summary, and a shorter segment is
          // used whole.
          if (segment.length() >= 4) {
            segment = segment.substring(segment.length() - 4);
          }

          // A single card gets just the server message; several cards each get their own labelled
          // line.
          if (app.havedInputCards.size() == 1) {
            app.buffer.append(request.getResultMessage());
          } else {
            app.buffer.append("卡号(后四位").append(segment)
                    .append(")的充值提交状态：").append(request.getResultMessage())
                    .append("\n");
          }

          // All submitted cards have answered: show the summary.
          if (app.counter == app.havedInputCards.size()) {
            final String msgString =
                    app.getString(R.string.handbb_dialog_title);
            final String tips = app.buffer.toString();
            final String button1 =
                    app.getString(R.string.dialog_ok);
            final int msgTag = app.enabled ? 101 : 100;
            DialogUtil.showOptionDialog(app.activity, app.handler,
                    msgString, tips, button1, msgTag);
            app.counter = 0;
            app.buffer = new StringBuffer();
          }

          // A lone card sent without using the queue is dropped after its response, as the click
          // listener does for a bad lone card.
          if (app.havedInputCards.size() == 1) {
            if (app.havedRecordsLayout.getVisibility() == View.GONE) {
              app.havedInputCards.clear();
            }
          }
          break;

        case 100:
          if (!app.enabled) {
            if (app.havedRecordsLayout.getVisibility() == View.VISIBLE) {
              app.enabled = true;
              if (app.nameList != null) {
                for (int n = 0; n < app.nameList.size(); n++) {
                  // Each succeeded card number is looked up in the queue and removed, leaving only
                  // the failed cards to edit.
                  app.havedInputCards.remove(
                          HBHandFillApp.findCardByNumber(
                                  app.havedInputCards,
                                  app.nameList.get(n)));
                }
              }
              final Intent intent = new Intent(app, HBFillRecordsActivity.class);
              app.extras.putSerializable("havedInputCard", app.havedInputCards);
              intent.putExtras(app.extras);
              app.startActivityForResult(intent, 1);
            }
          }
          break;

        default:
          DialogUtil.dismissDialog(app.dialog);
          break;
      }
    } catch (Exception e) {
      DialogUtil.dismissDialog(app.dialog);
      e.printStackTrace();
    }
  }
}
