/*
 * Shows a friend-search screen with a text field, a search button in the title bar and an invite
 * entry. Clicks on back, search and invite all go to one SearchFriendsClickListener built on this
 * activity. A SearchFriendsHandler built on the same activity is kept in handler. isMobileNumber
 * is a standalone static check on a phone-number string.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchFriendsActivity extends Activity {
    EditText searchEdit;

    private View.OnClickListener clickListener = new SearchFriendsClickListener(this);

    Handler handler = new SearchFriendsHandler(this);

    /**
     * Returns false for null or empty input. Otherwise the whole string must be 11 digits: a 1,
     * then one of 3, 4, 5, 7 or 8, then any eight digits. For example, "13812345678" matches,
     * while "16012345678" and "+8613812345678" do not.
     */
    public static boolean isMobileNumber(String mobiles) {
        if (mobiles == null || "".equals(mobiles)) {
            return false;
        }
        String telRegex = "^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])[0-9]{8}$";
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    LoadingDialog inviteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_friends_layout);
        ((TextView) this.findViewById(R.id.tv_title)).setText("搜好友");

        // 设置返回
        findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
        // 设置 搜索
        Button searchFriend = (Button) this.findViewById(R.id.btn_right_txt);
        // The right-hand title button is hidden by default in this layout and is shown here as the
        // search action.
        searchFriend.setText("搜索");
        searchFriend.setVisibility(View.VISIBLE);
        searchFriend.setOnClickListener(clickListener);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        findViewById(R.id.invite_friends).setOnClickListener(clickListener);
    }
}
