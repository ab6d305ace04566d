/*
 * Shows a help screen whose title comes from the launching intent's "title" extra. When the extras
 * also carry an "id", the extras bundle is forwarded to PluginsBlankActivity with
 * "hide_right_button" set, and this activity closes. Otherwise a ListView is filled through a
 * HelpListAdapter. Both the back key and the title bar's left area end the activity.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarex.PluginsBlankActivity;
import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.BaseActivity;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.LogUtil;

public class HBHelpActivity extends BaseActivity {
    private TextView titleView;

    private HelpListAdapter helpAdapter;

    /**
     * The question and answer texts are kept parallel: the question at index i pairs with the
     * answer at index i, so adding or removing an entry in one array needs the same change at the
     * same position in the other.
     */
    String[] questions = { "掌上宝网络电话是什么？", // 1
            "首次注册使用掌上宝，可免费赠送多少分钟？", "掌上宝拨打国内电话的标准资费是多少？", // 3
            "用软件打电话本机还会产生费用吗？", "在外地用掌上宝打电话是否有漫游费？", "使用掌上宝打电话，被叫方接听要不要钱？", // 6
            "掌上宝有哪些充值方式？联通和移动充值卡可以用吗？", "使用掌上宝充值后余额可使用多久？", "在使用掌上宝拨号时会有GPRS流量吗？", // 9
            "是否有月租和长途费？", "掌上宝是怎么计费的？对方不接电话还扣费吗？", "掌上宝怎么注册？为何注册的时候没有提示输入帐号和密码？", // 12
            "充值的钱是存在软件中吗？换了手机或软件卸载了怎么办？", "在使用掌上宝打电话时，对方一直没有接通有哪些原因？",
            "手机漫游状态下，能否使用掌上宝？", "掌上宝用户账户内的金额如何使用？", "软件支持拨打紧急电话或服务电话吗？"
    };
    String[] answers = {
            "掌上宝是通过网络拨打固话和手机的互联网应用。资费比传统方式拨打便宜5到10倍。掌上宝可为您节省开销，让您的长途电话、异地漫游电话跟市话一样方便又划算！目前支持Android、iPhone、Windows Phone、java、塞班三版、五版等手机平台。",
            "掌上宝首次注册最多可免费获得60分钟，同时可免费获得24小时去电显号特权。", // 2
            "拨打国内市话和长途的标准资费都是0.15元/分钟。", // 3
            "当您成功发起拨号请求，您本机需要先接听系统来电后，才能再接通您呼叫的号码。接听系统来电完全免费的，本机不产生费用，软件仅收取0.15/分钟（国内）的网络电话费用。", // 4
            "全国接听免费的手机卡使用掌上宝是没有漫游费用的，漫游时拨打国内电话都是0.15/分钟，软件是利用回拨业务来完成通话的，当您成功发起拨号请求，我们的系统会给您回拨一个电话过来，您在用软件打电话时就是一个被叫方。", // 5
            "被叫方接听掌上宝呼叫时，完全与接听普通电话的收费方式相同，都是由移动运营商收取正常的通话费用。", // 6
            "掌上宝支持网银、支付宝、财付通、移动卡、联通卡、电信卡支付。", // 7
            "充值后余额有效期是两年。", // 8
            "当用户提交主叫和被叫号码等信息时，每次需要耗费0.3KB左右的流量（由此产生的极低流量费,由移动运营商直接收取），通话建立后（双方开始通话）就不再耗费手机的流量了。建议您使用我们的服务前开通GPRS包月，以便您能最大程度地节省手机资费。", // 9
            "掌上宝没有月租，拨打本地和长途电话（国内电话）都是0.15/分钟.", // 10
            "和普通电话一样，都是在双方接通后才启动计费，对方响铃或不接听电话都不计费。", // 11
            "掌上宝已为用您简化注册流程：当使用手机号注册时，我们将为您自动免费分配帐号及密码。用户注册完成后，可自行修改用户密码。", // 12
            "充值的钱是在掌上宝账户中，重装软件后使用已有账号和密码登陆后可继续使用，不会丢失。", // 13
            "对方手机关机、无法接通、手动挂断、设置了来电拦截都有可能导致该问题的出现。如有疑问，请详询客服热线。", // 14
            "可以使用掌上宝手机网络电话。但在漫游状态下，手机所属运营商（移动/联通/电信等）会收取您的来电接听的漫游费用。如需在漫游状态下长期使用，建议重新绑定本地接听免费的手机号进行拨打。如有疑问，请详询客服热线。", // 15
            "掌上宝账户分为基本账户,赠送账户。使用的具体规则是： 1.本金账户:用户在首次注册赠送、充值等直接到达本金账户； 2.赠送账户:用户在参加我公司开展的充值赠送、节日活动等活动获得的。注：话费按资费标准从本金账户与赠送账户按1:1比例同时扣除，本金帐户无余额将不能通话。", // 16
            "非常抱歉，本软件不支持拨打服务性电话，如114、10086、10000、400、800、95和96等开头电话。我们支持拨打普通的手机号码或座机电话（新疆西藏地区除外）。" }; // 17

    /**
     * This listener is created during field initialization with this activity, before onCreate
     * runs, and is attached to the title bar's left layout only once the content view exists.
     */
    private View.OnClickListener backClickListener = new HelpCloseListener(this);
    private LinearLayout titleBarLeftLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_info);
        titleBarLeftLayout=(LinearLayout) findViewById(R.id.title_bar_left_layout);
        titleBarLeftLayout.setOnClickListener(backClickListener);
        titleView = (TextView) findViewById(R.id.tv_title);
        // The extras may be absent, in which case the title keeps whatever the layout sets and no
        // id is read.
        Bundle bundle = getIntent().getExtras();
        String scheme = null;
        if (bundle != null) {
            titleView.setText(bundle.getString("title"));
            // 获取scheme内容
            scheme = bundle.getString("id");
        }
        // 存在id时转到插件页面
        LogUtil.error("help:id-------------->" + scheme);
        // A non-null scheme can only come from a non-null bundle, so putBoolean cannot hit null
        // here. The same bundle, now carrying the flag, is passed on, so the plugin page also
        // receives title and id; finish removes this screen from the back stack.
        if (scheme != null) {
            bundle.putBoolean("hide_right_button", true);
            ActivityNavigator.switchActivity(this, PluginsBlankActivity.class,
            		bundle);

            finish();
        } else {
            // The list is only built on the no-id path, because the other path finishes
            // immediately.
            helpAdapter = new HelpListAdapter(this);
            ListView listView = (ListView) findViewById(R.id.help_listview);
            listView.setAdapter(helpAdapter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // 按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            result = true;
            finish();
        }
        return result;
    }
}
