/*
 * Collects a bank transfer notice: the user picks one of six banks, and the holder account and
 * amount come prefilled. The account comes from ServerConfig.getNickname and the amount from the
 * MONEY extra. Bank layouts and radio buttons are kept in two parallel lists, where the same index
 * means the same bank, and both kinds of view share bankClickListener. selectBank keeps a single
 * choice by hand and stores the chosen layout's tag in selectedBank. The confirm button and back
 * layout share actionClickListener, and the handler and dialog fields are there for that flow.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.EnterKeyHelper;

import alvoVan.max.db.entity.ServerConfig;

import java.util.ArrayList;

/**
 * <p>
 * 发送银行转账通知的页面
 * </p>
 */
public class HBSendTransMessageApp extends Activity {

    HBSendTransMessageApp activity;

    /**
     * Null until the first bank is chosen; selectBank uses it to uncheck the previous choice.
     */
    RadioButton selectedRadio;//选中的银行
    EditText cardNumberInput, moneyInput;//持卡人账号、金额
    private ArrayList<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Same order as radioButtons: index i of both lists belongs to the same bank.
     */
    private ArrayList<RelativeLayout> bankLayouts = new ArrayList<>();

    // 选中银行布局的tag
    String selectedBank = "";
    private View.OnClickListener bankClickListener = new SendTransRadioListener(this);
    private View.OnClickListener actionClickListener = new SendTransClickListener(this);
    Handler handler = new SendTransHandler(this);
    LoadingDialog dialog;

    /**
     * 点击事件、当前选择中移除;以及后把选择新的
     */
    public final void selectBank(View v) {
        //之前选中的值去除
        if (selectedRadio != null) {
            for (int i = 0; i < radioButtons.size(); i++) {
                if (selectedRadio == radioButtons.get(i)) {
                    selectedRadio.setChecked(false);
                    break;
                }
            }
        }

        int clickId = v.getId(); //当前被点击的按钮Id

        for (int i = 0; i < bankLayouts.size(); i++) {
            int buttonArrowId = bankLayouts.get(i).getId(); //布局Id
            int buttonId = radioButtons.get(i).getId(); //按钮Id
            if (clickId == buttonArrowId || clickId == buttonId) {
                radioButtons.get(i).setChecked(true);
                selectedRadio = radioButtons.get(i);
                // Each bank layout must carry a tag in the layout file, because the tag is read
                // with toString.
                selectedBank = bankLayouts.get(i).getTag().toString();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_transmessage_main);
        activity = this;

        cardNumberInput = (EditText) findViewById(R.id.card_number);
        moneyInput = (EditText) findViewById(R.id.money);
        cardNumberInput.setText(ServerConfig.getNickname());
        // Moves the cursor to the end of the prefilled account so typing continues after it.
        if (cardNumberInput.length() > 0) {
            cardNumberInput.setSelection(cardNumberInput.length()); //将光标定位到EditText文本的尾部
        }

        buildBankLayout = (RelativeLayout) findViewById(R.id.buildbank);
        trafficBankLayout = (RelativeLayout) findViewById(R.id.trafficbank);
        mailBankLayout = (RelativeLayout) findViewById(R.id.mailbank);
        tradeBankLayout = (RelativeLayout) findViewById(R.id.tradebank);
        framBankLayout = (RelativeLayout) findViewById(R.id.frambank);
        zhaoshangBankLayout = (RelativeLayout) findViewById(R.id.zhaoshangbank);
        EnterKeyHelper helper = new EnterKeyHelper(activity);
        // Enter-key handling is attached only to the amount field.
        moneyInput.setOnKeyListener(helper.keyListener);

        // The order of these adds must match the order of the radio buttons below, or selectBank
        // would check the wrong bank.
        bankLayouts.add(buildBankLayout);
        bankLayouts.add(trafficBankLayout);
        bankLayouts.add(mailBankLayout);
        bankLayouts.add(tradeBankLayout);
        bankLayouts.add(framBankLayout);
        bankLayouts.add(zhaoshangBankLayout);

        // Clicking anywhere on a bank's row, not only its radio, goes to the same listener.
        for (int i = 0; i < bankLayouts.size(); i++) {
            bankLayouts.get(i).setOnClickListener(bankClickListener);
        }

        buildBankCheck = (RadioButton) findViewById(R.id.build_bank_check);
        trafficBankCheck = (RadioButton) findViewById(R.id.traffic_bank_check);
        mailBankCheck = (RadioButton) findViewById(R.id.mail_bank_check);
        tradeBankCheck = (RadioButton) findViewById(R.id.trade_bank_check);
        framingBankCheck = (RadioButton) findViewById(R.id.framing_bank_check);
        zhaoshangBankCheck = (RadioButton) findViewById(R.id.zhaoshang_bank_check);

        // Same order as bankLayouts above.
        radioButtons.add(buildBankCheck);
        radioButtons.add(trafficBankCheck);
        radioButtons.add(mailBankCheck);
        radioButtons.add(tradeBankCheck);
        radioButtons.add(framingBankCheck);
        radioButtons.add(zhaoshangBankCheck);

        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setOnClickListener(bankClickListener);
        }

        sureButton = (Button) findViewById(R.id.btn_right_txt);
        sureButton.setText("确定");
        sureButton.setVisibility(View.VISIBLE);
        titleBarLeft = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("发送转账通知");

        sureButton.setOnClickListener(actionClickListener);
        titleBarLeft.setOnClickListener(actionClickListener);
        // The launching intent must carry extras, because getString is called on them directly.
        Bundle extras = getIntent().getExtras();
        String money = extras.getString("MONEY");
        if (money != null)
            moneyInput.setText(money);
    }

    // 设置返回键的点击事件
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

    // 6个银行,点击事件会有两个，整个相对的布局里和关联的单选框。
    private RelativeLayout buildBankLayout;
    private RelativeLayout trafficBankLayout;
    private RelativeLayout mailBankLayout;
    private RelativeLayout tradeBankLayout;
    private RelativeLayout framBankLayout;
    private RelativeLayout zhaoshangBankLayout;

    private RadioButton buildBankCheck;
    private RadioButton trafficBankCheck;
    private RadioButton mailBankCheck;
    private RadioButton tradeBankCheck;
    private RadioButton framingBankCheck;
    private RadioButton zhaoshangBankCheck;

    private Button sureButton; // 确定按钮
    private LinearLayout titleBarLeft;// 标题左边的返回按钮
}
