/*
 * Downloads one image on a background thread, decodes it, stores it in the application's drawable
 * cache under its URL, and reports the outcome to a main-thread Handler. The message starts as the
 * failure code with a null object. It switches to the success code carrying the URL only after
 * decoding succeeds, so the receiver can fetch the drawable from the cache by that URL.
 */
package com.talretor.hb.bakapp.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.ImageUtils;

import java.io.InputStream;
import java.util.HashMap;

final class BitmapLoaderThread extends Thread {
    final MaxPushDialog dialog;
    private String  imageUrl;
    private Handler mainHandler;
    private int     loadedWhat;
    private int     failedWhat;
    
    public BitmapLoaderThread(final MaxPushDialog d, final String url, final Handler handler) {
        this.dialog=d;
        this.imageUrl=url;
        this.mainHandler=handler;
        this.loadedWhat=102;
        this.failedWhat=104;
    }

    public final void run() {
        final Message m=new Message();
        m.what=this.failedWhat;
        m.obj=null;           
        final InputStream in=ImageUtils.getInputStream(this.imageUrl);
        if (in!=null) {
            final Bitmap bitmap=BitmapFactory.decodeStream(in);
            if (bitmap!=null) {
                final Drawable drawable=new BitmapDrawable(bitmap);
                final HashMap<String, Drawable> iMap=this.dialog.app.getDrawableCache();
                iMap.put(this.imageUrl,drawable);
                this.dialog.app.setDrawableCache(iMap);
                m.what=this.loadedWhat;
                m.obj=this.imageUrl;
            }
        } 
        // Exactly one message is sent per run, whether the stream could not be opened, decoding
        // returned null, or the load succeeded.
        this.mainHandler.sendMessage(m);
    }
}
