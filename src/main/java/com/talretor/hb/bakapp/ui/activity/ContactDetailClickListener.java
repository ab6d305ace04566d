/*
 * Handles every click on the contact detail screen, chosen by view id. It toggles the
 * common-contact flag, hands editing and insertion to the system contacts app, and switches
 * between the detail and call-record tabs. It also asks before deleting the call records and
 * starts a group call or a chat. State lives on MaxContactDetail and is read and changed here
 * directly. Several branches read contact.phones.get(0), so the contact needs at least one phone
 * number.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.sms.ContactDao;
import alvoVan.max.network.NetworkUtils;

final class ContactDetailClickListener implements View.OnClickListener {
	final MaxContactDetail detail;

	ContactDetailClickListener(MaxContactDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_left_layout: {
				detail.finish();
				break;
			}
			case R.id.common_contact_img: {
				if (detail.inContacts) {// 在常用联系人中,删除
					// The toggle, the icon swap and the friend reload happen only when
					// countByContactId returns a positive count. Otherwise a failure toast is
					// shown and inContacts stays as it was.
					if (ContactDao.countByContactId(detail.contact.id) > 0) {
						new MessageToast(detail.context, "已从常用联系人中删除！");
						detail.commonContactImage.setImageResource(R.drawable.btn_set_common);
						detail.inContacts = !detail.inContacts;
						ContactRepository.getInstance(detail.context).loadFriends();
					} else {
						new MessageToast(detail.context, "操作失败！");
					}
				} else {
					// Any result above -1 counts as a success. The icon then switches to the
					// cancel button, and the friend list is reloaded so other screens see the
					// change.
					if (ContactDao.insertContact(detail.contact) > -1L) {
						new MessageToast(detail.context, "已添加至常用联系人！");
						detail.commonContactImage.setImageResource(R.drawable.btn_cancel_common);
						detail.inContacts = !detail.inContacts;
						ContactRepository.getInstance(detail.context).loadFriends();
					} else {
						new MessageToast(detail.context, "操作失败！");
					}
				}
				break;
			}
			case R.id.btn_contact_edit: {
				Intent intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, detail.contact.id));
				// Request codes 49, 50 and 51 differ, so results from the edit screen and the two
				// insert screens can be told apart when they return.
				detail.startActivityForResult(intent, 49);
				break;
			}
			case R.id.btn_add_oldcontact: {
				Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
				intent.setType("vnd.android.cursor.item/contact");
				intent.putExtra("phone", detail.contact.phones.get(0));
				detail.startActivityForResult(intent, 51);
				break;
			}
			case R.id.btn_add_contact_from_friend: {
				// When displayMode is 36866, a plain insert is started with the name and phone,
				// and no result is awaited. Otherwise only the phone is passed and result code 50
				// is requested.
				if (detail.displayMode == 36866) {
					Intent intent = new Intent(Intent.ACTION_INSERT);
					intent.setType("vnd.android.cursor.dir/contact");
					intent.putExtra("name", detail.contact.name);
					intent.putExtra("phone", detail.contact.phones.get(0));
					detail.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_INSERT);
					intent.setType("vnd.android.cursor.dir/person");
					intent.setType("vnd.android.cursor.dir/contact");
					// Each setType call replaces the type set before it, so only the raw_contact
					// type reaches the intent.
					intent.setType("vnd.android.cursor.dir/raw_contact");
					intent.putExtra("phone", detail.contact.phones.get(0));
					detail.startActivityForResult(intent, 50);
				}
				break;
			}
			case R.id.contact_detail_btn: {
				// This tab and the next one mirror each other. The chosen tab gets blue text and
				// blue lines, the other tab gets gray text and division-colored lines, and only
				// the chosen tab's layout is visible.
				detail.contactDetailButton.setTextColor(detail.getResources().getColor(R.color.blue));
				detail.callRecordButton.setTextColor(detail.getResources().getColor(R.color.gray));
				detail.leftLine.setVisibility(View.VISIBLE);
				detail.leftLine.setBackgroundColor(detail.getResources().getColor(R.color.blue));
				detail.leftLine2.setBackgroundColor(detail.getResources().getColor(R.color.blue));
				detail.rightLine.setVisibility(View.INVISIBLE);
				detail.rightLine2.setBackgroundColor(detail.getResources().getColor(R.color.division));
				detail.detailInfoLayout.setVisibility(View.VISIBLE);
				detail.callLayout.setVisibility(View.GONE);
				break;
			}
			case R.id.call_record_btn: {
				detail.contactDetailButton.setTextColor(detail.getResources().getColor(R.color.gray));
				detail.callRecordButton.setTextColor(detail.getResources().getColor(R.color.blue));
				detail.leftLine.setVisibility(View.INVISIBLE);
				detail.leftLine2.setBackgroundColor(detail.getResources().getColor(R.color.division));
				detail.rightLine.setVisibility(View.VISIBLE);
				detail.rightLine.setBackgroundColor(detail.getResources().getColor(R.color.blue));
				detail.rightLine2.setBackgroundColor(detail.getResources().getColor(R.color.blue));
				detail.callLayout.setVisibility(View.VISIBLE);
				detail.detailInfoLayout.setVisibility(View.GONE);
				break;
			}
			case R.id.del_record_layout: {
				// The value 4 matches the case in MaxContactDetailHandler that deletes the call
				// records, and this dialog is given that handler.
				DialogUtil.showFullDialog(detail.context, detail.handler, "提示", "确定删除所有通话记录吗？", "确定", "取消", 4, -2);
				break;
			}
			case R.id.bottom_layout: {
				// The action depends on the button's current label. A label that matches neither
				// string does nothing.
				if ("邀请TA一起拨打免费电话".equals(detail.bottomButton.getText())) { // 一起打
					// A network type of 0 is treated as having no connection.
					if (NetworkUtils.getNetworkType(detail.context) == 0) {
						new MessageToast(detail.context, "当前无网络连接，请检查网络！");
					} else {
						if (detail.contact.phones != null && detail.contact.phones.size() > 0) {
							MaxContactDetail.startGroupCall(detail, detail.contact.phones, detail.contact.name);
						} else {
							new MessageToast(detail.context, "亲，TA目前暂时不方便和您联络，请稍后再试");
						}
					}
				} else if ("发送免费短信".equals(detail.bottomButton.getText())) {
					// The chat screen is keyed by the contact's key under the ChatId extra.
					Bundle bundle = new Bundle();
					bundle.putString("ChatId", detail.contact.key);
					ActivityNavigator.switchActivity(detail.context, ChatActivity.class, bundle);
				}
				break;
			}
		}
	}
}
