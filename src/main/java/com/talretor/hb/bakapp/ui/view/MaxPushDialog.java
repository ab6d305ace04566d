/*
 * Activity that shows one push message passed as the serializable extra PushPacket. onCreate marks
 * a matching stored message read and broadcasts that change. It then binds the layout and shows
 * call and message buttons only for type 6. Finally it hands the message to showPush, which joins
 * the text of its items into one TextView. showPush shows a notice image from the application's
 * image cache or loads it in the background.
 */
package com.talretor.hb.bakapp.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.push.AlertItem;
import alvoVan.max.project.im.push.BaseItem;
import alvoVan.max.project.im.push.NoticeItem;
import alvoVan.max.project.im.model.PushMessage;
import alvoVan.max.project.im.push.ShowItem;

import java.util.Iterator;

public class MaxPushDialog extends Activity
{
  MaxApplication app;
  private LinearLayout bottomButtons;
  private PushMessage pushPacket;
  private TextView pushSpanText;
  private ImageView pushImage;
  String pushKey;
  private TextView titleText;
  private LinearLayout titleBarLeft;

  private void showPush(PushMessage message)
  {
    // Concatenation with an empty literal turns a null extra into the text null rather than
    // throwing.
    this.titleText.setText("" + message.getExtra());
    String text = "";
    // Items are handled in order. An AlertItem adds title and body lines, a ShowItem adds its
    // title line, a NoticeItem adds no text, and other types are skipped. An alert A/B followed by
    // a show C yields A, B, C, each ending in a newline.
    for (BaseItem item : message.getItems())
    {
      if ((item instanceof AlertItem))
      {
        AlertItem alertItem = (AlertItem)item;
        text = text + alertItem.getTitle() + "\n" + alertItem.getBody() + "\n";
        continue;
      }
      if ((item instanceof NoticeItem))
      {
        String imageKey = ((NoticeItem)item).getTitle();
        // A NoticeItem's title is the image-cache key; a null or empty key shows no image.
        if ((imageKey == null) || ("".equals(imageKey)))
          continue;
        Drawable drawable = (Drawable)this.app.getImageCache().get(imageKey);
        if (drawable != null)
        {
          ((RelativeLayout)this.pushImage.getParent()).setVisibility(View.VISIBLE);
          this.pushImage.setBackgroundDrawable(drawable);
          continue;
        }
        // Not cached yet: load in the background
        ImageLoadHandler loadHandler = new ImageLoadHandler(this, this.pushImage);
        // The handler gets message 101 after 100 ms while BitmapLoaderThread fetches the image
        // with the same handler.
        loadHandler.sendEmptyMessageDelayed(101, 100L);
        new BitmapLoaderThread(this, imageKey, loadHandler).start();
        continue;
      }
      if (!(item instanceof ShowItem))
        continue;
      text = text + ((ShowItem)item).getTitle() + "\n";
    }
    this.pushSpanText.setText(text);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.push_dialog);
    this.app = ((MaxApplication)getApplicationContext());
    this.pushPacket = ((PushMessage)getIntent().getSerializableExtra("PushPacket"));
    PushMessage currentMessage = this.pushPacket;
    if (!currentMessage.isRead())
    {
      // Only the first stored message with equal priority is marked read, and the PUSH_ACTION
      // broadcast with flag 20002 goes out once; a packet already read skips this.
      Iterator<PushMessage> iterator = this.app.getPushList().iterator();
      while (iterator.hasNext())
      {
        PushMessage storedMessage = iterator.next();
        if (storedMessage.getPriority() == currentMessage.getPriority())
        {
          storedMessage.markRead();
          Intent intent = new Intent("PUSH_ACTION");
          intent.putExtra("flag", 20002);
          LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
          break;
        }
      }
    }
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    this.titleText = ((TextView)findViewById(R.id.tv_title));
    this.titleBarLeft = ((LinearLayout)findViewById(R.id.title_bar_left_layout));
    this.pushImage = ((ImageView)findViewById(R.id.pushImageView));
    this.pushSpanText = ((TextView)findViewById(R.id.pushSpanTextView));
    this.bottomButtons = ((LinearLayout)findViewById(R.id.bottom_button));
    if (this.pushPacket.getType() == 6)
    {
      // The sender must have at least eight characters, or substring throws.
      this.pushKey = this.pushPacket.getSender().substring(0, 8);
      this.bottomButtons.setVisibility(View.VISIBLE);
      findViewById(R.id.call).setOnClickListener(new CallClickListener(this));
      findViewById(R.id.sms).setOnClickListener(new SmsClickListener(this));
    }
    else
    {
      this.bottomButtons.setVisibility(View.GONE);
    }
    this.titleBarLeft.setOnClickListener(new TitleBackListener(this));
    showPush(this.pushPacket);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
}
