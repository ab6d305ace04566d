/*
 * Handles taps on the personal screen's header and account views. Every tap needs a login and a
 * false result from checkNetwork before the view id chooses a target: the profile page, the
 * balance query, the fill list in self-charge mode, the photo dialog or the name editor.
 */
package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.HBEditNameApp;
import com.talretor.hb.bakapp.ui.activity.HBQueryBalance;
import com.talretor.hb.bakapp.ui.activity.PersonalInfoActivity;
import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.NetworkChecker;

import alvoVan.max.project.im.MaxApplication;

final class PersonalScreenClickListener implements View.OnClickListener {
    final PersonalScreen screen;

    PersonalScreenClickListener(PersonalScreen screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        if (MaxApplication.getInstance().checkLogin(screen.context)) {
            NetworkChecker ne = NetworkChecker.getInstance(screen.context);
            if (!ne.checkNetwork()) {
                switch (v.getId()) {
                case R.id.centerLayout:
                    Bundle bundle = new Bundle();
                    // The nickname shown in nameText is passed as "nick", and the profile page's
                    // result returns under request code 263.
                    bundle.putString("nick", screen.nameText.getText().toString());
                    Intent more = new Intent(screen.context, PersonalInfoActivity.class);
                    more.putExtras(bundle);
                    screen.startActivityForResult(more, 263);
                    break;
                // The leave and present layouts both open the same balance query screen with no
                // extras.
                case R.id.leave_layout:
                    ActivityNavigator.switchActivity(screen.context, HBQueryBalance.class, null);
                    break;
                case R.id.present_layout:
                    ActivityNavigator.switchActivity(screen.context, HBQueryBalance.class, null);
                    break;
                case R.id.exit_id:
                    Bundle boundle = new Bundle();
                    // CHARGE_SELF set to true is the only extra the fill list receives from this
                    // tap.
                    boundle.putBoolean("CHARGE_SELF", true);
                    ActivityNavigator.switchActivity(screen.context, HBFillListApp.class, boundle);
                    break;
                case R.id.head_id:
                    PersonalScreen.showPhotoDialog(screen);
                    break;
                case R.id.acc_name:
                    ActivityNavigator.switchActivity(screen.context,  HBEditNameApp.class, null);
                    break;
                default:
                    break;
                }
            }
        }
    }
}
