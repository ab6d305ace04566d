/*
 * Shows a three-row grid of menu entries and opens a plugin activity when one is chosen. onCreate
 * turns the fixed title and icon arrays into SessionState items, splits them into the row lists
 * and inflates one item view per entry into each row layout. onResume starts a MenuListRequest on
 * a background thread that reports to uiHandler. A local broadcast receiver stays registered from
 * onCreate until onDestroy. An icon comes from a nonzero resource id first, then from a cached
 * file, then from a network load.
 */
package com.talretor.hb.bakapp.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.bean.RecordInfo;
import com.talretor.hb.bakapp.bean.SessionState;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.ErrorNotifier;
import com.talretor.hb.bakapp.util.ImageUtils;
import com.raltarex.PluginInfo;
import com.raltarex.PluginManager;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.MenuListRequest;

import java.util.ArrayList;
import java.util.List;

public class MaxAppScreen extends Activity {

    private LinearLayout zeroLayout;
    private LinearLayout firstLayout;
    LinearLayout secondLayout;
    // Items with an index below this go into the first two rows
    private static int upperRowsLimit = 5;
    LoadingDialog itemView;
    ErrorNotifier errorNotifier;
    PluginManager dexManager;
    String fallbackMessage;
    private ArrayList<SessionState> zeroRowItems = new ArrayList();
    private ArrayList<SessionState> firstRowItems = new ArrayList();
    ArrayList<SessionState> secondRowItems = new ArrayList();

    static String menuTitle1 = "购物淘淘乐";
    static String menuTitle2 = "天天好工作";
    static String menuTitle3 = "租房我帮您";
    static String menuTitle4 = "分享赚话费";

    /**
     * Parallel to menuIcons: index i of each array forms one built-in entry, so both arrays must
     * keep the same length and order.
     */
    private String[] menuTitles = {menuTitle1, menuTitle2, menuTitle3, menuTitle4};


    private int[] menuIcons = {
            R.drawable.app_taobao,
            R.drawable.findwork,
            R.drawable.findhome,
            R.drawable.app_invite
    };

    /**
     * Null until the first onResume, which replaces it with an empty list before the menu request
     * starts.
     */
    List<SessionState> loadedApps = null;

    SharedPreferences prefs = null;

    /**
     * Registered in onCreate and unregistered in onDestroy through the same LocalBroadcastManager
     * obtained from the application context.
     */
    private BroadcastReceiver loginReceiver = new AppScreenLoginReceiver(this);

    /**
     * One listener instance serves every item view that populateLayout creates.
     */
    private View.OnClickListener itemClickListener = new AppItemClickListener(this);

    /**
     * The default icon is set first so the view shows something while no other image is found. The
     * URL comes from the plugin when the session is connected and from the record otherwise, and a
     * null or empty URL leaves the default in place.
     */
    private void loadItemIcon(ImageView icon, SessionState session, LinearLayout parent) {
        icon.setImageResource(R.drawable.app_menu_defaulf_icon);
        // Here fetch icon from network
        String iconUrl = "";
        if (session.isConnected())
            iconUrl = session.getSession().getIconUrl();
        else
            iconUrl = session.getRecord().getIconUrl();
        if (iconUrl != null && !"".equals(iconUrl)) {
            // A cached file for the URL is used instead of a network load; if that file yields a
            // null drawable, the default icon stays.
            if (ImageUtils.exists(ImageUtils.toFileName(iconUrl)))// 判断本地图片是否存在
            {
                Drawable cachedDraw = ImageUtils.loadDrawable(ImageUtils.toFileName(iconUrl));
                if (cachedDraw != null)
                    icon.setImageDrawable(cachedDraw);
            } else {
                // The URL is stored as the view tag and passed as both arguments to
                // DrawableManager; the callback receives the row layout rather than the image
                // view.
                icon.setTag(iconUrl);
                DrawableManager.getInstance().load(iconUrl, iconUrl, new ImageLoadTagCallback(MaxAppScreen.this, parent));
            }
        }
    }

