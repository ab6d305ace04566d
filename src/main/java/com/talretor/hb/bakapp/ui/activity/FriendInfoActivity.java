/*
 * Shows one contact passed in the launching intent under "contact": name, VIP title and label,
 * first phone number and account, then the portrait from the contact's remark and the number's
 * region, both filled in by callbacks. Clicks go through one FriendInfoClickListener, and a
 * missing extras bundle shows a toast and closes the screen.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.CallbackHost;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.project.im.MaxApplication;

public class FriendInfoActivity extends Activity {
    ContactInfo contact;
    LoadingDialog progressDialog;
    private String accountId;
    boolean isContactName;
    ImageView portrait;
    Context context;
    private View.OnClickListener clickListener = new FriendInfoClickListener(this);


    Handler handler = new FriendInfoHandler(this);

    /**
     * Maps a level to a title and a VIP label; as levels are integers each branch up to 5 matches
     * one value, and 6 or more gives the top pair. Example: level 4 gives "钻石贵宾" and "VIP4", level
     * 9 gives "至尊贵宾" and "VIP6", and 1, 0 or any negative level keeps "普通贵宾" and "VIP1".
     */
    private static String[] getVipTitles(int level) {
        String[] result = {"普通贵宾", "VIP1"};
        try {
            if (level > 1 && level <= 2) {
                result[0] = "黄金贵宾";
                result[1] = "VIP2";
            } else if (level > 2 && level <= 3) {
                result[0] = "白金贵宾";
                result[1] = "VIP3";
            } else if (level > 3 && level <= 4) {
                result[0] = "钻石贵宾";
                result[1] = "VIP4";
            } else if (level > 4 && level <= 5) {
                result[0] = "皇冠贵宾";
                result[1] = "VIP5";
            } else if (level > 5) {
                result[0] = "至尊贵宾";
                result[1] = "VIP6";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.friend_info_layout);
        context = this;

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("好友信息");
        findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);

        portrait = (ImageView) findViewById(R.id.friend_portrait);
        MaxApplication.getInstance();
        // The default portrait stays until the remark image loads.
        portrait.setImageResource(MaxApplication.getDefaultPortrait());
        TextView txtOther = (TextView) findViewById(R.id.friend_name);
        TextView level = (TextView) findViewById(R.id.friend_level);
        TextView vipTxt = (TextView) findViewById(R.id.level_tv);
        TextView call = (TextView) findViewById(R.id.friend_phone);
        TextView region = (TextView) findViewById(R.id.friend_phone_address);
        TextView friend_account = (TextView) findViewById(R.id.friend_account);

        findViewById(R.id.friend_add_button).setOnClickListener(clickListener);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            contact = (ContactInfo) bundle.get("contact");
            isContactName = bundle.getBoolean("isContactName");
            accountId = contact.key;
            // The contact must carry at least one phone; the first one is shown and used for the
            // region lookup.
            String phone = contact.phones.get(0);

            txtOther.setText(contact.name);
            String[] resultElem = getVipTitles(contact.level);
            level.setText(resultElem[0]);
            // The level text is always set, but the VIP label is shown only for levels of zero or
            // more.
            if (contact.level >= 0) {
                vipTxt.setText(resultElem[1]);
                vipTxt.setVisibility(View.VISIBLE);
            }
            call.setText(phone);
            friend_account.setText(accountId);

            // An empty remark skips the image load and leaves the default portrait.
            if (!"".equals(contact.remark)) {
                DrawableManager.getInstance().loadDrawable(null,
                        contact.remark,
                        new FriendInfoImageCallback(this));
            }
            // The region text view is filled in by the callback once the lookup returns.
            CallbackHost.getInstance().lookupLocation(context, phone, 0, new FriendInfoTextCallback(this, region));
        } else {
            new MessageToast(context, "传参错误！");
            FriendInfoActivity.this.finish();
        }
    }

}
