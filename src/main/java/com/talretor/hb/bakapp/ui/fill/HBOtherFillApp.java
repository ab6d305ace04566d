/*
 * Lists the payment options passed in the list_cards extra as tappable rows, each labelled with
 * its PaymentBundle note. The title depends on CHARGE_SELF. onCreate inflates one row per label,
 * styles it by its position, and tags it with its index. The shared itemClickListener, built with
 * this activity, uses that tag to match a tap to the entry at the same position in cardList. The
 * back layout and back key close the screen.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.payment.model.PaymentBundle;

import java.util.List;

public class HBOtherFillApp extends Activity {
    Context context;
    boolean chargeSelf;
    private LayoutInflater inflater;
    private LinearLayout listLayout;
    private View titleBarLeft; // 标题左边的返回按钮
    String fnId = null;
    /**
     * Parallel to cardList: labels[i] is the note of cardList.get(i).
     */
    private String[] labels;
    List<PaymentBundle> cardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_list_menu);

        context = this;
        titleBarLeft = (View) findViewById(R.id.title_bar_left_layout);
        titleBarLeft.setOnClickListener(backClickListener);
        inflater = LayoutInflater.from(HBOtherFillApp.this);
        listLayout = (LinearLayout) findViewById(R.id.setlayout_1);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            chargeSelf = extras.getBoolean("CHARGE_SELF");
            fnId = extras.getString("fnid");
            String title = "";
            // Title reflects whose account is being charged; it is only set when extras exist.
            if (!chargeSelf) {
                title = "替人充值";
            } else {
                title = "我要充值";
            }
            ((TextView) findViewById(R.id.tv_title)).setText(title);
            cardList = (List<PaymentBundle>) extras.getSerializable("list_cards");
            if (cardList != null) {
                labels = new String[cardList.size()];
                for (int i = 0; i < cardList.size(); i++) {
                    PaymentBundle c = cardList.get(i);
                    labels[i] = c.getNote();
                }
            }
        }

        // The loop below needs labels, which is only set when both the extras and list_cards are
        // present.
        String[] labels = this.labels;
        LinearLayout layout = this.listLayout;

        // 为每个标签添加一行
        for (int index = 0; index < labels.length; index++) {
            // One row gets the single style; otherwise the first is top, the last bottom and the
            // rest middle, so 3 rows give top, middle, bottom.
            int backgroundResource = 0;
            if (labels.length == 1) {  //如果只有一个标签
                backgroundResource = R.xml.single_list_selector;
            } else {
                if (index == 0) {  //如果是第一个标签
                    backgroundResource = R.xml.list_top_selector;
                } else if (index == labels.length - 1) { //如果是最后一个标签
                    backgroundResource = R.xml.list_bottom_selector;
                } else {
                    backgroundResource = R.xml.list_middle_selector;
                }
            }

            // Inflated without a parent, then appended to the list layout at the end of this
            // iteration.
            View temp = inflater.inflate(R.layout.setting_btn_view, null);
            LinearLayout btn_layout = (LinearLayout) temp
                    .findViewById(R.id.setBtn_layout);
            // The index tag is how the item listener finds the matching PaymentBundle in cardList.
            btn_layout.setTag(Integer.valueOf(index));
            btn_layout.setBackgroundResource(backgroundResource);

            ((ImageView) temp.findViewById(R.id.set_icon))
                    .setVisibility(View.GONE);
            ((TextView) temp.findViewById(R.id.set_txt)).setText(labels[index]);
            btn_layout.setOnClickListener(itemClickListener);
            layout.addView(temp);
        }
        // The bottom area of this shared layout is not used on this screen.
        findViewById(R.id.bottom_layout).setVisibility(View.GONE);
    }

    /**
     * Field initializers run during construction, before onCreate, so both listeners already exist
     * when onCreate attaches them.
     */
    private View.OnClickListener backClickListener = new OtherFillClickListener(this);
    private View.OnClickListener itemClickListener = new OtherFillItemClickListener(this);

    // 设置返回键的点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean key = false;
        // Closes the screen on the first back press and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            key = true;
        }
        return key;
    }
}
