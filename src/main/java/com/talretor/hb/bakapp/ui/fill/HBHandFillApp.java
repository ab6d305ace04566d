/*
 * Shows a form where the user types a prepaid card number and password for one of three card
 * types, selected by the CHARGE_TYPE extra, plus an account pair when the card is not for the
 * user's own account. onCreate reads the launching intent's extras and then sets, per type, the
 * digit limits, hints and note text. It then routes the four clickable views to one shared
 * listener and the back-key dialog results to a handler. Cards already entered are kept in
 * havedInputCards and mirrored into extras; onActivityResult refreshes them and onResume shows
 * their count. The static cardNumberLength and passwordLength are overwritten in each onCreate, so
 * they hold the values of the most recently opened type.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.bean.HandCardInfo;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.ui.view.MyEditText;
import com.talretor.hb.bakapp.util.CardNumberUtil;
import com.talretor.hb.bakapp.util.DialogUtil;

import java.util.ArrayList;

/**
 * <p>
 * 填写充值卡号和密码的页面
 * </p>
 */
public class HBHandFillApp extends Activity {
    HBHandFillApp activity;
    /**
     * Intent extras kept so onActivityResult can write the refreshed card list back into them;
     * null when the intent carried none.
     */
    Bundle extras;

    TextView moneyView;
    EditText cardNumInput;
    EditText passwordInput;
    private EditText confirmAccountInput; //确认充值账号
    EditText accountInput; //充值账号
    private Button sureButton; //确认按钮
    private TextView noteView; // 说明文字
    private TextView titleView;//标题
    TextView havedCountView; //已输入卡记录的数量
    private LinearLayout titleLeftLayout; //左上返回按钮
    private LinearLayout addMoreLayout; //增加更多卡片的按钮
    LinearLayout havedRecordsLayout;  //已输入的卡记录的按钮

    /**
     * "1", "2" or "3" selects the card type in onCreate; any other value keeps the default lengths
     * of 20 and an empty note.
     */
    String chargeType = "";//充值卡的类型标识
    boolean chargeSelf;
    String fnId;
    LoadingDialog dialog;
    /**
     * Index 0, 1 and 2 match chargeType "1", "2" and "3", both here and in passwordHints.
     */
    private String[] cardNumberHints = {
            "请输入17位移动充值卡号",
            "请输入15位联通充值卡号",
			"请输入19位并且第四位为1的电信充值卡号"};
    private String[] passwordHints = {"请输入18位移动充值卡密码",
            "请输入19位联通充值卡密码",
			"请输入18位电信充值卡密码"};

    int counter = 0; //计数器
    boolean enabled = true; //输入框是否可用
    StringBuffer buffer = new StringBuffer();
    /**
     * Null until it is read from extras or returned by another screen; onResume replaces null with
     * an empty list.
     */
    ArrayList<HandCardInfo> havedInputCards = null; //已输入的卡记录
    //预定义的参数
    public static int cardNumberLength = 20; //卡号长度
    public static int passwordLength = 20; //卡密长度
    int maxLength = 15;

    //以15sp字号设置输入框的提示文字
    private static void setHintWithSize(EditText editText, String hint) {
        // The span covers the whole hint at 15 dip (the true flag means dip units), so the hint
        // stays smaller than the 20sp text set on the inputs.
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 answered with result 2 carries the card list; any other result is ignored
        // and the current list is kept.
        if (requestCode == 1 && resultCode == 2) {
            ArrayList<HandCardInfo> list = (ArrayList<HandCardInfo>) data.getSerializableExtra("havedInputCard");
            if (list != null) {
                havedInputCards = list;
                // Keeps extras in step with the field, so anything that later forwards extras
                // sends the updated list.
                extras.putSerializable("havedInputCard", havedInputCards);
            }
        }
    }

    // 按钮点击事件监听
    private View.OnClickListener clickListener = new HandFillClickListener(this);

