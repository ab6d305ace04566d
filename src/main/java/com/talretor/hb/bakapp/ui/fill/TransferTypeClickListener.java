/*
 * Handles clicks on transfer-type options by comparing the clicked view's tag with five fixed
 * strings; the literal is the receiver of equals, so a null or unmatched tag does nothing. Four
 * branches follow one pattern. Each stores the tag in the activity's chargeType, shows a loading
 * dialog kept in activity.dialog, and starts a new thread running a ContentListRequest that
 * reports to the activity's handler with its own string id and a what-value from 100 to 103. The
 * remaining branch opens HBSendTransMessageApp instead, passing the activity's money.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.request2.ContentListRequest;

final class TransferTypeClickListener
  implements View.OnClickListener
{
  /**
   * Every click reads and writes fields of this activity; the listener keeps no state of its own.
   */
  final HBTransAccApp activity;

  TransferTypeClickListener(HBTransAccApp activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    if ("\u8f6c\u8d26\u8d26\u6237\u4fe1\u606f".equals(v.getTag()))
    {
      this.activity.chargeType = "\u8f6c\u8d26\u8d26\u6237\u4fe1\u606f";
      this.activity.dialog = DialogUtil.showLoadingDialog(this.activity, this.activity.getResources().getString(R.string.prog_msg));
      new Thread(new ContentListRequest(this.activity.handler, "17261", 100)).start();
    }
    else if ("\u53d1\u9001\u8f6c\u8d26\u901a\u77e5".equals(v.getTag()))
    {
      // A new Bundle replaces activity.extras on each click, so values from an earlier navigation
      // are not carried over, and ID is sent empty.
      this.activity.extras = new Bundle();
      this.activity.extras.putString("ID", "");
      this.activity.extras.putString("MONEY", this.activity.money);
      ActivityNavigator.startActivity(this.activity.activity, HBSendTransMessageApp.class, this.activity.extras);
    }
    else if ("\u7535\u8bdd\u94f6\u884c\u8f6c\u8d26".equals(v.getTag()))
    {
      this.activity.chargeType = "\u7535\u8bdd\u94f6\u884c\u8f6c\u8d26";
      this.activity.dialog = DialogUtil.showLoadingDialog(this.activity, this.activity.getResources().getString(R.string.prog_msg));
      new Thread(new ContentListRequest(this.activity.handler, "17259", 101)).start();
    }
    else if ("\u67dc\u53f0/ATM\u8f6c\u8d26".equals(v.getTag()))
    {
      this.activity.chargeType = "\u67dc\u53f0/ATM\u8f6c\u8d26";
      this.activity.dialog = DialogUtil.showLoadingDialog(this.activity, this.activity.getResources().getString(R.string.prog_msg));
      new Thread(new ContentListRequest(this.activity.handler, "17260", 102)).start();
    }
    else if ("\u7f51\u4e0a\u94f6\u884c\u8f6c\u8d26".equals(v.getTag()))
    {
      this.activity.chargeType = "\u7f51\u4e0a\u94f6\u884c\u8f6c\u8d26";
      this.activity.dialog = DialogUtil.showLoadingDialog(this.activity, this.activity.getResources().getString(R.string.prog_msg));
      new Thread(new ContentListRequest(this.activity.handler, "17258", 103)).start();
    }
  }
}
