package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talretor.hb.bakapp.R;

import alvoVan.max.project.im.MaxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen's toggles and call mode. */
@RunWith(RobolectricTestRunner.class)
public class AccountAppTest {

    @Test
    public void togglesAreStoredAndAutoAnswerAppliesAtOnce() {
        AccountApp app = Robolectric.buildActivity(AccountApp.class).setup().get();
        app.findViewById(R.id.answer).performClick();
        app.findViewById(R.id.local).performClick();

        assertFalse((Boolean) AccountApp.loadSetting(app, AccountApp.answerSwitchKey, true));
        assertTrue((Boolean) AccountApp.loadSetting(app, AccountApp.localSwitchKey, false));
        assertFalse(MaxApplication.autoAnswer);

        AccountApp again = Robolectric.buildActivity(AccountApp.class).setup().get();
        assertFalse(again.answerSwitchOn);
        assertTrue(again.localSwitchOn);
    }

    @Test
    public void theChosenCallModeIsSavedOnConfirm() {
        AccountApp app = Robolectric.buildActivity(AccountApp.class).setup().get();
        app.findViewById(R.id.callMode).performClick();
        app.callModeView.findViewById(R.id.call_mode_wifi_layout).performClick();
        assertTrue(app.callModeView.findViewById(R.id.call_mode_wifi_layout).isSelected());
        app.callModeView.findViewById(R.id.call_mode_confirm).performClick();

        assertEquals(274, MaxApplication.callMode);
        assertEquals(274, app.getSharedPreferences("call_mode", 0).getInt("call_mode", 273));
    }
}
