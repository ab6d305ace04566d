/*
 * Runs the dial screen: a twelve-key pad and hardware keys feed a number field, and every change
 * reruns a T9Searcher query whose matches fill the result list. The same screen shows the
 * call-record list, a call-mode picker and a contact page that is built only on first use. The
 * views that other classes touch are static fields, along with the live `instance`. The listeners
 * and handlers are built with this panel and call back into its package-level static helpers.
 * onCreate must run first: it binds the views and registers one receiver, a call-log observer and
 * a shared handler, and onDestroy undoes those registrations.
 */
package com.talretor.hb.bakapp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.MyLetterListView;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.CountdownManager;
import com.talretor.hb.bakapp.util.T9Searcher;
import com.talretor.hb.bakapp.util.ContactItem;
import com.talretor.hb.bakapp.util.ContactAdapter;
import com.talretor.hb.bakapp.util.SearchResult;

import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MaxVoipDialPanel extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no panel is alive.
     */
    public static MaxVoipDialPanel instance = null;
    Context context;
    /**
     * Static, so setNumberText, sendKeyCode and other classes all write to the same field bound in
     * onCreate.
     */
    public static TextView phoneNumberView;
    TextView timeView;
    private TextView titleView;
    private TextView callModeText;
    TextView noRecordView;
    private ImageView titleMenuButton;
    public RelativeLayout titleLayout;
    public RelativeLayout deleteRecordTitle;
    private LinearLayout saveMoneyLayout;
    public static RelativeLayout callMenuLayout;
    public static LinearLayout deleteLayout;
    LinearLayout noDataLayout;
    Button leftTabButton, rightTabButton;
    private Button leftButton, rightButton;
    private LinearLayout phoneEditLayout;
    private LinearLayout callModeButtonLayout;
    public static LinearLayout bottomLayout;
    private ImageButton deleteButton, callButton;

    Dialog dialog;
    MaxApplication app = MaxApplication.getInstance();

    /**
     * Filled in onCreate in pad order 1 to 9, then star, zero and pound. All twelve share
     * clickListener.
     */
    private ImageButton digitButtons[] = new ImageButton[12];

    int selectedTabId;
    /**
     * Copied from MaxApplication.callMode once, when the panel is constructed. refreshCallModeView
     * reads this copy, while refreshCallModeText reads the application value directly.
     */
    int callMode = MaxApplication.callMode;
    LinearLayout freeCallTip;
    com.talretor.hb.bakapp.ui.adapter.CallRecordAdapter recordAdapter;
    InputMethodManager inputMethodManager;
    com.talretor.hb.bakapp.image.AppSyncManager callLogManager;
    SharedPreferences callModePrefs;
    private WindowManager windowManager;
    private CallPanelObserver callLogObserver;
    ListView callRecordListView;
    ListView resultListView;
    ListView contactListView;
    List<ContactInfo> contacts = new ArrayList<ContactInfo>();
    RelativeLayout contactLayout;
    OverlayHideTask contactSource = new OverlayHideTask(this, (byte) 0);
    com.talretor.hb.bakapp.ui.adapter.FilterableListAdapter friendAdapter;
    com.talretor.hb.bakapp.ui.adapter.ContactAdapter contactAdapter;
    ContactAdapter searchAdapter;
    EditText searchEdit;
    ViewGroup callModeView;
    /**
     * One receiver instance is registered for five actions in onCreate and unregistered with a
     * single call in onDestroy.
     */
    private BroadcastReceiver receiver = new VoipDialReceiver(this);
    TextView charHintView;
    ListView searchListView;
    MyLetterListView letterListView;
    /**
     * Shared with AppSyncManager, ContactRepository and CallRecordAdapter. refreshSearchResults
     * posts message 37 to it.
     */
    Handler callbackHandler = new DialPanelHandler(this);
    /**
     * Attached to the result list, the call-record list and the contact-page search list.
     */
    AbsListView.OnScrollListener scrollListener = new ScrollHideKeyboardListener(this);
    private TextWatcher textWatcher = new DialTextWatcher(this);
    private View.OnClickListener clickListener = new DialPadClickListener(this);

    /**
     * Read by onActivityResult to look up the contact name after request 35 or 36 returns.
     */
    String pendingNumber;
    boolean actionPending;
    int counter;

    /**
     * Created in onCreate; refreshSearchResults does nothing while it is null, and onDestroy sets
     * its cancelled flag.
     */
    T9Searcher searchManager;
    boolean flag = true;
    // false while the free-call countdown runs (273), true once it is over (274) or none runs
    boolean ready = true;

    public static LinearLayout tableLayout;

    // Marks the entry that matches the current call mode as selected
    static void refreshCallModeView(MaxVoipDialPanel panel) {
        // Every child is cleared first, so at most one entry stays selected. A mode other than
        // 273, 274 or 275 leaves none selected.
        for (int i = 0; i < panel.callModeView.getChildCount(); i++) {
            panel.callModeView.getChildAt(i).setSelected(false);
        }
        switch (panel.callMode) {
            case 273:
                panel.callModeView.findViewById(R.id.call_mode_back_layout).setSelected(true);
                break;
            case 274:
                panel.callModeView.findViewById(R.id.call_mode_wifi_layout).setSelected(true);
                break;
            case 275:
                panel.callModeView.findViewById(R.id.call_mode_wifi3g_layout).setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Inflated with a null root, so the returned menu has no parent and the caller must attach it.
     * Each of the three entries gets its own listener.
     */
    static View createCallMenuView(MaxVoipDialPanel panel) {
        View view = LayoutInflater.from(panel.context).inflate(R.layout.callpanel_drop_view_layout, null);
        view.findViewById(R.id.multyparty_call_layout).setOnClickListener(new DialPanelAddressBookListener(panel));
        view.findViewById(R.id.spring_transport_layout).setOnClickListener(new DialPanelTransportListener(panel));
        view.findViewById(R.id.backup_contacts).setOnClickListener(new ContactsBackUpClickListener(panel));
        return view;
    }

    /**
     * Must run before refreshCallModeView, which dereferences callModeView. The three mode entries
     * share one listener, so that listener has to tell them apart by the clicked view. Confirm
     * gets a separate listener.
     */
    static void buildCallModeDialog(MaxVoipDialPanel panel) {
        panel.callModeView = (ViewGroup) LayoutInflater.from(panel.context).inflate(R.layout.call_mode_layout, null);
        CallModeClickListener itemListener = new CallModeClickListener(panel);
        panel.callModeView.findViewById(R.id.call_mode_back_layout).setOnClickListener(itemListener);
        panel.callModeView.findViewById(R.id.call_mode_wifi_layout).setOnClickListener(itemListener);
        panel.callModeView.findViewById(R.id.call_mode_wifi3g_layout).setOnClickListener(itemListener);
        panel.callModeView.findViewById(R.id.call_mode_confirm).setOnClickListener(new CallModeSaveListener(panel));
    }

    /**
     * Needs searchEdit, which exists only after resetRecordSelection has built the contact page.
     */
    static void resetCharHint(MaxVoipDialPanel panel) {
        if (panel.searchEdit.hasFocus()) {
            panel.searchEdit.clearFocus();
        }
    }

    /**
     * Rerunning the search right after the text is set keeps the result list in step. Passing ""
     * empties the field and its results.
     */
    final void setNumberText(String num) {
        phoneNumberView.setText(num);
        refreshSearchResults();
    }

    // Feeds the key code to the number field as if it had been typed
    static void sendKeyCode(MaxVoipDialPanel panel, int keyCode) {
        // Only a down event is sent. The DialerKeyListener installed in onCreate decides whether
        // the key changes the text.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        phoneNumberView.onKeyDown(keyCode, event);
        panel.refreshSearchResults();
    }

    /**
     * With no records, the list is hidden and the empty notice shown. With records, the tabs, menu
     * and list are restored only while the number field is empty; otherwise the views are left as
     * they are.
     */
    final void updateEmptyView() {
        if (callLogManager.getRecords().size() == 0) {
            callRecordListView.setVisibility(View.GONE);
            noRecordView.setVisibility(View.VISIBLE);
        } else {
            if (phoneNumberView.length() == 0) {
                leftTabButton.setVisibility(View.VISIBLE);
                rightTabButton.setVisibility(View.VISIBLE);
                titleMenuButton.setVisibility(View.VISIBLE);
                callRecordListView.setVisibility(View.VISIBLE);
                noRecordView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first non-null result creates the adapter from its items. Later results clear that same
     * adapter and re-add each item, and the adapter is attached to the list only once. A null
     * result keeps the previous contents, but message 37 is still posted whenever a searcher
     * exists.
     */
    final void refreshSearchResults() {
        if (searchManager != null) {

            SearchResult search = searchManager.search(phoneNumberView.getText().toString());
            if (search != null) {
                if(searchAdapter==null){
                    searchAdapter = new ContactAdapter(Objects.requireNonNull(searchManager), this, search.getItems(), resultListView);
                    searchAdapter.setNotifyOnChange(true);
                }else{
                    searchAdapter.clear();
                    for(ContactItem item:search.getItems()){
                        searchAdapter.add(item);
                    }
                }
                if(resultListView.getAdapter()==null){
                    resultListView.setAdapter(searchAdapter);
                }
            }
            callbackHandler.sendEmptyMessage(37);
        }
    }

    /**
     * Reverses enterSelectionMode and resets the selected-count label to zero. Select mode is left
     * and the selection cleared before notifyDataSetChanged, so the redraw shows no checked rows.
     */
    static void exitSelectionMode(MaxVoipDialPanel panel) {
        panel.findViewById(R.id.tabTitle).setVisibility(View.VISIBLE);
        panel.deleteRecordTitle.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        panel.app.getMainActivity().bottomBar.setVisibility(View.VISIBLE);
        ((TextView) panel.findViewById(R.id.tv_del_title)).setText("已选中 0 项");
        panel.recordAdapter.exitSelectMode();
        panel.recordAdapter.getSelected().clear();
        panel.recordAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter is built once, with the shared handler, and later calls only swap its two record
     * sources. It is set on the list on every call, and the empty state is rechecked afterwards.
     */
    final void refreshCallRecords() {
        if (recordAdapter == null) {
            recordAdapter = new com.talretor.hb.bakapp.ui.adapter.CallRecordAdapter(context, callLogManager.getRecords(), callRecordListView, callLogManager.getRecordDetails(), callbackHandler);
        } else {
            recordAdapter.setRecords(callLogManager.getRecords());
            recordAdapter.setRecordsByNumber(callLogManager.getRecordDetails());
        }
        callRecordListView.setAdapter(recordAdapter);
        updateEmptyView();
    }

    /**
     * With digits present, the keypad, edit row and bottom bar are shown. With an empty field,
     * only the edit row is hidden, and the keypad and bottom bar keep their current state. The app
     * tab bar is shown only if it exists.
     */
    final void updateBottomLayout() {
        if (phoneNumberView.length() > 0) {
            tableLayout.setVisibility(View.VISIBLE);
            phoneEditLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            phoneEditLayout.setVisibility(View.GONE);
            if(app.tabBarView != null) {
                app.tabBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the application-wide mode rather than this panel's callMode copy. An unknown value
     * keeps the initial label, which is the same one used for 273.
     */
    final void refreshCallModeText(){
        String text = "回拨";
        switch (MaxApplication.callMode) {
            case 273:
                text = "回拨";
                break;
            case 274:
                text = "WiFi直拨"; //只在WIFI下网络直拨
                break;
            case 275:
                text = "WiFi和3G直拨"; // WIFI和3G均进行网络直拨
                break;
            default:
                break;
        }
        callModeText.setText(text);
    }

    /**
     * The hint is added as its own window, so it floats above the contact list. Not focusable and
     * not touchable means touches and keys pass through to the views beneath, and it starts
     * invisible. If addView throws, the view is still returned but is not attached.
     */
    final TextView createCharHintView() {
        TextView hintView = (TextView) LayoutInflater.from(context).inflate(R.layout.list_popup_char_hint, null);
        try {
            hintView.setVisibility(View.INVISIBLE);
            int flags = LayoutParams.FLAG_NOT_FOCUSABLE |
                        LayoutParams.FLAG_NOT_TOUCHABLE;
                    LayoutParams hintParams = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.TYPE_APPLICATION,
                            flags,
                            PixelFormat.TRANSLUCENT);
            // Kept in a field so onDestroy removes the view from the same manager.
            this.windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            this.windowManager.addView(hintView, hintParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hintView;
    }

    final void loadContacts() {
        com.talretor.hb.bakapp.image.ContactRepository.getInstance(context).load();
    }

    /**
     * Inflated with a null root; the caller attaches it. Each of its two buttons gets a listener
     * bound to this panel.
     */
    static View createNoDataView(MaxVoipDialPanel panel) {
        View view = LayoutInflater.from(panel.context).inflate(R.layout.callpanel_no_match_layout, null);
        view.findViewById(R.id.new_people).setOnClickListener(new NewContactClickListener(panel));
        view.findViewById(R.id.add_to_exit_people).setOnClickListener(new AddToExistingContactClickListener(panel));
        return view;
    }

    // Builds the contact page on first use, then shows it
    static void resetRecordSelection(MaxVoipDialPanel panel) {
        // An empty contactLayout serves as the first-build guard. contactListView, searchEdit,
        // searchListView, letterListView, contactAdapter and charHintView are assigned only inside
        // this block.
        if (panel.contactLayout.getChildCount() == 0) {
            com.talretor.hb.bakapp.image.ContactRepository.getInstance(panel.context).refresh();
            View view = LayoutInflater.from(panel.context).inflate(R.layout.callpanel_contact_layout, null);
            panel.contactLayout.addView(view);
            panel.contactListView = (ListView) view.findViewById(R.id.contactsListView);
            panel.searchEdit = (EditText) view.findViewById(R.id.edit_Search);
            panel.searchListView = (ListView) view.findViewById(R.id.searchListView);
            panel.searchListView.setOnScrollListener(panel.scrollListener);
            panel.letterListView = (MyLetterListView) view.findViewById(R.id.letter_view);
            panel.letterListView.setOnLetterChangedListener(new SideBarListener(panel));
            View headerView = LayoutInflater.from(panel.context).inflate(R.layout.contact_to_friend_layout, null);
            headerView.findViewById(R.id.friends_top_layout).setOnClickListener(new FreeFriendClickListener(panel));
            headerView.findViewById(R.id.customer_server_layout).setOnClickListener(new ChatClickListener(panel));
            // The header is added before setAdapter, because older Android releases reject
            // addHeaderView once an adapter is set.
            panel.contactListView.addHeaderView(headerView);
            // Appends to whatever onCreate has already put in contacts, without clearing it first.
            panel.contacts.addAll(panel.app.contacts);
            panel.contactAdapter = new com.talretor.hb.bakapp.ui.adapter.ContactAdapter(panel, panel.contacts);
            panel.contactListView.setAdapter(panel.contactAdapter);
            panel.contactListView.setOnScrollListener(new ListScrollListener(panel));
            panel.charHintView = panel.createCharHintView();
            Drawable drawable = panel.getResources().getDrawable(R.drawable.ic_search);
            // Bounds of 4 to 32 by 0 to 28 give a 28 by 28 icon inset 4 pixels from the left.
            // setCompoundDrawables uses these bounds as given, unlike the intrinsic-bounds
            // variant.
            drawable.setBounds(4, 0, 32, 28);
            panel.searchEdit.setCompoundDrawablePadding(10);
            panel.searchEdit.setCompoundDrawables(drawable, null, null, null);
            panel.searchEdit.addTextChangedListener(new SearchTextWatcher(panel));
            view.findViewById(R.id.add_contact_button).setOnClickListener(new AddContactClickListener(panel));
            // An empty list starts a repository load, and the adapter is then shown with what it
            // has.
            if (panel.contacts.size() == 0) {
                panel.loadContacts();
            }
            // The repository's latest contacts, when present, replace the adapter's data before
            // sections and the letter index are rebuilt.
            if (com.talretor.hb.bakapp.image.ContactRepository.getInstance(panel.context).getLatestContacts() != null) {
                panel.contactAdapter.setContacts(com.talretor.hb.bakapp.image.ContactRepository.getInstance(panel.context).getLatestContacts());
            }
            // Sections and the letter index are recomputed before notify, so the redraw and the
            // side bar use the new data.
            panel.contactAdapter.updateSections();
            panel.contactAdapter.updateLetterIndex();
            panel.contactAdapter.notifyDataSetChanged();
        }
        panel.contactLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the main bottom bar only while the keypad is visible, then hides that bar in either
     * case.
     */
    static void enterSelectionMode(MaxVoipDialPanel panel) {
        deleteLayout.setVisibility(View.VISIBLE);
        panel.findViewById(R.id.tabTitle).setVisibility(View.GONE);
        panel.deleteRecordTitle.setVisibility(View.VISIBLE);
        if (tableLayout.getVisibility() == View.VISIBLE) {
            panel.app.getMainActivity().bottomBar.reset();
        }
        panel.app.getMainActivity().bottomBar.setVisibility(View.GONE);
    }

    /**
     * The countdown is stopped before serviceHandler is registered. serviceHandler is initialised
     * with the other fields at construction, so it is non-null here even though it is declared
     * last.
     */
    public final void refreshContactData() {
        CountdownManager.getInstance().stop();
        CountdownManager.getInstance().register(serviceHandler);
        freeCallTip.setVisibility(View.GONE);
    }

    public final void hideFreeCallTip() {
        freeCallTip.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and requests 35 and 36 share one branch. The number field is
        // always cleared. The saved records are renamed and the searcher gets a new entry only
        // when the repository finds a contact for pendingNumber.
        if (resultCode == MaxVoipDialPanel.this.RESULT_OK) {
            switch (requestCode) {
                case 35:
                case 36:
                    setNumberText("");
                    ContactInfo match = com.talretor.hb.bakapp.image.ContactRepository.getInstance(context).findByNumber(pendingNumber);
                    if (match != null) {
                        RecordDao.updateRecordName(this, pendingNumber, match.name);
                        searchManager.addContact(searchManager.buildContact(pendingNumber, match.name));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callpanel_layout);
        context = this;
        instance = this;
        searchManager = new T9Searcher(this);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        callLogManager = com.talretor.hb.bakapp.image.AppSyncManager.getInstance(context);
        // Paired with removeHandler in onDestroy; the same pairing applies to the repository
        // handler registered at the end of this method.
        callLogManager.addHandler(callbackHandler);
        callModePrefs = getSharedPreferences("call_mode", Context.MODE_PRIVATE);
        timeView = (TextView) findViewById(R.id.timeTv);
        contactLayout = (RelativeLayout) findViewById(R.id.contact_layout);
        contactLayout.setOnTouchListener(new TouchConsumeListener(this));
        tableLayout = (LinearLayout) findViewById(R.id.tableLayout);
        leftTabButton = (Button) findViewById(R.id.leftTab);
        rightTabButton = (Button) findViewById(R.id.rightTab);
        callMenuLayout = (RelativeLayout) findViewById(R.id.call_menu_layout);
        resultListView = (ListView) findViewById(R.id.listviewId);
        callRecordListView = (ListView) findViewById(R.id.callrecord_listview);
        freeCallTip = (LinearLayout) findViewById(R.id.freecall_tip);
        freeCallTip.setOnClickListener(clickListener);
        noDataLayout = (LinearLayout) findViewById(R.id.noData);
        phoneEditLayout = (LinearLayout) findViewById(R.id.phoneEt_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        deleteRecordTitle = (RelativeLayout) findViewById(R.id.delRecordTitle);
        noRecordView = (TextView) findViewById(R.id.noRecord);
        titleView = (TextView) findViewById(R.id.tv_title);
        deleteLayout = (LinearLayout) findViewById(R.id.delLayout);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        phoneNumberView = (TextView) findViewById(R.id.phoneEt);
        deleteButton = (ImageButton) findViewById(R.id.phoneEt_delBtn);
        digitButtons[0] = (ImageButton) findViewById(R.id.one);
        digitButtons[1] = (ImageButton) findViewById(R.id.two);
        digitButtons[2] = (ImageButton) findViewById(R.id.three);
        digitButtons[3] = (ImageButton) findViewById(R.id.four);
        digitButtons[4] = (ImageButton) findViewById(R.id.five);
        digitButtons[5] = (ImageButton) findViewById(R.id.six);
        digitButtons[6] = (ImageButton) findViewById(R.id.seven);
        digitButtons[7] = (ImageButton) findViewById(R.id.eight);
        digitButtons[8] = (ImageButton) findViewById(R.id.nine);
        digitButtons[9] = (ImageButton) findViewById(R.id.star);
        digitButtons[10] = (ImageButton) findViewById(R.id.zero);
        digitButtons[11] = (ImageButton) findViewById(R.id.pound);
        callButton = (ImageButton) findViewById(R.id.callBtn);
        bottomLayout = (LinearLayout) findViewById(R.id.table_bottom_layout);
        callModeButtonLayout = (LinearLayout) findViewById(R.id.callmode_btn_by_tabel);
        callModeText = (TextView) this.findViewById(R.id.callmode_textView);
        // Needs callModeText, which is bound on the line before.
        refreshCallModeText();
        titleMenuButton = (ImageView) findViewById(R.id.call_title_menu_btn);
        saveMoneyLayout = (LinearLayout) findViewById(R.id.num_savemoney_layout);
        saveMoneyLayout.setOnClickListener(new SaveMoneyClickListener(this));
        titleMenuButton.setOnClickListener(new PanelToggleClickListener(this));
        leftTabButton.setOnClickListener(clickListener);
        rightTabButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        deleteLayout.setOnClickListener(clickListener);

        // The watcher reacts to every text change. DialerKeyListener limits typed input to dialer
        // characters.
        phoneNumberView.addTextChangedListener(textWatcher);
        phoneNumberView.setKeyListener(DialerKeyListener.getInstance());
        deleteButton.setOnClickListener(clickListener);
        callButton.setOnClickListener(clickListener);
        callModeButtonLayout.setOnClickListener(clickListener);
        for (int i = 0; i < digitButtons.length; i++) {
            digitButtons[i].setOnClickListener(clickListener);
        }
        deleteButton.setOnLongClickListener(new LongClickListener(this));
        resultListView.setOnScrollListener(scrollListener);
        callRecordListView.setOnScrollListener(scrollListener);
        // All five actions go to the same receiver through the application's
        // LocalBroadcastManager, the same one onDestroy unregisters from.
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(receiver, new IntentFilter("contact_loaded_action"));
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(receiver, new IntentFilter("add_handbb_record_action"));
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(receiver, new IntentFilter("update_record_action"));
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(receiver, new IntentFilter("keyBackEvent_action"));
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(receiver, new IntentFilter("keyBackEvent_cleanText"));
        // A new Handler built here uses the main looper, since onCreate runs on the UI thread.
        // Passing false watches only the exact call-log URI and not its descendants.
        callLogObserver = new CallPanelObserver(this, new Handler());
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, callLogObserver);
        // The searcher loads all contacts only if the source is already marked loaded. onDestroy
        // resets that flag to false.
        if (app.contactSourceLoaded) {
            searchManager.loadAllContacts();
        }
        selectedTabId = R.id.leftTab;
        updateBottomLayout();
        phoneNumberView.setTypeface(MaxApplication.getInstance().getDialTypeface());
        // Without records, recordAdapter stays null until a later refreshCallRecords.
        if (callLogManager.getRecords().size() > 0) {
            refreshCallRecords();
        }
        com.talretor.hb.bakapp.image.ContactRepository.getInstance(context).addHandler(callbackHandler);
        // Seeds contacts from the repository, so onResume's empty check sees them.
        contacts.addAll(com.talretor.hb.bakapp.image.ContactRepository.getInstance(context).getContacts());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Setting cancelled on the searcher happens before the listeners are unregistered.
        searchManager.cancelled = true;
        app.contactSourceLoaded = false;
        getContentResolver().unregisterContentObserver(this.callLogObserver);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        com.talretor.hb.bakapp.image.ContactRepository.getInstance(context).removeHandler(callbackHandler);
        callLogManager.removeHandler(callbackHandler);
        // charHintView is non-null only once the contact page has been built.
        if (charHintView != null) {
            windowManager.removeView(charHintView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed here, so the label is reread once per change.
        if (MaxApplication.callModeChanged) {
            refreshCallModeText();
            MaxApplication.callModeChanged = false;
        }
        // Layout refresh is skipped while the delete bar or search results are showing.
        if (!deleteLayout.isShown() && !resultListView.isShown()) {
            updateBottomLayout();
        }
        // The drop-down call menu is hidden on every resume.
        callMenuLayout.setVisibility(View.GONE);
        try {
            // A number handed over through app.dialNumber fills the field once. It is then
            // cleared, so a later resume does not fill it again.
            String num = app.dialNumber;
            if (num != null) {
                setNumberText(num);
                app.dialNumber = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (contacts.size() == 0) {
            loadContacts();
        }
        // A non-empty contactLayout means resetRecordSelection has run, so contactAdapter exists.
        // Sections and the letter index are refreshed even when there are no latest contacts.
        if (contactLayout.getChildCount() > 0) {
            if(com.talretor.hb.bakapp.image.ContactRepository.getInstance(context).getLatestContacts() != null) {
                contactAdapter.setContacts(com.talretor.hb.bakapp.image.ContactRepository.getInstance(context).getLatestContacts());
                contactAdapter.notifyDataSetChanged();
            }
            contactAdapter.updateSections();
            contactAdapter.updateLetterIndex();
        }
    }

    /**
     * Registered with CountdownManager by refreshContactData.
     */
    private Handler serviceHandler = new CallStateHandler(this);
}