    ArrayList<String> nameList = null;
    /**
     * Receives the exit dialog's results, which are reported with codes 102 and 103.
     */
    Handler handler = new HandFillHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_view);
        activity = this;
        cardNumInput = (MyEditText) findViewById(R.id.fill_cardnum);
        passwordInput = (MyEditText) findViewById(R.id.fill_password);
        moneyView = (TextView) findViewById(R.id.fill_money);
        noteView = (TextView) findViewById(R.id.fill_note);
        titleView = (TextView) findViewById(R.id.tv_title);
        havedCountView = (TextView) findViewById(R.id.haved);

        extras = getIntent().getExtras();
        // Without extras, chargeType stays "" and chargeSelf stays false, so the account fields
        // are shown.
        if (extras != null) {
            chargeType = extras.getString("CHARGE_TYPE");
            titleView.setText(extras.getString("TITLE"));
            chargeSelf = extras.getBoolean("CHARGE_SELF");
            fnId = extras.getString("fnid");

            havedInputCards = (ArrayList<HandCardInfo>) extras.getSerializable("havedInputCard"); //已输入的卡记录

            if (extras.getString("MONEY") != null) {
                moneyView.setText(extras.getString("MONEY"));
            }
        }

        // When charging the user's own account, accountInput and confirmAccountInput are never
        // bound and stay null.
        if (!chargeSelf) {
            ((LinearLayout)findViewById(R.id.linear_fill)).setVisibility(View.VISIBLE);
            accountInput = (EditText) findViewById(R.id.fill_account);
            confirmAccountInput = (EditText) findViewById(R.id.fill_confir_account);
        }
        String notice = "";

        // If CHARGE_TYPE is absent, getString returns null and equals throws; the catch then skips
        // the filters, text size, colours and note for this screen.
        try {
            if (chargeType.equals("1")) {  //中国移动
                cardNumberLength = 17;
                passwordLength = 18;
                notice = "此卡为移动公司发行，卡号17位，密码18位。充值卡累加金额必须与目标金额一致，否则由此带来的损失，本公司概不负责。";
                setHintWithSize(cardNumInput, cardNumberHints[0]);
                setHintWithSize(passwordInput, passwordHints[0]);
            } else if (chargeType.equals("2")) {  //中国联通
                cardNumberLength = 15;
                passwordLength = 19;
                notice = "此卡为联通公司发行，卡号15位，密码19位。充值卡累加金额必须与目标金额一致，否则由此带来的损失，本公司概不负责。";
                setHintWithSize(cardNumInput, cardNumberHints[1]);
                setHintWithSize(passwordInput, passwordHints[1]);
            }else if (chargeType.equals("3")) { //中国电信
				cardNumberLength = 19;
				passwordLength = 18;
				notice = "支持卡号19位，密码18位，卡号的第四位为1，面额50、100的全国卡。";
				setHintWithSize(cardNumInput,  cardNumberHints[2]);
	            setHintWithSize(passwordInput, passwordHints[2]);
			}

            // 最大字符长度包含分组间隔字符
            cardNumInput
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNumberLength + CardNumberUtil.groupCount(cardNumberLength))});

            passwordInput
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength + CardNumberUtil.groupCount(passwordLength))});

            cardNumInput.setTextSize(20);
            passwordInput.setTextSize(20);
            passwordInput.setTextColor(activity.getResources().getColor(R.color.blue));
            cardNumInput.setTextColor(activity.getResources().getColor(R.color.blue));

            noteView.setText(notice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sureButton = (Button) findViewById(R.id.sure);
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        addMoreLayout = (LinearLayout) findViewById(R.id.addmore);
        havedRecordsLayout = (LinearLayout) findViewById(R.id.havedrecords);

        // All four views share one listener, which has to tell them apart by the clicked view.
        sureButton.setOnClickListener(clickListener);
        titleLeftLayout.setOnClickListener(clickListener);
        addMoreLayout.setOnClickListener(clickListener);
        havedRecordsLayout.setOnClickListener(clickListener);

        //为数值类型的EditText添加间距效果
        CardNumberUtil.setupFormatting(cardNumInput);
        CardNumberUtil.setupFormatting(passwordInput);
    }

    // 返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press opens the exit dialog; auto-repeat events are
        // ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //弹出退出对话框
            DialogUtil.showFullDialog(activity, handler, getString(R.string.handbb_dialog_title), "您确定要退出吗？",
                    getString(R.string.dialog_ok), getString(R.string.dialog_cancel), 102, 103);
        }
        // Returns false and does not call super, so leaving this screen is left to the dialog's
        // result.
        return false;
    }

    //显示已输入的卡记录数
    @Override
    protected void onResume() {
        super.onResume();
        if (havedInputCards == null) {
            havedInputCards = new ArrayList<>();
        }
        // The records entry is shown only when at least one card has been entered; e.g. three
        // stored cards show "3".
        if (havedInputCards.size() > 0) {
            havedRecordsLayout.setVisibility(View.VISIBLE);
            havedCountView.setText(havedInputCards.size() + "");
        } else {
            havedRecordsLayout.setVisibility(View.GONE);
        }
    }

    //循环找到已存在的
    public static HandCardInfo findCardByNumber(ArrayList<HandCardInfo> list, String name) {
        HandCardInfo info = null;
        for (int i = 0; i < list.size(); i++) {
            info = list.get(i);
            if (info.getName().equals(name)) {
                return info;
            }
        }
        return null;
    }
}
