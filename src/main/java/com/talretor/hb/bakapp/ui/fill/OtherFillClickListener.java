package com.talretor.hb.bakapp.ui.fill;

import android.view.View;

final class OtherFillClickListener implements View.OnClickListener {

  final HBOtherFillApp app;

  /**
   * Constructor for OtherFillClickListener class.
   *
   * @param app: An instance of this other-filling-card activity.
   */
  OtherFillClickListener(HBOtherFillApp app) {

    this.app = app;
  }

  @Override
  public final void onClick(View v) {

    // Any view using this listener just closes the screen.
    app.finish();
  }
}
