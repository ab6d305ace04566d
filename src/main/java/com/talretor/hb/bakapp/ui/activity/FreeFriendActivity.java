/*
 * Shows the user's friends sorted with a letter index, a search box that switches to a filtered
 * list, and an empty view when there are no friends. onCreate copies the application's friend
 * list, sorts it into the ContactAdapter and, when the list is empty and no page is held yet,
 * starts loading page 1 on a new thread. One Handler goes to the adapters, ContactRepository and
 * every request thread; it is registered with the repository in onCreate and unregistered in
 * onDestroy. The static helpers removeFriend and clearFriendAccount change the application's
 * shared lists and keep the adapters, the database and the visible views in step.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.ui.adapter.ContactAdapter;
import com.talretor.hb.bakapp.ui.adapter.FilterableListAdapter;
import com.talretor.hb.bakapp.ui.view.MyLetterListView;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.database.ContactDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.ContactPageTask;
import alvoVan.max.request2.RosterRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "Override"})
public class FreeFriendActivity extends Activity {

    // Set only when createHintView adds the hint window; onDestroy uses it to take that view off
    // again.
    private WindowManager windowManager;

    ListView searchListView, friendListView;
    View noFriendsView;

    FilterableListAdapter searchAdapter;
    ContactAdapter friendAdapter;

    private AbsListView.OnScrollListener scrollListener = new FreeFriendScrollListener(this);
    EditText searchEdit;

    InputMethodManager inputMethodManager;

    List<ContactInfo> contacts;
    /** Friends of the pages fetched so far, until the last page arrives. */
    List<ContactInfo> pendingFriends = new ArrayList<ContactInfo>();
    ContactDao friendDb;
    boolean isChat;


    MyLetterListView letterList;
    TextView hintView;
    MaxApplication app = MaxApplication.getInstance();
    /** The application keeps the friend list (friends); FreeFriendHandler reaches it by this name. */
    final MaxApplication friendStore = app;

    FreeFriendHideTipTask hideLetterTipTask = new FreeFriendHideTipTask(this);

    // Passed to both adapters, ContactRepository and each request thread started here, so their
    // results arrive in one place.
    Handler handler = new FreeFriendHandler(this);


    // Builds the floating letter hint as its own wrap-content window that ignores touch and focus,
    // so it can sit over the list without taking input; it starts invisible. If adding the window
    // fails, the error is printed and the view is still returned, just not attached.
    private TextView createHintView() {
        TextView view = (TextView) LayoutInflater.from(this).inflate(
                R.layout.list_popup_char_hint, null);

        try {
            view.setVisibility(View.INVISIBLE);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(view, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    // Clears the account of the first contact bound to the given account
    static void clearFriendAccount(FreeFriendActivity activity, String account) {
        // Nothing happens for a null account or while the application has no contact list;
        // contacts with a null or empty key never match.
        if (account != null && activity.app.contactList != null) {
            for (int i = 0; i < activity.app.contactList.size(); i++) {
                ContactInfo contact = activity.app.contactList.get(i);
                if (contact.key != null && !"".equals(contact.key) && contact.key.equals(account)) {
                    // The first match gets an empty key and is removed and put back at the same
                    // index, so the list keeps its size and order; the method returns right after,
                    // leaving later matches as they are.
                    contact.key = "";
                    activity.app.contactList.remove(i);
                    activity.app.contactList.add(i, contact);
                    return;
                }
            }
            return;
        }
    }

    // Removes a friend from the list, the adapters and the database
    static void removeFriend(FreeFriendActivity activity, String account) {
        // The removal changes the application's list itself; the adapter then gets a freshly
        // sorted copy of that list.
        List<ContactInfo> friends = activity.app.friendList;
        ContactRepository.getInstance(activity);
        friends.remove(ContactRepository.findByAccount(account));
        activity.friendAdapter.setContacts(ContactRepository.getInstance(activity).sortContacts(new ArrayList<>(activity.app.friendList)));
        activity.friendAdapter.notifyDataSetChanged();
        activity.friendDb.deleteByAccount(account);
        // When the last friend is gone the list and letter index are hidden and the empty view
        // shown, the same state onCreate sets up for an empty list.
        if (activity.app.friendList.size() == 0) {
            activity.friendListView.setVisibility(View.GONE);
            activity.noFriendsView.setVisibility(View.VISIBLE);
            activity.letterList.setVisibility(View.GONE);
        }
        // With search text present the filtered list would still hold the removed friend, so a new
        // search adapter is built from the adapter's updated contacts and the same keyword is
        // filtered again.
        String keyword = activity.searchEdit.getText().toString();
        if (keyword.length() > 0) {
            activity.searchAdapter = null;
            activity.searchAdapter = new FilterableListAdapter(activity, activity.friendAdapter.getContacts(),
                    activity.isChat, activity.handler, 32);
            activity.searchListView.setAdapter(activity.searchAdapter);
            activity.searchAdapter.getFilter().filter(keyword);
            activity.searchAdapter.setKeyword(keyword);
            activity.searchAdapter.notifyDataSetChanged();
        }
    }

    final void removeFriend(String account) {
        removeFriend(this, account);
    }

    final void removeFriendRecords(String account) {
        clearFriendAccount(this, account);
    }

    /** The letter index is about to be used: the search box gives up its focus. */
    final void prepareLetterTip() {
        clearSearchFocus(this);
    }

    static void clearSearchFocus(FreeFriendActivity activity) {
        // Focus is cleared only when the box holds it.
        if (activity.searchEdit.hasFocus()) {
            activity.searchEdit.clearFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freefriend_layout);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        friendListView = (ListView) findViewById(R.id.friendsListView);
        searchListView = (ListView) findViewById(R.id.searchListView);
        noFriendsView = findViewById(R.id.no_friends);
        searchEdit = (EditText) findViewById(R.id.edit_Search);
        letterList = (MyLetterListView) findViewById(R.id.letter_view);
        letterList.setOnLetterChangeListener(new FreeFriendLetterListener(this));
        hintView = createHintView();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_search);
        // The search icon is drawn 28 by 28 pixels (left 4 to right 32, top 0 to bottom 28), with
        // 10 pixels between it and the text.
        drawable.setBounds(4, 0, 32, 28);
        searchEdit.setCompoundDrawablePadding(10);
        searchEdit.setCompoundDrawables(drawable, null, null, null);
        // The adapter works from this copy and a new list made from its sorted result, not from
        // the application's list itself.
        contacts = new ArrayList<>(MaxApplication.getInstance().friendList);
        friendDb = new ContactDao(this);
        // False when the extra is missing; the value goes to both adapters.
        isChat = getIntent().getBooleanExtra("isChat", false);

        friendAdapter = new ContactAdapter(this,
                new ArrayList<>(ContactRepository.getInstance(this).sortContacts(contacts)),
                isChat, 32, handler);
        friendListView.setAdapter(friendAdapter);


        if (friendAdapter.getCount() == 0) {
            searchListView.setVisibility(View.GONE);
            friendListView.setVisibility(View.GONE);
            noFriendsView.setVisibility(View.VISIBLE);
            letterList.setVisibility(View.GONE);

            // The first page is requested only while the application holds no fetched pages, so
            // reopening an empty screen after pages have arrived starts no new fetch.
            if (app.friendPages.isEmpty()) {
                new Thread(new ContactPageTask(handler, 1)).start();
            }
        }


        searchEdit.addTextChangedListener(new FreeFriendSearchWatcher(this));

        findViewById(R.id.add_friend).setOnClickListener(new FreeFriendInviteListener(this));
        findViewById(R.id.back_btn_from_friendLayout).setOnClickListener(new FreeFriendBackListener(this));
        // Registered so repository updates reach this screen; onDestroy unregisters it before
        // removing the hint window.
        ContactRepository.getInstance(this).addHandler(handler);

        // One listener instance serves both the friend list and the search list.
        friendListView.setOnScrollListener(scrollListener);
        searchListView.setOnScrollListener(scrollListener);
    }

    @Override
    protected void onDestroy() {
        ContactRepository.getInstance(this).removeHandler(handler);
        windowManager.removeView(hintView);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The adapter reloads its number and avatar flags on every resume, and the roster is
        // requested on a new thread only when there are friends to show.
        friendAdapter.loadNumberFlag();
        friendAdapter.loadAvatarFlag();
        if (friendAdapter.getCount() != 0) {
            new Thread(new RosterRequest(handler)).start();
        }
        super.onResume();
    }
}
