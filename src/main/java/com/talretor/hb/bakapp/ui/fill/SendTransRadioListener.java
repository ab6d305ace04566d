package com.talretor.hb.bakapp.ui.fill;

import android.view.View;

/**
 * Class that implements a click listener for Radio Button for selecting
 * the destination bank.
 */
final class SendTransRadioListener implements View.OnClickListener {

  final HBSendTransMessageApp app;

  /**
   * Constructor for this SendTransRadioListener.
   *
   * @param app : An instance of HBSendTransMessageApp activity.
   */
  SendTransRadioListener(HBSendTransMessageApp app) {

    this.app = app;
  }

  @Override
  public final void onClick(View view) {

    // Bank selection lives in the activity; this only passes on the clicked view.
    app.selectBank(view);
  }
}
