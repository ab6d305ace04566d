/*
 * Lets the user pick a personal background from six drawables shown in a grid. The choice is a
 * preference keyed by the nickname that holds a drawable resource id, where "0" means nothing is
 * saved yet, in which case the default is stored at once. On destroy the adapter's selection is
 * written back, the application is told whether a custom or the default background is now in use,
 * and the drawable is drawn into a bitmap and written to a file named after the nickname in a
 * fixed app data directory.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.adapter.AvatarPickerAdapter;
import com.talretor.hb.bakapp.util.ImageUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HBUpdateBg extends Activity {

	private AvatarPickerAdapter adapter;

	private GridView gridView;

	private Context context;

	/**
	 * The first entry is the default background, which onDestroy treats as not custom.
	 */
	private int[] bgResources = new int[]{R.drawable.personal_bg,R.drawable.personal_01,R.drawable.personal_02,R.drawable.personal_03,R.drawable.personal_04,
			R.drawable.personal_05};
	
	private String savedBgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_bg_layout);
		
		context = this;
		// The stored value is cast to String and parsed as an int resource id, with "0" as the
		// default when nothing is stored.
		savedBgId = (String) HBCommonApp.getPreference(context,
				ServerConfig.getNickname(), "0");
		int selectedId = Integer.parseInt(savedBgId);
		// Zero means no choice has been saved: the default drawable is selected and persisted
		// right away.
		if(selectedId == 0){
			selectedId = R.drawable.personal_bg;
			HBCommonApp.savePreference(context, ServerConfig.getNickname(),
					R.drawable.personal_bg);
		}
		
		gridView = (GridView) findViewById(R.id.gridViewId);
		adapter = new AvatarPickerAdapter(context, bgResources);
		adapter.setSelected(selectedId);
		gridView.setAdapter(adapter);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			TextView tvTitle = (TextView) findViewById(R.id.tv_title);
			tvTitle.setText(b.getString("title"));
		}
		findViewById(R.id.title_bar_left_layout).setOnClickListener(new UpdateBgCloseListener(this));
	}

	@Override
	protected void onDestroy() {
		// Resource ids are positive, so a value of 0 or less means no selection and nothing is
		// saved or written.
		if(adapter.getSelected() > 0){
			Drawable d = getResources().getDrawable(adapter.getSelected());
			if (d != null) {
				// The toast appears only when the adapter reports a change, but the preference and
				// the file are rewritten on every exit with a selection.
				if(adapter.isChanged())
					new MessageToast(this, "修改背景成功");
				HBCommonApp	.savePreference(context,
						ServerConfig.getNickname(), adapter.getSelected());
				
				// The default drawable clears the custom flag and any other choice sets it; both
				// branches mark the background as changed.
				if(adapter.getSelected() == R.drawable.personal_bg){
					MaxApplication.getInstance().setCustomBackground(false);
					MaxApplication.getInstance().setBackgroundChanged(true);
				}else{
					MaxApplication.getInstance().setCustomBackground(true);
					MaxApplication.getInstance().setBackgroundChanged(true);
				}
				
				Bitmap b = ImageUtil.toBitmap(d);
				// The name always ends in ".jpg", so the ".png" branch is skipped and JPEG is used
				// at quality 100.
				String fileName = ServerConfig.getNickname()+"bg.jpg";

				try {
					if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png"))
						fileName = fileName + ".png";

					Bitmap.CompressFormat cType = Bitmap.CompressFormat.PNG;
					if (fileName.endsWith(".jpg"))
						cType = Bitmap.CompressFormat.JPEG;

					File file = null;
					String fs = "/data/data/com.talretor.hb.bakapp/handbb/bg/";
					String filePath = fs + fileName;
					// mkdirs also creates any missing parent directories; createNewFile leaves an
					// existing file in place, and the stream then overwrites it.
					File dir = new File(fs);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					file = new File(filePath);
					file.createNewFile();
					try {
						FileOutputStream outStream = new FileOutputStream(file);
						// The stream is flushed and closed only when compress returns true.
						if (b.compress(cType, 100, outStream)) {

							outStream.flush();
							outStream.close();
						}
					} catch (FileNotFoundException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}
				} catch (IOException e) {

					e.printStackTrace();
				}

				// The bitmap made from the drawable is recycled once it has been written, whether
				// or not the write succeeded.
				if (!b.isRecycled()) {
					b.recycle();
					System.gc();
				}
				setResult(Activity.RESULT_OK);
			}
		}
		super.onDestroy();
	}

}
