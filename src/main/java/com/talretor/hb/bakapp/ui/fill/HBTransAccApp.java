/*
 * Shows a bank-transfer menu made of two grouped lists: account entries and transfer-method
 * entries, both built from fixed title arrays. addMenuItems inflates one row per title, styles it
 * by its position and tags it with its title string. The shared itemClickListener, built with this
 * activity, tells the rows apart by that tag. onCreate also keeps the MONEY extra in money, so the
 * listener and handler can use it.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;

public class HBTransAccApp extends Activity {
    String chargeType = "";
    LoadingDialog dialog;
    String money;
    Bundle extras;

    private final String accountInfoTitle = "转账账户信息";
    private final String sendNoticeTitle = "发送转账通知";
    private final String phoneBankTitle = "电话银行转账";
    private final String counterAtmTitle = "柜台/ATM转账";
    private final String onlineBankTitle = "网上银行转账";

    HBTransAccApp activity;
    /**
     * Array order is display order; the strings double as the row tags.
     */
    private String[] accountMenuItems = new String[]{accountInfoTitle, sendNoticeTitle};
    private String[] transferMenuItems = new String[]{phoneBankTitle, counterAtmTitle, onlineBankTitle};
    private LinearLayout accountLayout;
    private LinearLayout transferLayout;
    private LinearLayout titleBarLeft; // 标题左边的返回按钮
    private LayoutInflater inflater;
    public TextView titleView;//标题
    private View.OnClickListener backClickListener = new TransAccCloseListener(this);

    //账户列表、或者是转账方式列表的添加
    private void addMenuItems(String[] values, LinearLayout layout) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            int backgroundId = 0;
            if (length == 1) { //如果只有一个标签
                backgroundId = R.xml.single_list_selector;
            } else if (i == 0) { //如果是第一个标签
                backgroundId = R.xml.list_top_selector;
            } else if (i == length - 1) { //如果是最后一个标签
                backgroundId = R.xml.list_bottom_selector;
            } else {
                backgroundId = R.xml.list_middle_selector;
            }
            // Inflated without a parent and then appended to the given layout in array order.
            View item = inflater.inflate(R.layout.setting_btn_view, null);

            LinearLayout menu_layout = (LinearLayout) item.findViewById(R.id.setBtn_layout);
            // The tag is the visible title, so changing a title also changes what the listener
            // receives.
            menu_layout.setTag(values[i]);
            menu_layout.setBackgroundResource(backgroundId);

            ((ImageView) item.findViewById(R.id.set_icon)).setVisibility(View.GONE);

            TextView label = (TextView) item.findViewById(R.id.set_txt);
            label.setText(values[i]);

            menu_layout.setOnClickListener(itemClickListener);
            layout.addView(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_transacc_main);
        activity = this;
        inflater = LayoutInflater.from(HBTransAccApp.this);
        accountLayout = (LinearLayout) findViewById(R.id.setlayout_1);
        transferLayout = (LinearLayout) findViewById(R.id.setlayout_2);
        // The launching intent must carry extras, because getString is called on them directly.
        Bundle extras = getIntent().getExtras();
        money = extras.getString("MONEY");
        titleBarLeft = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        titleBarLeft.setOnClickListener(backClickListener);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("银行转账");
        // 账号管理，转账方式的列表菜单的创建方法-- 都是数组的循环
        addMenuItems(accountMenuItems, accountLayout);
        addMenuItems(transferMenuItems, transferLayout);
    }

    /**
     * Initialized during construction, before onCreate, so it is ready when addMenuItems attaches
     * it.
     */
    private View.OnClickListener itemClickListener = new TransferTypeClickListener(this);
    Handler handler = new TransAccResultHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean key = false;
        // The first back press closes the screen and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            key = true;

        }
        return key;
    }
}