    /**
     * Inflates one item view per entry and appends it to rowLayout in list order, so an empty list
     * adds nothing and calling this twice on the same row adds the items twice.
     */
    final void populateLayout(LinearLayout rowLayout, ArrayList<SessionState> rowItems) {
        View myItemView;
        ImageView myIcon;
        TextView myText;
        ImageView myIconSmall;
        View myLine1;
        View myLine2;
        SessionState session;
        int numItems = rowItems.size();
        for (int i = 0; i < numItems; i++) {
            myItemView = LayoutInflater.from(this).inflate(R.layout.app_screen_item_layout, null);
            myIcon = (ImageView) myItemView.findViewById(R.id.icon);
            myText = (TextView) myItemView.findViewById(R.id.item);
            myIconSmall = (ImageView) myItemView.findViewById(R.id.smallIcon);
            myLine1 = myItemView.findViewById(R.id.Line1);
            myLine2 = myItemView.findViewById(R.id.Line2);

            session = rowItems.get(i);
            if (!session.isConnected()) {
                RecordInfo item = session.getRecord();
                // A nonzero type is used as a drawable resource id; buildItems sets it from
                // menuIcons, so the built-in entries never reach the network path.
                if (item.getType() != 0)
                    myIcon.setImageResource(item.getType());
                else
                    loadItemIcon(myIcon, session, rowLayout);
                myText.setText(item.getName());
            } else {
                PluginInfo item = session.getSession();
                if (item.getIconRes() != 0)
                    myIcon.setImageResource(item.getIconRes());
                else
                    loadItemIcon(myIcon, session, rowLayout);
                myText.setText(item.getTitle());
            }
            // The small icon carries the shown title as its tag, and the item view carries its
            // SessionState.
            myIconSmall.setTag(myText.getText());
            myItemView.setTag(session);

            myItemView.setOnClickListener(itemClickListener);

            // With one item, both lines lose their margins. With two, the first clears Line1's
            // margin, and the second hides Line1 and clears Line2's margin. With three or more,
            // the first and last behave like the two-item case, and every middle item only hides
            // Line1.
            if (numItems == 1) {
                ((LinearLayout.LayoutParams) myLine1.getLayoutParams()).setMargins(0, 0, 0, 0);
                ((LinearLayout.LayoutParams) myLine2.getLayoutParams()).setMargins(0, 0, 0, 0);
            } else if (numItems == 2) {
                if (i == 0) {
                    ((LinearLayout.LayoutParams) myLine1.getLayoutParams()).setMargins(0, 0, 0, 0);
                } else {
                    myLine1.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) myLine2.getLayoutParams()).setMargins(0, 0, 0, 0);
                }
            } else {
                if (i == 0) {
                    ((LinearLayout.LayoutParams) myLine1.getLayoutParams()).setMargins(0, 0, 0, 0);
                } else if (i == rowItems.size() - 1) {
                    myLine1.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) myLine2.getLayoutParams()).setMargins(0, 0, 0, 0);
                } else {
                    myLine1.setVisibility(View.GONE);
                }
            }

            rowLayout.addView(myItemView);
        }
    }

    /**
     * Starts the plugin's activity; a class name without a dot is taken as
     * relative to the plugin's package.
     */
    static void startPluginActivity(MaxAppScreen screen, PluginInfo plugin) {
        // Example: package a.b with activity Main gives class a.b.Main, while an activity name
        // x.y.Main is used as it stands.
        String packageName = plugin.getPackageName();
        String defaultClassName = plugin.getPackageName() + "." + plugin.getActivityName();
        String className = plugin.getActivityName() != null && plugin.getActivityName().contains(".") ? plugin.getActivityName() : defaultClassName;
        // Any exception while starting, such as an ActivityNotFoundException for the component,
        // shows fallbackMessage through a new ErrorNotifier instead of leaving the screen.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            screen.startActivity(intent);
        } catch (Exception e) {
            screen.errorNotifier = new ErrorNotifier(screen);
            screen.errorNotifier.showError(screen.fallbackMessage);
            e.printStackTrace();
        }
    }


    /**
     * Distributes the built-in menu items over the rows.
     *
     * @return an empty list.
     */
    private ArrayList<SessionState> buildItems() {
        ArrayList<SessionState> menuItems = new ArrayList<SessionState>();
        for (int i = 0; i < menuTitles.length; i++) {
            SessionState session = new SessionState();
            RecordInfo placeHolder = new RecordInfo();
            placeHolder.setName(menuTitles[i]);
            placeHolder.setType(menuIcons[i]);
            session.setRecord(placeHolder);
            session.setConnected(false);
            // With upperRowsLimit 5 and four titles, indices 0 and 1 go to the zero row, 2 and 3
            // go to the first row, and the second row stays empty. The row lists are only appended
            // to, so this runs once, from onCreate.
            if (i < upperRowsLimit) {
                if (i < 2) {
                    zeroRowItems.add(session);
                } else {
                    firstRowItems.add(session);
                }
            } else {
                secondRowItems.add(session);
            }
        }
        return menuItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.app_screen_layout);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        ((TextView) findViewById(R.id.tv_title)).setText("探宝");
        findViewById(R.id.title_bar_left_layout).setVisibility(View.GONE);


        zeroLayout = (LinearLayout) findViewById(R.id.zeroLayout);
        firstLayout = (LinearLayout) findViewById(R.id.firstLayout);
        secondLayout = (LinearLayout) findViewById(R.id.secondLayout);

        // The row lists must be filled before populateLayout reads them.
        buildItems();
        populateLayout(zeroLayout, zeroRowItems);
        populateLayout(firstLayout, firstRowItems);
        populateLayout(secondLayout, secondRowItems);


        dexManager = PluginManager.getInstance();
        // the lottery login (AppScreenHandler 5200/5216) keeps its token here
        prefs = getSharedPreferences("lottery", MODE_PRIVATE);
        // Listen for login success broadcasts
        LocalBroadcastManager.getInstance(
                MaxApplication.getAppContext()).registerReceiver(this.loginReceiver, new IntentFilter("login_success_action"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops the receiver from getting broadcasts once the screen is
        // being torn down.
        LocalBroadcastManager.getInstance(MaxApplication.getAppContext()).unregisterReceiver(this.loginReceiver);
        super.onDestroy();
    }

    /**
     * Field initializers run when the activity is constructed, so uiHandler exists before onResume
     * uses it even though it is declared after the methods.
     */
    Handler uiHandler = new AppScreenHandler(this);

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh empty list is set before the thread starts, so a later resume starts another
        // request if the list is still empty at that point.
        if (loadedApps == null || loadedApps.size() == 0) {
            loadedApps = new ArrayList<SessionState>();
            //这里 启动线程加载栏目
            MenuListRequest menuListRequest = new MenuListRequest(uiHandler, "1");
            // The request runs off the main thread and hands its results to uiHandler.
            Thread taobaoThread = new Thread(menuListRequest);
            taobaoThread.start();

        }
    }
}
