/*
 * Runs on the main thread to apply the result of an account fetch to MemberAccountApp's account
 * list. It acts on message 4656 carrying a successful AccountFetchTask. On the first such delivery
 * it copies each account's value into app.accountKeys and its name into app.extraMap, marks the
 * app loaded and builds the item views. On every delivery it then labels each item's arrow button
 * from the account's extra text, reading the first ten characters as a yyyy-MM-dd date. Later
 * deliveries reuse the keys and views built by the first one.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talretor.hb.bakapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alvoVan.max.request2.AccountFetchTask;
import alvoVan.max.request2.KeyValueHolder;

final class MemberAccountHandler extends Handler
{
    final MemberAccountApp app;

    MemberAccountHandler(MemberAccountApp app)
    {
        this.app = app;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 4656:
            {
                AccountFetchTask fetchTask = (AccountFetchTask) msg.obj;
                if (fetchTask.isSuccess())
                {
                    ArrayList<KeyValueHolder> accounts = fetchTask.getAccounts();
                    int count = accounts.size();
                    // Keys and views are built only once. markLoaded runs inside the loop on the
                    // last index, so an empty list (count 0) never marks the app loaded and builds
                    // no views.
                    if (!this.app.loaded){
                        for (int m = 0; m < count; m++)
                        {
                            KeyValueHolder holder = accounts.get(m);
                            this.app.accountKeys.add(holder.value);
                            this.app.extraMap.put(holder.value, holder.name);
                            if (m == count - 1)
                            {
                                MemberAccountApp.markLoaded(this.app);
                                this.app.addAccountItems(this.app.accountLayout, this.app.accountKeys);
                            }
                        }
                    }
                    for (int j = 0; j < count; j++)
                    {
                        // Rows are matched by position: row j is updated only when the fetched
                        // value equals the key stored at index j, and its button is found by that
                        // key as the view tag.
                        if (accounts.get(j).value.equals(this.app.accountKeys.get(j)))
                        {
                            String extra = (accounts.get(j)).extra;
                            Button button = (Button)((LinearLayout)this.app.accountLayout.findViewWithTag(this.app.accountKeys.get(j))).findViewById(R.id.item_arrow_btn);
                            // A null or empty extra shows the '未开通' label instead of a date.
                            if ((extra == null) || ("".equals(extra))){
                                button.setText("未开通");
                            }else{
                                // Only the first ten characters are read as the date, so an extra
                                // of the form yyyy-MM-dd followed by more text yields just its
                                // yyyy-MM-dd part.
                                String d = extra.substring(0, 10);
                                if ((d == null) || ("".equals(d))){
                                    continue;
                                }else{
                                    try {
                                        Date time = new Date();
                                        SimpleDateFormat mFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                        Date ex= mFormat.parse(d);
                                        // The parsed date is midnight of that day and is compared
                                        // with the current moment. An account dated today is
                                        // therefore already before now and also gets '未开通'; later
                                        // dates show the full extra text.
                                        if(ex.before(time)){
                                            button.setText("未开通");
                                        }else{
                                            button.setText(extra);
                                        }
                                    } catch (ParseException e) {
                                        // On a parse failure the button keeps whatever text it
                                        // already had.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
