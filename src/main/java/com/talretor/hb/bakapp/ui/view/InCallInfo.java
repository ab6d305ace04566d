/*
 * Call-status panel that inflates in_call_info into itself and binds its child views in
 * onFinishInflate, so its other methods work only after inflation from XML has finished.
 * setCallerInfo and setCallingState label the caller and the call direction. showCallAnimation
 * builds a looping animation behind the head image. showTalkingState then stops it, swaps the
 * calling text for the chronometer and starts counting, and getTalkSeconds measures from the
 * chronometer's base.
 */
package com.talretor.hb.bakapp.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

public class InCallInfo extends FrameLayout
{
  /**
   * Created lazily by showCallAnimation; showTalkingState dereferences it, so showCallAnimation
   * has to run first.
   */
  public AnimationDrawable callAnimation;
  private Context context;
  private Button declineButton;
  private Chronometer elapsedTimer;
  private Button answerButton;
  private TextView callingText;
  private MyImageView headImage;
  private TextView nameText;
  private TextView phoneNumberText;
  private TextView tipText;

  public InCallInfo(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    LayoutInflater.from(this.context).inflate(R.layout.in_call_info, this, true);
  }

  public final void showCallAnimation()
  {
    // Five frames of 250 ms repeat, one cycle every 1.25 s; the null check keeps later calls from
    // rebuilding it.
    if (this.callAnimation == null)
    {
      this.callAnimation = new AnimationDrawable();
      this.callAnimation.addFrame(getResources().getDrawable(R.drawable.call_img1), 250);
      this.callAnimation.addFrame(getResources().getDrawable(R.drawable.call_img2), 250);
      this.callAnimation.addFrame(getResources().getDrawable(R.drawable.call_img3), 250);
      this.callAnimation.addFrame(getResources().getDrawable(R.drawable.call_img4), 250);
      this.callAnimation.addFrame(getResources().getDrawable(R.drawable.call_img5), 250);
      this.callAnimation.setOneShot(false);
      this.headImage.setBackgroundDrawable(this.callAnimation);
    }
  }

  public final void setCallerInfo(String account, String phone, String name)
  {
    LogUtil.logMessage("account=" + account + " phone=" + phone + " name=" + name);
    // All three arguments must be non-null because their lengths are read. The tip shows only for
    // a non-empty account (0 is VISIBLE, 8 is GONE), and an empty name falls back to the account.
    this.tipText.setVisibility(account.length() > 0 ? 0 : 8);
    this.nameText.setText(name.length() != 0 ? name : account);
    if (phone.length() > 0)
    {
      // The application's lookup comes first; ContactRepository is initialised and queried only
      // when it returns null. An empty phone leaves the number text unchanged.
      String numberInfo = MaxApplication.getInstance().getNumberInfo(phone);
      if (numberInfo == null)
      {
        ContactRepository.init(this.context);
        numberInfo = ContactRepository.lookupNumber(phone);
      }
      this.phoneNumberText.setText(phone + " " + numberInfo);
    }
  }

  public final void setCallingState(boolean outgoing)
  {
    // An outgoing call makes the answer button GONE; an incoming one makes it VISIBLE.
    this.answerButton.setVisibility(outgoing ? 8 : 0);
    this.callingText.setText(outgoing ? "正在呼叫" : "来电中");
  }

  public final void showTalkingState()
  {
    if (this.callAnimation.isRunning())
    {
      this.headImage.setVisibility(View.GONE);
      this.callAnimation.stop();
    }
    LogUtil.logTagged("-->", "now talking state...");
    this.callingText.setVisibility(View.GONE);
    this.elapsedTimer.setVisibility(View.VISIBLE);
    // Resetting the base here makes getTalkSeconds count from the moment talking began.
    this.elapsedTimer.setBase(SystemClock.elapsedRealtime());
    this.elapsedTimer.start();
    this.declineButton.setVisibility(View.VISIBLE);
    invalidate();
  }

  public final void startTimer()
  {
    // Resumes ticking without touching the base.
    this.elapsedTimer.start();
  }

  public final long getTalkSeconds()
  {
    // Integer division truncates: 125,900 ms since the base gives 125 seconds.
    return (SystemClock.elapsedRealtime() - this.elapsedTimer.getBase()) / 1000L;
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.elapsedTimer = ((Chronometer)findViewById(R.id.elapsedTime));
    this.phoneNumberText = ((TextView)findViewById(R.id.phoneNumber));
    this.nameText = ((TextView)findViewById(R.id.name));
    this.callingText = ((TextView)findViewById(R.id.MaxCallingText));
    this.tipText = ((TextView)findViewById(R.id.tipTxt));
    this.declineButton = ((Button)findViewById(R.id.declineCallButton));
    this.answerButton = ((Button)findViewById(R.id.resiverCallButton));
    this.headImage = ((MyImageView)findViewById(R.id.headimg_anim));
  }
}
