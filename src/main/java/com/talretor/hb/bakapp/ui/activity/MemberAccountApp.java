/*
 * Builds the VIP account screen. onCreate warns when the stored nickname or device id is empty,
 * sets the title and wires the back area. It then inflates one row per entry of items into
 * memberIdLayout, and items holds only privilegeTitle here. Each row's clickable area is tagged
 * with its own text and shares the single itemClickListener. Every onResume starts a fresh
 * AccountFetchTask thread that is given handler, and markLoaded lets the screen's listeners record
 * in loaded that data has arrived.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.BaseActivity;
import com.talretor.hb.bakapp.util.MessageToast;

import java.util.ArrayList;
import java.util.HashMap;

import alvoVan.max.request2.AccountFetchTask;
import alvoVan.max.db.entity.ServerConfig;

public class MemberAccountApp extends BaseActivity {

    private LinearLayout memberIdLayout;
    LinearLayout accountLayout;

    /**
     * Stays false until markLoaded is called on this instance.
     */
    boolean loaded;
    Context context;
    HashMap<String, String> extraMap;
    ArrayList<String> accountKeys;
    private ArrayList<String> items;
    String privilegeTitle = "VIP特权";
    private String title;

    /**
     * Both are created during construction, so they exist before onCreate wires the rows and
     * before onResume passes handler to the fetch task.
     */
    private View.OnClickListener itemClickListener = new MemberItemClickListener(this);
    private Handler handler = new MemberAccountHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.member_layout);
        // The warning is only a toast; onCreate carries on and builds the whole screen whether or
        // not the user is logged in.
        if("".equals(ServerConfig.getNickname()) || "".equals(ServerConfig.getDeviceId())){
            new MessageToast(context, "您还没登录！");
        } 
        memberIdLayout = (LinearLayout) findViewById(R.id.member_id);
        accountLayout = (LinearLayout) findViewById(R.id.member_id_01);
        Bundle bundle = getIntent().getExtras();
        title="VIP服务享用";
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        if (bundle != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        findViewById(R.id.title_bar_left_layout).setOnClickListener(new MemberExitClickListener(this));

        // The map and key list start empty here; the row list gets its single entry just below.
        extraMap = new HashMap<String, String>();
        items =new ArrayList<String> ();
        accountKeys = new ArrayList<String>();
        items.add(privilegeTitle);
        addAccountItems(memberIdLayout, items);
    }

    /**
     * Inflates one account_setting row per string and trims its two separator lines by position so
     * the rows read as one block. With one row, both lines get zero margins. With two rows, the
     * first zeroes Line1 and the second hides Line1 and zeroes Line2. With three or more, e.g. A,
     * B, C: A zeroes Line1, B hides Line1, and C hides Line1 and zeroes Line2. Lines left
     * untouched keep the margins from the layout, and an empty list adds nothing.
     */
    final void addAccountItems(LinearLayout layout, ArrayList<String> itemList) {
        int size = itemList.size();
        for (int i = 0; i < size; i++) {
            LinearLayout child = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.account_setting, null);
            TextView partText = (TextView) child.findViewById(R.id.part_text);
            LinearLayout moreLayout = (LinearLayout) child.findViewById(R.id.more_layout);
            View line1 = child.findViewById(R.id.Line1);
            View line2 = child.findViewById(R.id.Line2);
            // The tag carries the row's text, so the one shared listener can tell rows apart
            // through the clicked view's tag.
            moreLayout.setTag(itemList.get(i));
            moreLayout.setOnClickListener(itemClickListener);
            partText.setText(itemList.get(i));
            if (size == 1) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) line1.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, 0);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) line2.getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, 0);
            } else if (size == 2) {
                if (i == 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line1.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    line1.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line2.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                }
            } else {
                if (i == 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line1.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                } else if (i == itemList.size() - 1) {
                    line1.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line2.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    line1.setVisibility(View.GONE);
                }
            }
            layout.addView(child);
        }
    }

    // Marks the account data as loaded; used by the listeners of this screen.
    static boolean markLoaded(MemberAccountApp app) {
        app.loaded = true;
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press acts; held-key repeats fall through to return false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	// Repeats the not-logged-in toast on the way out, then closes the screen; returning
        	// true consumes the key.
        	if("".equals(ServerConfig.getNickname()) || "".equals(ServerConfig.getDeviceId())){
                new MessageToast(context, "您还没登录！");
            }
        	finish();
            return true;
        }
        // Every other key, and repeated back events, return false without reaching
        // super.onKeyDown.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing checks loaded, so each return to this screen starts another background fetch
        // with the same handler.
        new Thread(new AccountFetchTask(handler)).start();
    }
}
