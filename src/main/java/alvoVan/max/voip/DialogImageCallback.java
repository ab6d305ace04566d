package alvoVan.max.voip;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.talretor.hb.bakapp.image.ImageCallback;
import com.talretor.hb.bakapp.util.ImageUtil;

// 推送对话框的图片加载完成后显示
final class DialogImageCallback implements ImageCallback {
	final VoipService voipService;
	final ImageView imageView;

	DialogImageCallback(VoipService voipService, ImageView imageView) {
		this.voipService = voipService;
		this.imageView = imageView;
	}

	@Override
	public final void onDrawableLoaded(Object tag, String url, Drawable drawable) {
		if (drawable != null) {
			imageView.setBackgroundDrawable(ImageUtil.toDrawable(ImageUtil.processBitmap(ImageUtil.toBitmap(drawable))));
		}
	}
}
