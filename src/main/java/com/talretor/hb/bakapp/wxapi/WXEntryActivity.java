// Stand-in for the WeChat entry screen (share and WeChat's answers): the WeChat SDK is not in this build, so it says so and closes.
package com.talretor.hb.bakapp.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "未安装微信分享组件，暂时无法分享", Toast.LENGTH_SHORT).show();
		finish();
	}
}
