/*
 * Savings screen: initView reads the minutes of ordinary phone calls from RecordDao and shows an
 * amount spent and a possible saving derived from them. onCreate also starts a CallRecordRequest
 * on its own thread that reports to this activity's handler. onResume chooses the upgrade button's
 * text and listener by whether a nickname is stored. getTimeString builds HTML hour and minute
 * text, and rotate turns a bitmap about its centre.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.request2.CallRecordRequest;

/**
 * 省钱专家界面
 * 
 */

public class HBSaveMoneyActivity extends Activity {
	/**关于免费电话和营业厅电话的资费比率*/
	public static final int RATE = 10;
	protected static final int REFRESH_PANEL = 0;
	TextView freeCallMoney;
	TextView freeCallTime;
	private ImageView point;// 表针

	private Bitmap pointBitmap;

	private int totalWidth;

	private long free_call_time;// 免费通话时长

	private TextView systemCallMoney;
	private long system_call_time;// 营业厅通话时长

	private long totalTime;

	private int degree;

	public int tempDegree;

	long saveTime = 0;

	private TextView titleView;

	private LinearLayout cancel;

	private View.OnClickListener cancel_listen = new SaveMoneyBackListener(this);

	private TextView systemCallTime;

	private View.OnClickListener cxll_listen = new SaveMoneyQueryListener(this);

	private Handler handler = new SaveMoneyHandler(this);

	/**
	 * 从资源加载图片
	 * 
	 * @param id
	 * @return
	 */
	public static Bitmap getBitmapFromResources(Context context, int id) {
		// BitmapFactory.decodeResource returns null when the resource cannot be decoded as an
		// image, and the caller gets that null unchanged.
		Resources res = context.getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res, id);
		return bmp;
	}

	/**
	 * Treats time as minutes and wraps hours and minutes in font tags for Html.fromHtml; e.g. 135
	 * with commonPhone true gives "普通手机通话约<font color=X>2</font>小时<font color=X>15</font>分".
	 */
	final String getTimeString(long time, String color, boolean commonPhone) {
		StringBuilder sb = new StringBuilder();
		if (commonPhone)
			sb.append("普通手机");
		else
			sb.append("掌上宝");
		sb.append("通话约<font color=" + color + ">");
		sb.append(time / 60);
		sb.append("</font>小时<font color=" + color + ">");
		sb.append(time % 60);
		sb.append("</font>分");
		return sb.toString();
	}

	private void initView() {
		system_call_time = RecordDao.getSystemCallMinutes(this);
		free_call_time = RecordDao.getHandbbCallMinutes();
		// 顶部标题栏
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("省钱专家");
		cancel = (LinearLayout) findViewById(R.id.title_bar_left_layout);
		cancel.setOnClickListener(cancel_listen);

		Button whBtn = (Button) findViewById(R.id.btn_right_txt);
		whBtn.setText("手机营业厅");
		whBtn.setOnClickListener(cxll_listen);

		freeCallMoney = (TextView) findViewById(R.id.free_call_money);
		systemCallMoney = (TextView) findViewById(R.id.system_call_money);
		// The spent amount is minutes × 0.3 truncated to int, and the saving is 85% of that
		// amount; e.g. 200 minutes shows 60 spent and 51 saved.
		systemCallMoney.setText(Html.fromHtml("<font color=#C1272D>"
				+ (int) (system_call_time * 0.3) + "</font>"));
		((TextView) findViewById(R.id.save_money))
				.setText((int) (system_call_time * 0.3 * 0.85) + "");
		
		((TextView) findViewById(R.id.left_top))
		.setText(Html.fromHtml("如果您全部使用<br>掌上宝通话可<font color=#4EBF28>节省</font>"));
		((TextView) findViewById(R.id.right_top))
		.setText(Html.fromHtml("您使用手机打<br>普通电话已<font color=#C1272D>花费</font>"));
	}

	/**
	 * 图片旋转
	 * 
	 * @param bmp
	 * @param degree
	 * @return
	 */
	public static Bitmap rotate(Bitmap bmp, int degree) {
		// When degree is 0 or bmp is null, the input is returned as is. The rotation pivots on the
		// bitmap centre. The source is recycled only when createBitmap returned a new object, so
		// callers must use the returned reference afterwards. On OutOfMemoryError the original
		// bitmap is returned unrotated.
		if (degree != 0 && bmp != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(degree, (float) bmp.getWidth() / 2,
					(float) bmp.getHeight() / 2);
			try {
				Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, true);
				if (bmp != bmp2) {
					bmp.recycle();
					bmp = bmp2;
				}
			} catch (OutOfMemoryError um) {
			}
		}
		return bmp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_money_layout);
		
		// The request runs on a separate thread, while initView's database reads run on the UI
		// thread right after it is started.
		new Thread(new CallRecordRequest(handler)).start();
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes the activity, but false is returned for every key, so the
		// event is never reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		Button activeBtn = (Button)findViewById(R.id.active);
		// A null or empty nickname counts as not registered and gets the register listener;
		// otherwise the use listener is set. Because this runs in onResume, a nickname saved while
		// away is picked up on return.
		if(ServerConfig.getNickname() == null || "".equals(ServerConfig.getNickname())) {
			activeBtn.setText("立即升级会员节省话费");
			activeBtn.setOnClickListener(new SaveMoneyRegisterListener(this));
			
			
		} else {
			activeBtn.setText("升级会员节省更多话费");
			activeBtn.setOnClickListener(new SaveMoneyUseListener(this));
		}
		super.onResume();
	}

}
