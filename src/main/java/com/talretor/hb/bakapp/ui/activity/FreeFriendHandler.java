/*
 * Processes messages posted to the friend list screen's handler: search results, paged friend
 * downloads, roster sync, delete and account-query results, confirmation dialogs and navigation.
 * Background requests are run on plain threads with activity.handler, and each case reads its
 * request object back from msg.obj by msg.what. Downloaded pages collect in
 * activity.pendingFriends until the last one, then are sorted into friendStore.friends, shown,
 * saved on a background thread and announced by broadcast. All state read or changed lives in the
 * activity's fields.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.FriendSaveTask;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.ui.HBMainScreen;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.AccountQueryRequest;
import alvoVan.max.request2.ContactPageTask;
import alvoVan.max.request2.FriendDeleteTask;
import alvoVan.max.request2.RosterRequest;

import java.util.ArrayList;
import java.util.List;

final class FreeFriendHandler extends Handler {
	/**
	 * Activity whose views, adapters, friend lists and database every case reads and changes.
	 */
	final FreeFriendActivity activity;

	FreeFriendHandler(FreeFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 8193:
			// search friend list by keyword
			String key = activity.searchEdit.getText().toString();
			List<ContactInfo> contacts = (List<ContactInfo>) msg.obj;
			// An empty result with a non-empty keyword hides both lists; an empty result with an
			// empty keyword falls through and shows the search list with no rows.
			if (contacts.size() == 0 && !"".equals(key)) {
				// no results, then clear the listview
				activity.friendListView.setVisibility(View.GONE);
				activity.searchListView.setVisibility(View.GONE);

			} else {
				// With no search adapter the results are dropped and both lists keep their current
				// visibility.
				if (activity.searchAdapter != null) {
					activity.friendListView.setVisibility(View.GONE);
					activity.searchListView.setVisibility(View.VISIBLE);
					activity.searchAdapter.setContacts(contacts);
					activity.searchAdapter.setKeyword(key);
					activity.searchAdapter.notifyDataSetChanged();
				}
			}
			break;
			
		case 5648:
			FriendDeleteTask task = (FriendDeleteTask) msg.obj;			
			if (task.isSuccess()) {
				
				
				// The account plus the server tag gives the full JID; the main screen is told only
				// if its static instance exists.
				String jid=task.getAccount()+ServerConfig.imServerTag;
				if(HBMainScreen.instance!=null){
					HBMainScreen.instance.broadcastJidUpdate(jid);
				}
				activity.removeFriend(task.getAccount());
				activity.removeFriendRecords(task.getAccount());
				new MessageToast(activity, task.getMessage());
			} else {
				// The error text is chosen by the task's result code.
				String msgTxt = task.getErrorMessage(task.getResultCode());
				DialogUtil.showFullDialog(activity, null,
						"\u63d0\u793a", msgTxt,
						"\u786e\u5b9a", null, 0, 0);
			}
			break;
		case 207:
			// Shows friendStore.friends as it stands, without sorting or copying it.
			activity.friendAdapter.setContacts(activity.friendStore.friends);
			activity.friendAdapter.notifyDataSetChanged();
			break;
		case 4208:
			LogUtil.debug("Got friends list, now prepare for UI...");

			ContactPageTask pageTask = (ContactPageTask) msg.obj;

			if (pageTask.isSuccess()) {
				if (pageTask.getContacts() != null
						&& pageTask.getContacts().size() > 0) {
					List<ContactInfo> pageContacts = pageTask.getContacts();
					// Pages collect here, leaving friendStore.friends unchanged until the last
					// page arrives.
					activity.pendingFriends.addAll(pageContacts);
					activity.friendAdapter.notifyDataSetChanged();
					activity.searchListView.setVisibility(View.VISIBLE);
					activity.friendListView.setVisibility(View.VISIBLE);
					activity.noFriendsView.setVisibility(View.GONE);
					activity.letterList.setVisibility(View.VISIBLE);
					pageTask.getResultCode();
					// A full page with pages still remaining asks for the next one; e.g. page 1 of
					// 3 returning exactly getPageSize() contacts starts page 2, while a shorter
					// page or the final page ends the download.
					if (pageContacts.size() == pageTask.getPageSize()
							&& pageTask.getTotalPage() > pageTask.getPage()) {
						// request the next page from the server
						pageTask = new ContactPageTask(activity.handler,
								pageTask.getPage() + 1);
						new Thread(pageTask).start();
					} else {
						// Last page: the sorted pending contacts are appended, and pending is
						// cleared so the next download starts empty.
						activity.friendStore.friends.addAll(new ArrayList<ContactInfo>(
								ContactRepository.getInstance(activity).sortContacts(
										activity.pendingFriends)));
						activity.pendingFriends.clear();
						// The adapter gets a copy, so later edits to friendStore.friends show only
						// after the next setContacts.
						activity.friendAdapter.setContacts(new ArrayList<ContactInfo>(activity.friendStore.friends));
						activity.friendAdapter.notifyDataSetChanged();
						// savedata
						new Thread(new FriendSaveTask(activity.friendStore,
								new ArrayList<ContactInfo>(
										activity.friendStore.friends))).start();

						// Announces the finished list through LocalBroadcastManager with flag
						// 10008.
						Intent intent = new Intent("IM_ACTION");
						intent.putExtra("flag", 10008);
						LocalBroadcastManager.getInstance(
								MaxApplication.getInstance()).sendBroadcast(
								intent);
							
					}
				}
			} else {
				// A failed page after earlier successes still keeps, shows and saves what was
				// fetched; here the broadcast goes through activity.sendBroadcast instead of the
				// local manager.
				if (activity.pendingFriends != null && !activity.pendingFriends.isEmpty()) {
					activity.friendStore.friends.addAll(new ArrayList<ContactInfo>(
							ContactRepository.getInstance(activity).sortContacts(
									activity.pendingFriends)));
					activity.pendingFriends.clear();
					activity.friendAdapter.setContacts(new ArrayList<ContactInfo>(activity.friendStore.friends));
					activity.friendAdapter.notifyDataSetChanged();
					// savedata
					new Thread(new FriendSaveTask(activity.friendStore,
							new ArrayList<ContactInfo>(activity.friendStore.friends)))
							.start();
					Intent intent = new Intent("IM_ACTION");
					intent.putExtra("flag", 10008);
					
					activity.sendBroadcast(intent);
				} else {
					// Failure with nothing fetched only shows the task's message.
					new MessageToast(activity, pageTask.getMessage());
				}
			}

			break;
		case 5072:
			RosterRequest request = (RosterRequest) msg.obj;
			if (request.isSuccess()) {
				// An unchanged roster leaves the list and database alone.
				if (request.isChanged()) {
					String[] delIds = request
							.getDeletedRosterIds();
					if (delIds != null && delIds.length > 0) {
						for (int i = 0; i < delIds.length; i++) {

							// Each deleted id is removed from the in-memory list, the friend
							// database and the activity's records.
							activity.friendStore.friends.remove(ContactRepository
									.getInstance(activity).findContact(delIds[i]));
							activity.friendDb.deleteFriend(delIds[i]);
							activity.removeFriendRecords(delIds[i]);
						}
					}
					ArrayList<ContactInfo> addList = request.getContacts();
					if (addList.size() > 0) {
						ContactInfo info;
						// Merges incoming contacts by key: a match updates the existing entry and
						// is removed from addList, so whatever remains afterwards is new; e.g. 3
						// incoming with 2 already known leaves 1 to append.
						for (int j = 0; j < activity.friendStore.friends.size(); j++) {
							info = activity.friendStore.friends.get(j);
							for (int i = 0; i < addList.size(); i++) {
								ContactInfo temp = addList.get(i);
								if (temp.key.equals(info.key)) {
									// The name is overwritten only when localId is -1; status,
									// avatar and signature are always taken from the server.
									if (info.localId == -1) {
										info.name = temp.name;
									}
									info.status = temp.status;
									info.avatar = temp.avatar;
									info.signature = temp.signature;
									// Breaking right after the removal keeps the shifted index
									// from being read again.
									addList.remove(i);
									activity.friendDb.saveFriend(temp);
									break;
								}
							}
							if (addList.size() <= 0) {
								break;
							}
						}
						if (addList.size() > 0) {
							activity.friendStore.friends.addAll(addList);
							activity.friendDb.saveFriends(addList);
						}
					}
					
					// The list is re-sorted after merging because new contacts were appended at
					// the end.
					activity.friendAdapter.setContacts(new ArrayList<ContactInfo>(
							ContactRepository.getInstance(activity).sortContacts(
									activity.friendStore.friends)));
					activity.friendAdapter.notifyDataSetChanged();

					// An emptied roster swaps the list and letter bar for the no-friends view.
					if (activity.friendStore.friends.size() == 0) {
						activity.friendListView.setVisibility(View.GONE);
						activity.noFriendsView.setVisibility(View.VISIBLE);
						activity.letterList.setVisibility(View.GONE);

					}
				}

			}

			break;

		case 5024:
			AccountQueryRequest req = (AccountQueryRequest) msg.obj;
			if (req.isSuccess()) {
				// The friend is removed only on success, but the request's message is shown either
				// way.
				activity.removeFriend(req.getAccount());
				activity.removeFriendRecords(req.getAccount());
			}
			new MessageToast(activity, req.getMessage());
			break;
		case 196640:
			String agreeUser = msg.obj.toString();

			// Runs an AccountQueryRequest for the user in msg.obj on a new thread, reporting to
			// activity.handler.
			Thread task1 = new Thread(new AccountQueryRequest(
					activity.handler, agreeUser));
			task1.start();

			break;

		case 196641:
			String denyUser = msg.obj.toString();
			// Runs a FriendDeleteTask for the user in msg.obj on a new thread, reporting to
			// activity.handler.
			Thread task2 = new Thread(new FriendDeleteTask(
					denyUser, activity.handler));
			task2.start();
			break;

		case 12290:
			// arg1 picks the confirmation dialog; values other than 0 and 1 are ignored.
			int parype = msg.arg1;
			switch (parype) {
			case 0:
				// The dialog receives the handler, code 196640 and msg.obj, the code whose case
				// above starts an AccountQueryRequest for that user.
				DialogUtil.showCustomDialog(activity, activity.handler,
						"\u6dfb\u52a0\u5230\u9ed1\u540d\u5355",
						"\u786e\u5b9a\u62c9\u9ed1\u8be5\u597d\u53cb\uff1f",
						"\u786e\u5b9a",
						"\u53d6\u6d88", 196640,
						-2, msg.obj);
				break;
			case 1:
				// Same as above with code 196641, whose case starts a FriendDeleteTask.
				DialogUtil.showCustomDialog(activity, activity.handler,
						"\u5220\u9664",
						"\u786e\u5b9a\u5220\u9664\u8be5\u597d\u53cb\uff1f",
						"\u786e\u5b9a",
						"\u53d6\u6d88", 196641,
						-2, msg.obj);
				break;
			}
			break;

		case 12304:
			int curtype = msg.arg1;

			// arg1 0 opens SearchFriendsActivity and 1 opens MaxInviteFriend; other values do
			// nothing.
			switch (curtype) {
			case 0:

				
				ActivityNavigator.start(activity, SearchFriendsActivity.class, null);
				break;
			case 1:

				ActivityNavigator.start(activity, MaxInviteFriend.class, null);
				break;
			}

			break;
		}

	}
}
