/*
 * Applies background results to the personal screen's views and shared fields on the handler's
 * thread. Message 4640 carries a balance result. Message 4641 carries a banner result, which
 * either finishes a pending tap on the activity row or only updates that row's red dot. Message
 * 4752 carries a download result whose URL is saved through DrawableManager. Messages 100 and 101
 * dismiss the login tip, and 101 also opens the password change screen.
 */
package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.ui.activity.HBAccUpdatePwdApp;
import com.talretor.hb.bakapp.ui.activity.HBCommonApp;
import com.talretor.hb.bakapp.ui.activity.HBInnerWebView;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.BalanceFetcher;
import alvoVan.max.request2.BannerRequest;
import alvoVan.max.request2.DownloadRequest;
import alvoVan.max.request2.UrlEncoder;

final class PersonalScreenHandler extends Handler {

    final PersonalScreen screen;

    PersonalScreenHandler(PersonalScreen screen) {
	this.screen = screen;
    }

    public void handleMessage(Message message) {
	switch (message.what) {
	case 100:
	    screen.loginTipDialog.dismiss();
	    break;
	case 101:
	    screen.loginTipDialog.dismiss();
	    ActivityNavigator.switchActivity(screen.context, HBAccUpdatePwdApp.class, null);
	    break;
	case 4640:
	    BalanceFetcher balance = (BalanceFetcher) message.obj;
	    if (balance.isSuccess()) {
		screen.moneyText.setText(balance.getBalance());
		screen.percentText.setText(balance.getPercent());
		int vipLevel = balance.getVipLevel();
		// toVipIndex turns the level into an index into vipNames. The raw level is also stored
		// through setAvatarUrl as a decimal string, so 3 becomes "3".
		screen.vipText.setText(screen.vipNames[PersonalScreen.toVipIndex(vipLevel)]);
		screen.vipText.setVisibility(View.VISIBLE);
		ServerConfig.setAvatarUrl("" + vipLevel);
	    }
	    break;
	case 4641:
	    BannerRequest result = (BannerRequest) message.obj;
	    if (result.isSuccess()) {
		MaxApplication.getInstance().setActivityRequest(result);
		// The stored version defaults to "0", so the first banner with any positive version lights
		// the red dot.
		screen.activityVersion = (String) HBCommonApp.getPreference(screen.context, HBCommonApp.PREF_ACTIVITY_VERSION, "0");
		screen.userInfo = result.getUserInfo();
		// A showing loading dialog means the user tapped the activity row before the data arrived.
		// The page therefore opens now and is marked seen with the received version.
		if (null != screen.photoDialogHolder && screen.photoDialogHolder.isShowing()) {
		    DialogUtil.dismissDialog(screen.photoDialogHolder);
		    Intent intent = new Intent(screen.context, HBInnerWebView.class);
		    intent.putExtra("shareObj", screen.userInfo);
		    intent.putExtra("url", (new StringBuilder()).append(screen.userInfo.getActivity()).append("&acinfo=").append(UrlEncoder.toHex((new StringBuilder()).append(ServerConfig.getNickname()).append(",").append(ServerConfig.getDeviceId()).toString())).toString());
		    screen.startActivity(intent);
		    HBCommonApp.savePreference(screen.context, HBCommonApp.PREF_ACTIVITY_VERSION, result.getVersion());
		    MaxApplication.getInstance().activityNotice.clear();
		    MaxApplication.getInstance().setActivityRequest(null);
		} else {
		    // Versions compare as integers: stored "4" against received "5" shows the dot, while
		    // equal versions hide it. Both strings must parse as decimal integers.
		    if (Integer.parseInt(screen.activityVersion) < Integer.parseInt(result.getVersion()))
			screen.firstLayout.findViewWithTag("\u6d3b\u52a8\u8d44\u8baf").findViewById(R.id.redPoint)
				.setVisibility(View.VISIBLE);
		    else
			screen.firstLayout.findViewWithTag("\u6d3b\u52a8\u8d44\u8baf").findViewById(R.id.redPoint)
				.setVisibility(View.GONE);

		    // Keeping the received version lets PersonalMenuClickListener save it as the seen
		    // version when the page is opened later.
		    screen.activityVersion = result.getVersion();
		}
	    } else if (null != screen.photoDialogHolder && screen.photoDialogHolder.isShowing()) {
		DialogUtil.dismissDialog(screen.photoDialogHolder);
		new MessageToast(screen.context, result.getMessage());
	    }
	    break;
	case 4752:
	    DownloadRequest downloadRequest = (DownloadRequest) message.obj;
	    if (downloadRequest.isSuccess()) {
		String url = downloadRequest.getUrl();
		if (url != null && !"".equals(url)) {
		    DrawableManager.getInstance().saveDrawable(downloadRequest.getUserId(), url);
		}
	    }
	    // This toast appears whether or not the download succeeded.
	    new MessageToast(screen.context, downloadRequest.getMessage());
	    break;
	default:
	    break;
	}
    }
}
