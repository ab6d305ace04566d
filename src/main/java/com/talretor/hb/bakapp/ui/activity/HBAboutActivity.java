/*
 * About screen: shows the title from the intent, the installed version name, and a line with the
 * user account and internal number that refreshAgent builds from the application meta-data and
 * toggles. onCreate wires each clickable view to one AboutClickListener and starts a LoginTask and
 * a MenuListRequest with type "3" on new threads, both reporting to the AboutHandler. The logo tap
 * count and two tap times are shared state that refreshAgent and handleRepeatedLogoTaps both reset
 * to zero. The plugin manager instance is fetched in onCreate and kept in a field next to the help
 * plugin.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarex.PluginInfo;
import com.raltarex.PluginManager;
import com.talretor.hb.bakapp.R;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.LoginTask;
import alvoVan.max.request2.MenuListRequest;

/**
 * 关于界面
 */
@SuppressLint("HandlerLeak")
public class HBAboutActivity extends Activity {

    private TextView titleView;
    private TextView systemPhoneView;
    private TextView agentTextView;
    private LinearLayout backLayout;
    private LinearLayout feedbackLayout;
    private RelativeLayout helpLayout;
    private TextView useInfoView;
    String internalNo;
    /**
     * Meta-data key whose value becomes the internal number.
     */
    private static String cnKey = "CN_KEY";
    private ImageView logoView;
    Context context;

    MaxApplication app;
    PluginManager pluginManager;
    PluginInfo helpPlugin;

    SpannableStringBuilder internalNoText;

    int logoTapCount;
    long firstTapTime;
    long secondTapTime;

    /**
     * Reads one entry of the application's manifest meta-data; any exception, a missing package
     * included, is printed and gives null.
     */
    private static Object getMetaData(Context context, String key) {
        Object value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            value = bundle.get(key);
            if (key != null && bundle != null) {
                value = bundle.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            value = null;
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }
        return value;
    }

    // 显示渠道号与内部编号
    private void showInternalNo(boolean hasInternalNo) {
        // The user account is always shown; with an internal number it gets "_" and that number
        // appended, and the whole tail is coloured.
        String userNo = ServerConfig.getUserAccount();
        StringBuffer buffer = new StringBuffer();
        buffer.append(userNo);

        if (hasInternalNo) {
            internalNoText = new SpannableStringBuilder("内部编号：" + userNo + "_" + internalNo);

            ForegroundColorSpan span = new ForegroundColorSpan(getResources()
                    .getColor(R.color.agent_text));
            // The prefix "内部编号：" is 5 characters, so the span runs from 5 to 5 + account length +
            // 1 + number length. Example: account "123" and number "45" give "内部编号：123_45",
            // coloured from 5 to 11.
            internalNoText.setSpan(span, 5, userNo.length() + internalNo.length() + 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            buffer.append("_").append(internalNo);
        } else {
            internalNoText = new SpannableStringBuilder("内部编号：" + userNo);
        }
        agentTextView.setText(internalNoText);
    }

    /**
     * Returns null when the package info cannot be read; onCreate then leaves the version text as
     * laid out.
     */
    private String getVersionName() {
        String label = null;
        try {
            String name = getPackageName();
            label = getPackageManager().getPackageInfo(name, 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception ex) {
        }

        return label;
    }

    protected final void refreshAgent() {
        // String.valueOf turns a null meta-data value into the text "null", which is why that
        // string is checked along with null.
        internalNo = String.valueOf(getMetaData(context, cnKey));

        if (internalNo == null || internalNo.equals("null")) {
            showInternalNo(false);
        } else {
            showInternalNo(true);
        }
        // Each call flips the line between shown and gone, so a second call hides it again.
        if (agentTextView.getVisibility() != View.VISIBLE) {
            agentTextView.setVisibility(View.VISIBLE);
        } else {
            agentTextView.setVisibility(View.GONE);
        }

        // Tap tracking starts over from zero once the line has been toggled.
        logoTapCount = 0;
        firstTapTime = 0L;
        secondTapTime = 0L;
    }

    /**
     * A third tap without a quick pair before it starts the count again.
     */
    final void handleRepeatedLogoTaps() {
        logoTapCount = 0;
        firstTapTime = 0L;
        secondTapTime = 0L;
    }

    private View.OnClickListener clickListener = new AboutClickListener(this);

    Handler handler = new AboutHandler(this);

    /**
     * Gets the help plugin's load result (0x9001); the manager keeps the loaded plugin itself.
     */
    Handler pluginHandler = handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_soft);
        context = this;
        app = (MaxApplication) getApplication();


        backLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        backLayout.setOnClickListener(clickListener);

        helpLayout = (RelativeLayout) findViewById(R.id.help_id);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback_id);

        useInfoView = (TextView) findViewById(R.id.use_info);
        systemPhoneView = (TextView) findViewById(R.id.system_phone);
        systemPhoneView.setOnClickListener(clickListener);

        agentTextView = (TextView) findViewById(R.id.agent_txt);

        logoView = (ImageView) findViewById(R.id.aboutlogo);
        logoView.setOnClickListener(clickListener);

        helpLayout.setOnClickListener(clickListener);

        feedbackLayout.setOnClickListener(clickListener);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            titleView = (TextView) findViewById(R.id.tv_title);
            titleView.setText(bundle.getString("title"));
        }

        String versionName = getVersionName();
        // Only a non-null, non-empty version name replaces the version text.
        if ((versionName != null) && (!"".equals(versionName))) {
            TextView versionTextView = (TextView) findViewById(R.id.versiocode);
            versionTextView.setText("掌上宝   " + versionName);
        }

        LoginTask task = new LoginTask(handler, ServerConfig.getNickname());
        new Thread(task).start();

        useInfoView.setOnClickListener(clickListener);

        pluginManager = PluginManager.getInstance();

        new Thread(new MenuListRequest(handler, "3")).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // A first back press closes the screen and consumes the key; repeats and other keys are
        // reported as unhandled.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            this.finish();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

}
