/*
 * Sends taps on the personal screen's menu rows to their targets by comparing each row's view tag
 * with fixed strings. Most rows require a login and go on only when checkNetwork returns false.
 * They then open an activity with a "title" extra. The update row opens the new-version page or
 * hides its red dot and shows a toast. The activity row either fetches banner data in the
 * background, which PersonalScreenHandler later finishes, or opens the cached activity page and
 * marks it seen.
 */
package com.talretor.hb.bakapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.AccountApp;
import com.talretor.hb.bakapp.ui.activity.HBAboutActivity;
import com.talretor.hb.bakapp.ui.activity.HBCommonApp;
import com.talretor.hb.bakapp.ui.activity.HBInnerWebView;
import com.talretor.hb.bakapp.ui.activity.MemberAccountApp;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.NetworkChecker;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.BannerRequest;
import alvoVan.max.request2.UrlEncoder;

final class PersonalMenuClickListener implements View.OnClickListener {
    final PersonalScreen screen;

    PersonalMenuClickListener(PersonalScreen screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        // The tag is read with toString, so every row wired to this listener must carry a tag; a
        // tag matching none of the strings below makes the tap a no-op.
        String tag = v.getTag().toString();
        if ("VIP\u670d\u52a1".equals(tag)) {
            if (MaxApplication.getInstance().checkLogin(((Context)(screen.context)))) {
                NetworkChecker ne = NetworkChecker.getInstance(screen.context);
                if (!ne.checkNetwork()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "VIP\u670d\u52a1");
                    Intent intent = new Intent(screen.context, MemberAccountApp.class);
                    intent.putExtras(bundle);
                    screen.startActivity(intent);
                }
            }
        } else if ("\u5173\u4e8e".equals(tag)) {
            Bundle b = new Bundle();
            b.putString("title", "\u5173\u4e8e");
            Intent intent = new Intent(screen.context, HBAboutActivity.class);
            intent.putExtras(b);
            screen.startActivity(intent);
        } else if ("\u8bbe\u7f6e".equals(tag)) {
            if (MaxApplication.getInstance().checkLogin(screen.context)) {
                NetworkChecker ne = NetworkChecker.getInstance(screen.context);
                if (!ne.checkNetwork()) {
                    Bundle b = new Bundle();
                    b.putString("title", "\u8bbe\u7f6e");
                    Intent in = new Intent(screen.context, AccountApp.class);
                    in.putExtras(b);
                    // This row alone starts its activity for a result, with request code 0, so the
                    // screen's onActivityResult sees when settings returns.
                    screen.startActivityForResult(in, 0);
                }
            }
        } else if ("\u8f6f\u4ef6\u66f4\u65b0".equals(tag)) {
            if (MaxApplication.getInstance().hasNewVersion()) {
                // The update is marked read as soon as the page is opened, before anything happens
                // on it.
                MaxApplication.getInstance().markUpdateRead();
                Intent intent = new Intent();
                intent.putExtra("url", MaxApplication.getInstance().getResString(R.string.soft_update_url));
                intent.putExtra("title", "\u65b0\u7248\u672c");
                // Both the page URL from resources and the download URL from the update info are
                // passed, so the web view gets the page and the file link together.
                intent.putExtra("durl", MaxApplication.getInstance().getUpdateInfo().getDownloadUrl());
                intent.setClass(screen.context, HBInnerWebView.class);
                screen.startActivity(intent);
            } else {
                // With no newer version, the update row in secondLayout is looked up by tag and
                // its red dot hidden, so a stale marker does not stay.
                View childView = screen.secondLayout.findViewWithTag("\u8f6f\u4ef6\u66f4\u65b0");
                childView.findViewById(R.id.redPoint).setVisibility(View.INVISIBLE);
                new MessageToast(screen.context, "\u5f53\u524d\u7248\u672c\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c");
            }
        } else if ("\u6d3b\u52a8\u8d44\u8baf".equals(tag)) {
            if (MaxApplication.getInstance().checkLogin(screen.context)) {
                NetworkChecker ne = NetworkChecker.getInstance(screen.context);
                if (!ne.checkNetwork()) {
                    // userInfo stays null until a banner response arrives. The loading dialog kept
                    // in photoDialogHolder tells PersonalScreenHandler to open the page itself
                    // once that response comes.
                    if (null == screen.userInfo) {
                    	screen.photoDialogHolder = DialogUtil.showLoadingDialog(screen.context, screen.getResources().getString(R.string.prog_msg));
                        new Thread(new BannerRequest(screen.handler)).start();
                    } else {
                        Intent intent = new Intent(screen.context, HBInnerWebView.class);
                        intent.putExtra("shareObj", screen.userInfo);
                        // The URL is the activity link plus an acinfo parameter holding
                        // UrlEncoder.toHex of "nickname,deviceId". PersonalScreenHandler builds
                        // the same string for the delayed path.
                        intent.putExtra("url", (new StringBuilder()).append(screen.userInfo.getActivity()).append("&acinfo=").append(UrlEncoder.toHex((new StringBuilder()).append(ServerConfig.getNickname()).append(",").append(ServerConfig.getDeviceId()).toString())).toString());
                        screen.startActivity(intent);
                        
                        View childView = v.findViewById(R.id.redPoint);
                        childView.setVisibility(View.GONE);
                        // Saving activityVersion, which the handler set to the last received
                        // version, as the seen version keeps the red dot off until a higher
                        // version arrives. Clearing the notice list and the cached request does
                        // the same for the app-wide state.
                        HBCommonApp.savePreference(screen.context, HBCommonApp.PREF_ACTIVITY_VERSION, screen.activityVersion);
                        MaxApplication.getInstance().activityNotice.clear();
                        MaxApplication.getInstance().setActivityRequest(null);
                    }
                }
            }
        }
    }
}
