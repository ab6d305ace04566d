/*
 * Bottom tab bar for an ActivityGroup host: each tab runs an activity through the host's
 * LocalActivityManager and shows its decor view inside an HBFrameModule. init must run first. It
 * inflates function_module, builds the tags call, app, sms and more, with back prepended when
 * requested, pairs each tag with a TabItem and selects the initial tab. Afterwards a finger lift
 * on a tab, or switchTo, greys the previous tab with deselectTab, highlights and acts on the new
 * one with selectTab, then records it as previousLayout. The call tab also toggles the dial panel
 * held in MaxVoipDialPanel's static fields.
 */
package com.talretor.hb.bakapp.ui.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.MaxAppScreen;
import com.talretor.hb.bakapp.ui.MaxVoipDialPanel;
import com.talretor.hb.bakapp.ui.PersonalScreen;
import com.talretor.hb.bakapp.ui.activity.HBComMessageApp;

import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MaxMainBottom extends LinearLayout
  implements View.OnTouchListener
{
  public static String appTag = "app";
  public static String gameTag = "game";
  public static String tanBaoTag = "TanBao";
  private LinearLayout backLayout;
  /**
   * Icon layout of the tab selected before the current press; selectTab reads its tag to detect a
   * repeated press, and callers update it only after selectTab returns.
   */
  private FrameLayout previousLayout;
  private HBFrameModule contentModule;
  private Context context;
  public String currentTag = "";
  private boolean hasBack;
  private ImageView appUnread;
  private LinearLayout callHistoryLayout;
  private LinearLayout callLayout;
  private LinearLayout moreLayout;
  private View functionView;
  private long lastBackTime = 0L;
  private FrameLayout selectedLayout;
  private LinearLayout smsLayout;
  private View currentView;
  public TextView pushSmsText;
  /** The tab activities' name for pushSmsText. */
  public TextView unreadBadge;
  private TranslateAnimation slideAnimation;
  /**
   * Keyed by the strings in tags; a tab's outer layout and its icon layout both carry that string
   * as their view tag, and onTouch finds the item that way.
   */
  private HashMap<String, TabItem> tabItems = new HashMap<String, TabItem>(4);
  private ArrayList<String> tags = new ArrayList<String>();
  private ImageView unreadFlag;

  public MaxMainBottom(Context ownerContext)
  {
    super(ownerContext);
    this.context = ownerContext;
  }

  public MaxMainBottom(Context ownerContext, AttributeSet attrs)
  {
    super(ownerContext, attrs);
    this.context = ownerContext;
  }

  /**
   * Expects the icon ImageView at child 0 and a parent LinearLayout whose child 1 is the label; a
   * null layout, as on the first press, is ignored.
   */
  private void deselectTab(FrameLayout iconLayout)
  {
    if (iconLayout != null)
    {
      String tag = iconLayout.getTag().toString();
      ((TabItem)this.tabItems.get(tag)).tabLayout.setBackgroundResource(0);
      ((TextView)((LinearLayout)iconLayout.getParent()).getChildAt(1)).setTextColor(Color.parseColor("#999999"));
      ((ImageView)iconLayout.getChildAt(0)).setImageResource(((TabItem)this.tabItems.get(tag)).normalIcon);
    }
  }

  private void initTabs(LinearLayout[] tabLayouts, int[] normalIcons, int[] selectedIcons)
  {
    // The three arrays must be the same length and no longer than tags, since index i pairs with
    // tags.get(i). In both calls from init, callHistoryLayout sits at the index of the app tag.
    for (int i = 0; i < tabLayouts.length; i++)
    {
      TabItem tabItem = new TabItem(this);
      tabItem.iconLayout = ((FrameLayout)tabLayouts[i].getChildAt(0));
      tabItem.tabLayout = tabLayouts[i];
      tabItem.normalIcon = normalIcons[i];
      tabItem.selectedIcon = selectedIcons[i];
      this.tabItems.put(this.tags.get(i), tabItem);
      tabItem.tabLayout.setOnTouchListener(this);
      tabItem.iconLayout.setOnTouchListener(this);
      tabItem.tabLayout.setTag(this.tags.get(i));
      tabItem.iconLayout.setTag(this.tags.get(i));
    }
  }

  private void resetTabColors()
  {
    // Greys every label and restores every normal icon; null entries or layouts are skipped, and
    // any exception is printed and swallowed so init can continue.
    try
    {
      Iterator<String> keyIterator = this.tabItems.keySet().iterator();
      while (keyIterator.hasNext())
      {
        TabItem tabItem = (TabItem)this.tabItems.get(keyIterator.next());
        if (tabItem == null)
          continue;
        FrameLayout iconLayout = tabItem.iconLayout;
        if (iconLayout == null)
          continue;
        ((TextView)((LinearLayout)iconLayout.getParent()).getChildAt(1)).setTextColor(Color.parseColor("#999999"));
        ((ImageView)iconLayout.getChildAt(0)).setImageResource(tabItem.normalIcon);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * previousTag is the previously selected tag. A tab that is pressed again does not restart its activity,
   * except the call tab, which toggles its panel instead.
   */
  private void selectTab(FrameLayout iconLayout)
  {
    this.contentModule.setTag("");
    String tag = iconLayout.getTag().toString();
    String previousTag;
    // On the first selection, from init, previousLayout is null: it becomes the tab being selected
    // and previousTag stays empty. The initial tab therefore always starts its activity, and later
    // presses compare against it.
    if (this.previousLayout != null)
    {
      previousTag = this.previousLayout.getTag().toString();
    }
    else
    {
      this.previousLayout = this.selectedLayout;
      previousTag = "";
    }
    ImageView iconView = (ImageView)iconLayout.getChildAt(0);
    ((TextView)((LinearLayout)iconLayout.getParent()).getChildAt(1)).setTextColor(Color.parseColor("#0D85FF"));
    this.selectedLayout = iconLayout;
    this.currentTag = tag;
    iconView.setImageResource(((TabItem)this.tabItems.get(tag)).selectedIcon);
    if ("back".equals(tag))
    {
      // A second press within two seconds exits
      if (System.currentTimeMillis() - this.lastBackTime > 2000L)
      {
        Toast.makeText(this.context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        this.lastBackTime = System.currentTimeMillis();
      }
      else
      {
        // Within the window, e.g. a press 1,500 ms after the toast, the application's current
        // activity is finished; a press 2,500 ms after it shows the toast again and restarts the
        // window.
        MaxApplication.getInstance().getCurrentActivity().finish();
      }
    }
    else if ("call".equals(tag))
    {
      // A first press shows the dial panel, when it exists, with the down icon before starting
      // MaxVoipDialPanel; a repeated press toggles the panel instead.
      if (!"call".equals(previousTag))
      {
        if (MaxVoipDialPanel.tableLayout != null)
        {
          iconView.setImageResource(R.drawable.fun_call_down);
          MaxVoipDialPanel.tableLayout.setVisibility(View.VISIBLE);
        }
        startTabActivity(tag, MaxVoipDialPanel.class);
      }
      else
      {
        toggleCallPanel();
      }
    }
    else if ("sms".equals(tag))
    {
      if (!"sms".equals(previousTag))
      {
        startTabActivity(tag, HBComMessageApp.class);
        setVisibility(View.VISIBLE);
      }
    }
    else if ("app".equals(tag))
    {
      if (!"app".equals(previousTag))
        startTabActivity(tag, MaxAppScreen.class);
    }
    else if (("more".equals(tag)) && (!"more".equals(previousTag)))
    {
      startTabActivity(tag, PersonalScreen.class);
    }
  }

  private void startTabActivity(String tag, Class<?> activityClass)
  {
    // The owning context must be an ActivityGroup for this cast. The tag doubles as the
    // LocalActivityManager id, and the returned window's decor view replaces whatever
    // contentModule showed.
    LocalActivityManager activityManager = ((ActivityGroup)this.context).getLocalActivityManager();
    this.currentView = activityManager.startActivity(tag, new Intent().setClass((Activity)this.context, activityClass)).getDecorView();
    this.contentModule.removeAllViews();
    this.contentModule.addView(this.currentView);
  }

  public static void reset()
  {
  }

  public final void init(Context ownerContext, HBFrameModule frameModule, String initialTag, boolean showBack)
  {
    this.context = ownerContext;
    this.contentModule = frameModule;
    this.currentTag = initialTag;
    this.hasBack = showBack;
    this.functionView = LayoutInflater.from(this.context).inflate(R.layout.function_module, null);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar spans the full width at its natural
    // height.
    addView(this.functionView, new LinearLayout.LayoutParams(-1, -2));
    this.tags.add("call");
    this.tags.add("app");
    this.tags.add("sms");
    this.tags.add("more");
    if (this.hasBack)
    {
      // back goes to index 0 so it lines up with backLayout, the first entry of the five-layout
      // arrays below.
      this.tags.add(0, "back");
      this.backLayout = ((LinearLayout)findViewById(R.id.back_layout));
      this.backLayout.setVisibility(View.VISIBLE);
    }
    this.unreadFlag = ((ImageView)findViewById(R.id.flag_unread));
    this.pushSmsText = ((TextView)findViewById(R.id.push_sms));
    this.unreadBadge = this.pushSmsText;
    this.appUnread = ((ImageView)findViewById(R.id.app_unread));
    this.callLayout = ((LinearLayout)findViewById(R.id.call_layout));
    this.callHistoryLayout = ((LinearLayout)findViewById(R.id.call_history_layout));
    this.moreLayout = ((LinearLayout)findViewById(R.id.more_layout));
    this.smsLayout = ((LinearLayout)findViewById(R.id.sms_layout));
    if (this.hasBack)
    {
      initTabs(new LinearLayout[] { this.backLayout, this.callLayout, this.callHistoryLayout, this.smsLayout, this.moreLayout },
          new int[] { R.drawable.fun_back, R.drawable.fun_call, R.drawable.fun_apply, R.drawable.fun_sms, R.drawable.fun_mor },
          new int[] { R.drawable.fun_back_sel, R.drawable.fun_call_down, R.drawable.fun_apply_sel, R.drawable.fun_sms_sel, R.drawable.fun_mor_sel });
    }
    else
    {
      initTabs(new LinearLayout[] { this.callLayout, this.callHistoryLayout, this.smsLayout, this.moreLayout },
          new int[] { R.drawable.fun_call, R.drawable.fun_apply, R.drawable.fun_sms, R.drawable.fun_mor },
          new int[] { R.drawable.fun_call_down, R.drawable.fun_apply_sel, R.drawable.fun_sms_sel, R.drawable.fun_mor_sel });
    }
    resetTabColors();
    // initialTag must be one of the registered tags; otherwise the lookup yields null and init
    // fails here.
    this.selectedLayout = ((TabItem)this.tabItems.get(this.currentTag)).iconLayout;
    selectTab(this.selectedLayout);
  }

  public final void switchTo(String tag)
  {
    try
    {
      if (this.functionView.getVisibility() == 8)
        this.functionView.setVisibility(View.VISIBLE);
      // An unknown tag makes this lookup fail before any tab's styling changes; the exception is
      // printed and the call returns.
      FrameLayout iconLayout = ((TabItem)this.tabItems.get(tag)).iconLayout;
      deselectTab(this.previousLayout);
      this.selectedLayout = iconLayout;
      selectTab(iconLayout);
      this.previousLayout = iconLayout;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void toggleCallPanel()
  {
    if (MaxVoipDialPanel.tableLayout != null)
    {
      // A hidden panel is shown with the down icon and an animation from its full height to 0
      // offset. A visible one is hidden with the up icon and an animation from 0 to its height.
      if (MaxVoipDialPanel.tableLayout.getVisibility() == 8)
      {
        ((ImageView)((TabItem)this.tabItems.get("call")).iconLayout.getChildAt(0)).setImageResource(R.drawable.fun_call_down);
        this.slideAnimation = new TranslateAnimation(0.0F, 0.0F, MaxVoipDialPanel.tableLayout.getHeight(), 0.0F);
        this.slideAnimation.setDuration(500L);
        MaxVoipDialPanel.tableLayout.setVisibility(View.VISIBLE);
        if (MaxVoipDialPanel.phoneNumberView.length() > 0)
          MaxVoipDialPanel.bottomLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        this.slideAnimation.setAnimationListener(new SlideShowListener(this));
      }
      else
      {
        // The height is read before the panel is hidden and serves as the slide distance.
        int panelHeight = MaxVoipDialPanel.tableLayout.getHeight();
        MaxVoipDialPanel.tableLayout.setVisibility(View.GONE);
        this.slideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, panelHeight);
        this.slideAnimation.setDuration(500L);
        this.slideAnimation.setAnimationListener(new SlideHideListener(this));
        ((ImageView)((TabItem)this.tabItems.get("call")).iconLayout.getChildAt(0)).setImageResource(R.drawable.fun_call_up);
      }
    }
  }

  public final void refresh()
  {
    updateUnreadFlag();
  }

  public final void updateUnreadFlag()
  {
    // The flag shows when unread messages or unread notices exist, and hides only when both are
    // absent.
    if ((!MaxApplication.getInstance().hasUnreadMessages()) && (!MaxApplication.getInstance().hasUnreadNotices()))
      this.unreadFlag.setVisibility(View.GONE);
    else
      this.unreadFlag.setVisibility(View.VISIBLE);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // 1 is ACTION_UP, so a tab changes when the finger lifts; returning true consumes every event,
    // including the down and move that precede it.
    if (event.getAction() == 1)
    {
      // initTabs sets this tag on both layouts, so either the tab or its icon can be the touched
      // view.
      FrameLayout iconLayout = ((TabItem)this.tabItems.get(v.getTag())).iconLayout;
      deselectTab(this.previousLayout);
      this.selectedLayout = iconLayout;
      selectTab(iconLayout);
      this.previousLayout = iconLayout;
    }
    return true;
  }
}
