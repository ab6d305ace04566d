package com.talretor.hb.bakapp.ui.fill;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.HBQueryBalance;
import com.talretor.hb.bakapp.util.ActivityNavigator;

/**
 * Class that implements a click listener for view elements.
 */
final class FillListClickListener implements View.OnClickListener {

  final HBFillListApp2 app;

  /**
   * Constructor for this listener of HBFillListApp2.
   *
   * @param app: An instance of this HBFillListApp2.
   */
  FillListClickListener(HBFillListApp2 app) {

    this.app = app;
  }

  @Override
  public final void onClick(View v) {

    // The back area closes the screen; the right title button opens balance query with no extras.
    switch (v.getId()) {
      case R.id.title_bar_left_layout:
        app.finish();
        break;
      case R.id.btn_right_txt:
        ActivityNavigator.startActivity(app.context, HBQueryBalance.class, null);
        break;
    }
  }
}
