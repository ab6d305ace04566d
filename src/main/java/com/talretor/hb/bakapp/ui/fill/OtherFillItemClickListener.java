/*
 * Opens the hand-fill form for the card type the user tapped, passing its title, item list, charge
 * mode, type and amount, plus the fnid for one specific card type.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.payment.model.PaymentBundle;

import java.io.Serializable;

/**
 * Class that implements a click listener for view elements.
 */
final class OtherFillItemClickListener implements View.OnClickListener {

  final HBOtherFillApp app;

  /**
   * Constructor for the listener of HBOtherFillApp activity.
   *
   * @param app: An instance of this other-filling-card activity.
   */
  OtherFillItemClickListener(HBOtherFillApp app) {

    this.app = app;
  }

  @Override
  public final void onClick(View v) {

    // Each item view's tag holds its index into app.cardList as text, e.g. tag "2" selects the
    // third entry; a non-numeric tag throws NumberFormatException.
    int k = Integer.parseInt(v.getTag().toString());

    Bundle bundle = new Bundle();
    bundle.putString("TITLE",
            ((PaymentBundle) app.cardList.get(k)).getNote());
    bundle.putSerializable("LIST",
            (Serializable) ((PaymentBundle) app.cardList.get(k)).getItems());
    bundle.putBoolean("CHARGE_SELF", app.chargeSelf);
    bundle.putString("CHARGE_TYPE", ((PaymentBundle) app.cardList.get(k)).getTitle());
    final String string = app.getIntent().getExtras().getString("MONEY");
    // A missing MONEY extra is passed on as an empty string rather than null.
    bundle.putString("MONEY", string == null ? "" : string);
    // Only the card type whose note equals this literal receives the fnid.
    if (((PaymentBundle) app.cardList.get(k)).getNote().equals("电信充值卡")) {
      bundle.putString("fnid", app.fnId);
    }
    ActivityNavigator.startActivity(app.context, HBHandOtherFillApp.class, bundle);
  }
}
