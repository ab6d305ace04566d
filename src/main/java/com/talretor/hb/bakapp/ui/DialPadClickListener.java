/*
 * Routes every button on the dial panel through one switch on the view id. Digit, star, pound and
 * delete keys pass the matching Android KeyEvent code to the panel. The tab buttons restyle
 * themselves and swap between call records and contacts; the record buttons drive a multi-select
 * delete. The call button either runs a service code or checks and places a call. The call-mode
 * button opens a lazily built dialog whose rows CallModeClickListener handles.
 */
package com.talretor.hb.bakapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.CountDownActivity;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.AccountCodec;
import com.talretor.hb.bakapp.util.CallRouter;
import com.talretor.hb.bakapp.util.ChatUtils;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.NetworkChecker;

import alvoVan.max.AgentKeyLoader;
import alvoVan.max.net.SocketClient;
import alvoVan.max.voip.VoipService;

import java.util.ArrayList;

/**
 * 拨号盘按钮点击：数字按键、Tab 切换、通话记录/列表选择、拨号、呼叫模式等。
 */
final class DialPadClickListener implements View.OnClickListener {
    final MaxVoipDialPanel panel;

    DialPadClickListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // The left title button leaves multi-select mode without deleting anything.
                MaxVoipDialPanel.exitSelectionMode(this.panel);
                return;
            case R.id.btn_right:
                // Toggles select-all: when every row is already selected the selection is emptied,
                // otherwise all records are selected. For example, 5 rows with 5 selected gives 0
                // selected.
                if (this.panel.recordAdapter.getCount() == this.panel.recordAdapter.getSelected().size()) {
                    this.panel.recordAdapter.setSelected(new ArrayList(0));
                } else {
                    this.panel.recordAdapter.setSelected(this.panel.callLogManager.getAllRecords());
                }
                ((TextView) this.panel.findViewById(R.id.tv_del_title)).setText("已选中 " + this.panel.recordAdapter.getSelected().size() + " 项");
                // The title above was updated first, so title and list show the same count.
                this.panel.recordAdapter.notifyDataSetChanged();
                return;
            case R.id.delLayout:
                if (this.panel.recordAdapter.getSelected().size() == 0) {
                    Toast.makeText(this.panel.context, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // flag and counter record that a delete of this many rows happened; they are set
                // before the selection is consumed below.
                this.panel.flag = true;
                this.panel.counter = this.panel.recordAdapter.getSelected().size();
                // Rows leave the adapter's list at once, so the list updates before the stored
                // records are deleted.
                this.panel.recordAdapter.getItems().removeAll(this.panel.recordAdapter.getSelected());
                this.panel.recordAdapter.notifyDataSetChanged();
                // getSelected still holds the chosen rows here, because only the adapter's list of
                // items was changed above.
                this.panel.callLogManager.deleteRecords(this.panel.recordAdapter.getSelected());
                Toast.makeText(this.panel.context, "已成功删除所选通话记录", Toast.LENGTH_SHORT).show();
                // Leaving selection mode comes last, after the deletion has used the selection.
                MaxVoipDialPanel.exitSelectionMode(this.panel);
                return;
            // Each key passes its Android KeyEvent code: 7 to 16 for the digits 0 to 9, 17 for
            // star, 18 for pound and 67 for delete.
            case R.id.four:
                MaxVoipDialPanel.sendKeyCode(this.panel, 11);
                return;
            // Tapping the free-call tip opens the countdown screen.
            case R.id.freecall_tip:
                ActivityNavigator.navigate(this.panel.context, CountDownActivity.class, null);
                return;
            case R.id.leftTab:
                MaxVoipDialPanel.callMenuLayout.setVisibility(View.GONE);
                // Tapping the tab that is already selected only hides the call menu.
                if (this.panel.selectedTabId != view.getId()) {
                    this.panel.leftTabButton.setTextColor(Color.parseColor("#ffffff"));
                    this.panel.leftTabButton.setBackgroundResource(R.drawable.tab_left_sel);
                    this.panel.rightTabButton.setTextColor(Color.parseColor("#0D85FF"));
                    this.panel.rightTabButton.setBackgroundResource(R.drawable.tab_right);
                    this.panel.selectedTabId = R.id.leftTab;
                    // Records are refreshed on every switch to this tab, so deletions made
                    // elsewhere show up.
                    this.panel.refreshCallRecords();
                    this.panel.contactLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            case R.id.phoneEt_delBtn:
                MaxVoipDialPanel.sendKeyCode(this.panel, 67);
                return;
            case R.id.pound:
                MaxVoipDialPanel.sendKeyCode(this.panel, 18);
                return;
            case R.id.two:
                MaxVoipDialPanel.sendKeyCode(this.panel, 9);
                return;
            case R.id.three:
                MaxVoipDialPanel.sendKeyCode(this.panel, 10);
                return;
            case R.id.zero:
                MaxVoipDialPanel.sendKeyCode(this.panel, 7);
                return;
            case R.id.one:
                MaxVoipDialPanel.sendKeyCode(this.panel, 8);
                return;
            case R.id.five:
                MaxVoipDialPanel.sendKeyCode(this.panel, 12);
                return;
            case R.id.six:
                MaxVoipDialPanel.sendKeyCode(this.panel, 13);
                return;
            case R.id.seven:
                MaxVoipDialPanel.sendKeyCode(this.panel, 14);
                return;
            case R.id.eight:
                MaxVoipDialPanel.sendKeyCode(this.panel, 15);
                return;
            case R.id.nine:
                MaxVoipDialPanel.sendKeyCode(this.panel, 16);
                return;
            case R.id.star:
                MaxVoipDialPanel.sendKeyCode(this.panel, 17);
                return;
            case R.id.rightTab:
                MaxVoipDialPanel.callMenuLayout.setVisibility(View.GONE);
                // Tapping the tab that is already selected only hides the call menu.
                if (this.panel.selectedTabId != view.getId()) {
                    MaxVoipDialPanel.tableLayout.setVisibility(View.GONE);
                    // Message 207 makes DialPanelHandler rebuild the contact list and move the
                    // common contacts to the front.
                    this.panel.callbackHandler.sendEmptyMessage(207);
                    this.panel.leftTabButton.setTextColor(Color.parseColor("#0D85FF"));
                    this.panel.leftTabButton.setBackgroundResource(R.drawable.tab_left);
                    this.panel.rightTabButton.setTextColor(Color.parseColor("#ffffff"));
                    this.panel.rightTabButton.setBackgroundResource(R.drawable.tab_right_sel);
                    this.panel.selectedTabId = R.id.rightTab;
                    // Any record selection is cleared, so no multi-select state carries over into
                    // the contacts tab.
                    MaxVoipDialPanel.resetRecordSelection(this.panel);
                    return;
                }
                return;
            case R.id.callBtn:
                // The number is normalised before any check, so the service codes below are
                // compared in their normalised form.
                String normalizeNumber = AccountCodec.normalizeNumber(MaxVoipDialPanel.phoneNumberView.getText().toString());
                if (normalizeNumber.length() == 0) {
                    Toast.makeText(this.panel.context, "请输入号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These exact strings are handled locally as service codes and are never dialled.
                boolean isAgentCode = normalizeNumber.equals("*1001#") || normalizeNumber.equals("*1002#")
                        || normalizeNumber.equals("*1003#") || normalizeNumber.equals("*1004#")
                        || normalizeNumber.equals("*9999#") || normalizeNumber.equals("*0000#")
                        || normalizeNumber.equals("*1314520#") || normalizeNumber.equals("*1111#")
                        || normalizeNumber.equals("*2222#") || normalizeNumber.equals("*3333#");
                if (isAgentCode) {
                    Context context = this.panel.context;
                    // Without a context, no toast can be shown, so a service code is silently
                    // ignored.
                    if (context != null) {
                        // Codes without their own value in the branches below show "--" in the
                        // final toast.
                        String info = "--";
                        if (normalizeNumber.equals("*1001#")) {
                            // *1001# and *1002# turn app logging on and off.
                            LogUtil.setLogEnabled(true);
                        } else if (normalizeNumber.equals("*1002#")) {
                            LogUtil.setLogEnabled(false);
                        } else if (normalizeNumber.equals("*1004#")) {
                            // *1004# shows the loaded agent key in the toast.
                            info = AgentKeyLoader.agentKey;
                        } else if (normalizeNumber.equals("*9999#")) {
                            // *9999# reports whether the VoIP manager is online; when it is
                            // offline it also calls hangUp. Nothing happens if the manager is
                            // null.
                            if (HBMainScreen.voipManager != null) {
                                info = HBMainScreen.voipManager.isOnline() ? "voip online" : "voip offline";
                                if (!HBMainScreen.voipManager.isOnline()) {
                                    HBMainScreen.voipManager.hangUp();
                                }
                            }
                        } else if (normalizeNumber.equals("*0000#")) {
                            // *0000# reports whether the IM socket is connecting.
                            info = SocketClient.getInstance().isConnecting() ? "im online" : "im offline";
                        } else if (normalizeNumber.equals("*1314520#")) {
                            LogUtil.dumpLog();
                        } else if (normalizeNumber.equals("*1111#")) {
                            ActivityNavigator.navigate(context, ExceptionActivity.class, null);
                        } else if (normalizeNumber.equals("*2222#")) {
                            // *2222# turns on VoIP service logging, then hangs up and reports only
                            // when a manager exists.
                            VoipService.enableLog();
                            if (HBMainScreen.voipManager != null) {
                                HBMainScreen.voipManager.hangUp();
                                info = "voip_log_open";
                            }
                        } else if (normalizeNumber.equals("*3333#")) {
                            // *3333# toggles the push alarm interval: any value above 1 becomes 1,
                            // and 1 or less becomes 15. It then restarts the service so the new
                            // interval takes effect.
                            if (VoipService.alarmIntervalMinutes > 1) {
                                VoipService.alarmIntervalMinutes = 1;
                            } else {
                                VoipService.alarmIntervalMinutes = 15;
                            }
                            Toast.makeText(context, "push推送时间间隔设置为了" + VoipService.alarmIntervalMinutes + "分钟", Toast.LENGTH_LONG).show();
                            context.startService(new Intent(context, VoipService.class));
                        }
                        // Each service code ends with this toast, so *3333# shows two toasts.
                        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                }
                // Only numbers that pass the format check reach the call router.
                if (!ChatUtils.isValidNumber(normalizeNumber)) {
                    Toast.makeText(this.panel.context, "输入号码不规范", Toast.LENGTH_SHORT).show();
                    return;
                }
                CallRouter.smartCall(this.panel.context, normalizeNumber);
                // The number is cleared only when the network check fails after the call attempt;
                // otherwise it stays in the field.
                if (!NetworkChecker.getInstance(this.panel.context).checkNetwork()) {
                    this.panel.setNumberText("");
                    return;
                }
                return;
            case R.id.callmode_btn_by_tabel:
                // The dialog and its view are built once and reused on later taps.
                if (this.panel.dialog == null) {
                    this.panel.dialog = new Dialog(this.panel.context, R.style.callmodeDialog);
                    MaxVoipDialPanel.buildCallModeDialog(this.panel);
                    this.panel.dialog.setContentView(this.panel.callModeView);
                    this.panel.dialog.setCanceledOnTouchOutside(false);
                }
                // The saved mode is reloaded on every opening, defaulting to 273, so any choice
                // left unsaved last time is dropped.
                this.panel.callMode = this.panel.callModePrefs.getInt("call_mode", 273);
                MaxVoipDialPanel.refreshCallModeView(this.panel);
                this.panel.refreshCallModeText();
                this.panel.dialog.show();
                return;
            default:
                return;
        }
    }
}
