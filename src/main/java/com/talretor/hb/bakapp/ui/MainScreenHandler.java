/*
 * Handles messages for HBMainScreen from background tasks and the app: hiding the popup overlay,
 * reloading contacts, adding the app's account to the system contacts, storing the registration
 * time, finishing login, hanging up or syncing contacts, showing a banner, showing the coupon
 * popup and processing notification lists. Most cases cast message.obj to the task that posted it
 * and act only on success. The popupBody, popupView and popupViewStub fields are shared with the
 * coupon listeners and HideOverlayTouchListener.
 */
package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.talretor.hb.bakapp.contact.ContactSyncHelper;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.ui.activity.HBComMessageApp;
import com.talretor.hb.bakapp.ui.activity.UserLoginApp;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.NoticeBroadcaster;
import com.talretor.hb.bakapp.util.ProductConfigFile;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.model.PushMessage;
import alvoVan.max.request2.BannerRequest;
import alvoVan.max.request2.BatchTask;
import alvoVan.max.request2.LoginTask;
import alvoVan.max.request2.NewsPicTask;
import alvoVan.max.request2.NotifyListRequest;
import alvoVan.max.request2.RegTimeTask;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

final class MainScreenHandler extends Handler {
	final HBMainScreen screen;

	MainScreenHandler(HBMainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			screen.popupBody.setVisibility(View.GONE);
			break;
		case 103:
			// A set skipContactReload flag suppresses exactly one reload and is cleared, so the
			// next 103 message reloads again.
			if (HBMainScreen.appInstance.skipContactReload) {
				HBMainScreen.appInstance.skipContactReload = false;
				break;
			}
			ContactRepository.getInstance(HBMainScreen.context).reload();
			MaxApplication.getInstance().contactsReloaded = true;
			break;
        case 104:
            LogUtil.info("往系统通讯录添加掌上宝电话入口");
            // Skipped entirely when the account flag is set. The observer is registered at most
            // once. With no account, one is added, and phone contacts are synced only if that
            // succeeds. An existing account is reconciled only when this message arrives on a
            // Friday.
            if (!ContactSyncHelper.isAccountFlagSet(HBMainScreen.appInstance)) {
                if (!ContactSyncHelper.isObserving()) {
                    ContactSyncHelper.registerObserver(HBMainScreen.appInstance);
                }
                if (!ContactSyncHelper.hasAccount(HBMainScreen.appInstance)) {
                    if (ContactSyncHelper.addAccount(HBMainScreen.appInstance)) {
                        ContactSyncHelper.syncPhoneContacts(HBMainScreen.appInstance);
                    }
                } else {
                    Calendar calendar = new GregorianCalendar();
                    if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
                        ContactSyncHelper.reconcileContacts(HBMainScreen.appInstance);
                    }
                }
            }
            break;
        case 4145:
            RegTimeTask regTimeTask = (RegTimeTask) message.obj;
            if (regTimeTask.isSuccess()) {
                LogUtil.info("注册时间：--------------" + regTimeTask.regTimeMillis);
                // Converts milliseconds to seconds before storing (for example, 12000 becomes 12),
                // then refreshes the call tab's contacts if that tab has been created.
                MaxApplication.getInstance().setRegisterTime(regTimeTask.regTimeMillis / 1000);
                if (screen.getCurrentActivity() != null
                        && screen.getLocalActivityManager().getActivity("call") != null) {
                    ((MaxVoipDialPanel)screen.getLocalActivityManager().getActivity("call")).refreshContactData();
                }
            }
            break;
		case 4160:
			LoginTask loginTask = (LoginTask) message.obj;
			// On success, applies the login result, sends an account-change notice carrying the
			// task's plugins, connects with the session id, writes it to the product config and
			// schedules a reconnect; failure only logs the task's message.
			if (loginTask.isSuccess()) {
				UserLoginApp.onLoginResult(loginTask);
				new NoticeBroadcaster(HBMainScreen.context).notifyAccountChanged(loginTask.getPlugins());
				MaxApplication.getInstance().connect(new Handler(),
						ServerConfig.getSessionId());
				ProductConfigFile.writeConfig(ServerConfig.getSessionId());
				LogUtil.info("HBMainScreen login success");
				screen.scheduleReconnect();
			} else {
				LogUtil.error("HBMainScreen", "login error and the reason is -----> "
								+ loginTask.getMessage());
			}
			break;
		case 4353:
			// During a call the message hangs up; otherwise contacts are synced if the user is
			// logged in.
			if (HBMainScreen.appInstance.isCalling()) {
				HBMainScreen.voipManager.hangUp();
			} else {
				screen.syncContactsIfLoggedIn();
			}
			break;
		case 4369:
			LogUtil.error("HBMainScreen", "登录到呼叫服务器失败");
			break;
		case 4641:
			BannerRequest bannerRequest = (BannerRequest) message.obj;
			// Only a successful banner request shows the banner, stores the request on the
			// application and refreshes the bottom bar.
			if (bannerRequest.isSuccess()) {
				HBMainScreen.showBanner(screen);
				MaxApplication.getInstance().setBanner(bannerRequest);
				screen.bottomBar.refresh();
			}
			break;
		case 5664:
			final NewsPicTask newsPicTask = (NewsPicTask) message.obj;
			// The popup shows only when the task succeeded, the stub is still held and coupons are
			// enabled.
			if (newsPicTask.isSuccess()
					&& screen.popupViewStub != null
					&& HBMainScreen.isCouponEnabled()) {
				final String text = newsPicTask.getMessage();
				// The listener is set before inflate() so it receives the new view. Once popupView
				// exists, later messages only make the existing views visible, so the text from
				// the first inflation stays.
				screen.popupViewStub
						.setOnInflateListener(new CouponInflateListener(this, text));
				
				
				if (screen.popupView != null) {
					screen.popupBody
							.setVisibility(View.VISIBLE);
					screen.popupView.setVisibility(View.VISIBLE);
				} else {
					screen.popupBody
							.setVisibility(View.VISIBLE);
					screen.popupViewStub.inflate();
				}
			}
			break;
		case 5696:
			HBMainScreen.refreshUnreadState(screen);
			final NotifyListRequest notifyListRequest = (NotifyListRequest) message.obj;
			// The fetched list replaces notifyMessages on the application; the latest id is stored
			// only when it is non-empty.
			MaxApplication.getInstance().notifyMessages = notifyListRequest.getMessages();
			if (notifyListRequest.getLatestId()
					.length() != 0) {
				MaxApplication.setLatestNotifyId(notifyListRequest.getLatestId());
			}
			int unReadCount = MaxApplication.getInstance().notifyMessages.size();
			if (unReadCount > 0) {
				HashMap<String, Integer> storeIdMap = new HashMap<String, Integer>();
				// Each message is acknowledged as arrived on its own thread, saved to SmsStore,
				// added to pushMessages and broadcast locally as PUSH_ACTION, while counts are
				// tallied per store id.
				for (int h = 0; h < unReadCount; h++) {
					PushMessage pushMessage = (PushMessage) notifyListRequest
							.getMessages().get(h);
					new Thread(new BatchTask(this, "arrived",
							pushMessage.getId())).start();
					SmsStore.insertMsg(pushMessage);
					MaxApplication.getInstance().pushMessages.add(pushMessage);
					LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(
							new Intent("PUSH_ACTION").putExtra("PushPacket", pushMessage));
					// Example: three messages from store A and one from store B give {A=3, B=1},
					// so addUnreadCount is called once per store with its total.
					if (storeIdMap.containsKey(pushMessage.getStoreId())) {
						int m = 1 + ((Integer) storeIdMap
								.get(pushMessage.getStoreId())).intValue();
						storeIdMap.put(pushMessage.getStoreId(), Integer
								.valueOf(m));
					} else {
						storeIdMap.put(pushMessage.getStoreId(), 1);
					}
				}
				if (storeIdMap.size() > 0) {
					Iterator<String> iterator = storeIdMap
							.keySet().iterator();
					while (iterator.hasNext()) {
						String storeID = (String) iterator
								.next();
						MaxApplication
						.addUnreadCount(
								storeID,
								((Integer) storeIdMap
										.get(storeID))
										.intValue());
					}
				}
			}
			// The badge updates even for an empty list; the message tab refreshes only when it is
			// the current activity.
			screen.updateUnreadBadge();
			if (screen.getCurrentActivity() != null
					&& screen.getLocalActivityManager()
							.getActivity("sms") != null
					&& screen.getLocalActivityManager()
							.getActivity("sms").equals(screen
							.getCurrentActivity())) {
				HBComMessageApp comMessageActivity = (HBComMessageApp) screen
						.getLocalActivityManager().getActivity("sms");
				screen.getApplicationContext();
				comMessageActivity.refresh();
			}
			break;
		}
	}
}
