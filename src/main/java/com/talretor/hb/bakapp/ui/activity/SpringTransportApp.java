/*
 * Shows a ticket-booking call screen with instruction text, a phone number field, two on/off
 * switches, start and end buttons and a share button. Every click goes to one
 * SpringTransportClickListener, and a long press on the number goes to
 * SpringTransportLongClickListener. createPhoneDialog builds a city-to-phone list dialog whose
 * item taps go to SpringTransportItemClickListener. setSwitchImage draws a switch from a boolean.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.ui.view.TextListView;

import java.util.ArrayList;
import java.util.HashMap;

public class SpringTransportApp extends Activity {
    TextView phoneNumberText;
    ImageView callWayChoice;// 选择主叫
    ImageView responseWayChoice;// 选择被叫
    Dialog phoneDialog;
    private Button endRecallButton;

    Handler handler = new SpringTransportHandler(this);

    private View.OnClickListener clickListener = new SpringTransportClickListener(this);

    /**
     * Only sets the background image. Callers keep each switch's on state in its view tag
     * separately.
     */
    static void setSwitchImage(ImageView iv, boolean on) {
        int resId;
        if (on) {
            resId = R.drawable.btn_settings_switch_sel;
        } else {
            resId = R.drawable.btn_settings_switch;
        }
        iv.setBackgroundResource(resId);
    }

    // 订票号码选择对话框
    static Dialog createPhoneDialog(SpringTransportApp app) {
        // The two resource arrays are paired by index, so phones needs at least as many entries as
        // cities. Any extra phone entries are ignored.
        String[] cities = app.getResources().getStringArray(R.array.buy_ticket_city);
        String[] phones = app.getResources().getStringArray(R.array.buy_ticket_phone);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < cities.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("city", cities[i]);
            map.put("phone", phones[i]);
            list.add(map);
        }
        // Turns a LoadingDialog into a plain list by hiding its message and buttons and showing
        // its list view.
        LoadingDialog dialog = new LoadingDialog(app);
        dialog.hideMessageView();
        dialog.hideButtonBar();
        dialog.showListView();
        dialog.setTitleText("选择号码");
        ListView listView = dialog.getListView();
        // The map key "city" is bound to R.id.city and "phone" to R.id.phone in each row.
        listView.setAdapter(new SimpleAdapter(app, list, R.layout.ticket_item_for_dialog,
                new String[]{"city", "phone"}, new int[]{R.id.city, R.id.phone}));
        listView.setOnItemClickListener(new SpringTransportItemClickListener(app));
        // Returns the dialog without showing it, so the caller must call show.
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.spring_transport_layout);
        ((TextView) this.findViewById(R.id.tv_title)).setText("抢票神器");

        // 设置返回
        findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);

        // 设置分享
        Button sharedButton = (Button) this.findViewById(R.id.btn_right_txt);
        sharedButton.setText("分享");
        sharedButton.setOnClickListener(clickListener);
        sharedButton.setVisibility(View.VISIBLE);

        TextListView listView = (TextListView) findViewById(R.id.content);
        listView.setTextSize(14);
        listView.setTextColor(Color.parseColor("#727272"));
        String contents = "请从号码列表中，根据你目前所在地的归属省份，选择订票号码进行拨打。长按输入框，可弹出窗口，供您自行输入订票电话;由于是接入铁路订票热线，将通过您的手机直接拨打目的号码，产生的费用将由您的移动服务商按当地资费进行收取，掌上宝不收取任何费用。;为了保证抢票成功，系统会自动为您重复拨打抢票电话。若您需要退出抢票，请您点按【结束抢票】";
        // Splitting on ";" turns the instruction text into three separate paragraphs.
        listView.setItems(contents.split(";"));
        listView.refresh();

        phoneNumberText = (TextView) findViewById(R.id.phone_number);
        callWayChoice = (ImageView) findViewById(R.id.choice_for_call_way);
        responseWayChoice = (ImageView) findViewById(R.id.choice_for_response_way);

        Button start = (Button) this.findViewById(R.id.start_call);
        endRecallButton = (Button) this.findViewById(R.id.end_recall);

        // Each switch's tag holds its on state. Both start as true to match the images set below,
        // and the tag and image have to be changed together.
        callWayChoice.setTag(true);
        callWayChoice.setOnClickListener(clickListener);
        responseWayChoice.setTag(true);
        responseWayChoice.setOnClickListener(clickListener);
        setSwitchImage(callWayChoice, true);
        setSwitchImage(responseWayChoice, true);
        start.setOnClickListener(clickListener);
        endRecallButton.setOnClickListener(clickListener);
        phoneNumberText.setOnClickListener(clickListener);

        // Only the number field has a long-press action, and it is handled separately from the
        // shared click listener.
        phoneNumberText.setOnLongClickListener(new SpringTransportLongClickListener(this));
    }
}
