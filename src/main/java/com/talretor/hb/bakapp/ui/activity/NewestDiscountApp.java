/*
 * Shows one discount offer: a title, a description and a ViewFlipper carousel whose image URLs
 * arrive in a single "imageUrl" extra joined by "~~~~". onCreate splits that string, asks
 * ImageLoader for each URL with a NewestDiscountDrawableListener, builds one dot per URL and
 * starts automatic flipping. showNextImage and showPreviousImage move currentIndex and the flipper
 * together. updateDots re-reads the flipper's displayed child, so the dots stay right even after
 * automatic flips that never touch currentIndex. All touches go to a GestureDetector built on
 * NewestDiscountFlingListener.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.BaseActivity;
import com.talretor.hb.bakapp.util.ImageLoader;

public class NewestDiscountApp extends BaseActivity implements View.OnClickListener{

    Context context;
    private String imageUrls;
    Animation.AnimationListener animationListener = new NewestDiscountAnimationListener(this);
    private LinearLayout titleBarLeftLayout;
    private LinearLayout dotsLayout;
    /**
     * One indicator per image URL; stays null when no imageUrl extra was given.
     */
    ImageView[] dots;
    int currentIndex;
    private ImageLoader imageLoader;
    private GestureDetector gestureDetector;
    ViewFlipper flipper;
    private Button rightButton;
    private TextView descriptionView;
    private TextView titleView;

    // Moves forward one image, wrapping to the first after the last.
    static void showNextImage(NewestDiscountApp app) {
        if (app.currentIndex < app.dots.length - 1) {
            app.currentIndex++;
        } else {
            app.currentIndex = 0;
        }
        app.flipper.setInAnimation(AnimationUtils.loadAnimation(app.context, R.anim.left_in));
        app.flipper.setOutAnimation(AnimationUtils.loadAnimation(app.context, R.anim.left_out));
        app.flipper.showNext();
        // loadAnimation returns a new Animation each time, so the listener must be attached again
        // to the animation just set.
        app.flipper.getInAnimation().setAnimationListener(app.animationListener);
    }

    // Moves back one image, stopping at the first.
    static void showPreviousImage(NewestDiscountApp app) {
        // At index 0 nothing moves and no animation is set, so the carousel does not wrap
        // backwards.
        if (app.currentIndex > 0) {
            app.currentIndex--;
            app.flipper.setInAnimation(AnimationUtils.loadAnimation(app.context, R.anim.right_in));
            app.flipper.setOutAnimation(AnimationUtils.loadAnimation(app.context, R.anim.right_out));
            app.flipper.showPrevious();
            app.flipper.getInAnimation().setAnimationListener(app.animationListener);
        }
    }

    // Highlights the dot of the image currently shown.
    static void updateDots(NewestDiscountApp app) {
        // Taking the index from the flipper, rather than trusting currentIndex, keeps the dots
        // right after the automatic flips started by startFlipping.
        app.currentIndex = app.flipper.getDisplayedChild();
        // The guard covers screens opened without image URLs.
        if (app.dots != null) {
            for (int i = 0; i < app.dots.length; i++) {
                if (i == app.currentIndex) {
                    app.dots[i].setImageResource(R.drawable.discount_dot_sel);
                } else {
                    app.dots[i].setImageResource(R.drawable.discount_dot_unsel);
                }
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newest_discount_layout);
        context = this;
        titleBarLeftLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout); 
        titleBarLeftLayout.setOnClickListener(clickListener);
        this.rightButton = (Button) findViewById(R.id.btn_right_txt);
        this.rightButton.setOnClickListener(clickListener);
        this.rightButton.setText("充值");
        this.rightButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_title);
        descriptionView = (TextView) findViewById(R.id.description_content);
        dotsLayout = (LinearLayout) findViewById(R.id.linear);
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
        	String content = bundle.getString("key");
            descriptionView.setText(content);
            titleView.setText(bundle.getString("title"));
            imageUrls = bundle.getString("imageUrl");
        }
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        currentIndex = 0;
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));    
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
        flipper.getInAnimation().setAnimationListener(animationListener);
        // Automatic flipping uses the push animations until a manual move replaces them with the
        // left or right ones, which then stay in use.
        flipper.startFlipping();
        imageLoader = new ImageLoader();
        if(null != imageUrls) {
        	// split drops trailing empty strings, so "a~~~~b~~~~" yields two URLs and two dots;
        	// the first dot starts selected.
        	String[] imageUrl = imageUrls.split("~~~~");
        	for(int i=0;i<imageUrl.length;i++){
        		imageLoader.load(imageUrl[i], new NewestDiscountDrawableListener(this));
        	}
        
            dots = new ImageView[imageUrl.length];
            for(int i=0;i<imageUrl.length;i++){
                dots[i] = new ImageView(this);
                dots[i].setImageResource(i==0?R.drawable.discount_dot_sel:R.drawable.discount_dot_unsel);
                dotsLayout.addView(dots[i]);
            }
        }
        gestureDetector = new GestureDetector(new NewestDiscountFlingListener(this));
	}
	
	/**
	 * As a field initializer this runs during construction, before onCreate attaches it to the
	 * title bar and the right button.
	 */
	private View.OnClickListener clickListener = new NewestDiscountClickListener(this);

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press closes the screen; other keys and repeats return false without
		// reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK
		        && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
   }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the detector, and its answer tells the system whether the event was
		// handled.
		return gestureDetector.onTouchEvent(event);
	}
}
