/*
 * Handles two clicks for NewestDiscountApp. The right text button opens HBFillListApp with
 * CHARGE_SELF set to true when ServerConfig holds a non-empty nickname, and opens UserRegisterApp
 * otherwise. The left title layout finishes the activity.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

final class NewestDiscountClickListener
  implements View.OnClickListener
{
  final NewestDiscountApp app;

  NewestDiscountClickListener(NewestDiscountApp app)
  {
    this.app = app;
  }

  public final void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.btn_right_txt:
      // A null or empty nickname falls through to the registration screen; the break inside the
      // block keeps both screens from opening on one click.
      if ((ServerConfig.getNickname() != null) && (!"".equals(ServerConfig.getNickname())))
      {
        Bundle bundle = new Bundle();
        bundle.putBoolean("CHARGE_SELF", true);
        ActivityNavigator.startActivity(this.app, HBFillListApp.class, bundle);
        break;
      }
      ActivityNavigator.startActivity(this.app, UserRegisterApp.class, null);
      break;
    case R.id.title_bar_left_layout:
      this.app.finish();
      break;
    default:
      break;
    }
  }
}
