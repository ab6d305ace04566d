/*
 * Forwards the stub's generically named methods to VoipService operations such as making,
 * answering, rejecting and hanging up calls, managing the user, and starting or stopping pjsua.
 * Each method only delegates and returns the service's result, apart from getNameById and reset,
 * which hold their own logic.
 */
package alvoVan.max.voip;

import android.util.Log;

import alvoVan.max.pjsvc.PjsInterfaceStub;

// 将接口调用转交给VoipService
final class VoipServiceAdapter extends PjsInterfaceStub {
    final VoipService voipService;

    @Override
    public final String getNameById(final int id) {
        // Error ids are negative indexes into errorMessages. For example, id -3 returns
        // errorMessages[3], while any positive id, or Integer.MIN_VALUE (whose negation stays
        // negative), falls back to errorMessages[0].
        if ((0 <= -id) && ((-id < VoipService.errorMessages.length))) return VoipService.errorMessages[-id];
        return VoipService.errorMessages[0];
    }

    @Override
    public final int setStringValue(final String src, final String dst) {
        return this.voipService.makeCall(src, dst);
    }

    @Override
    public final int setNamedValue(final int kind, final String obj) {
        return this.voipService.onMakeCall(obj);
    }

    @Override
    public final int getCode() {
        return this.voipService.removeUser();
    }

    @Override
    public final int setIntValue(final String kind, final int value) {
        Log.i("ua.service", "onStartPjsua invoked");
        return this.voipService.onStartPjsua(kind, value, VoipService.enabled);
    }

    @Override
    public final int getIntById(final int id) {
        return this.voipService.answerCall();
    }

    @Override
    public final boolean isReady() {
        return this.voipService.libStarted;
    }

    @Override
    public final int getOffset(final int level) {
        return this.voipService.hangupCall();
    }

    @Override
    public final boolean isEnabled() {
        return this.voipService.isLibraryLoaded();
    }

    @Override
    public final boolean isRunning() {
        return this.voipService.isInCall();
    }

    @Override
    public final boolean isActive() {
        return this.voipService.isRegistered();
    }

    @Override
    public final int getLevel(final int level) {
        return this.voipService.rejectCall();
    }

    @Override
    public final void reset() {
        // When the service is disabled, reset stops pjsua; when it is enabled, reset re-registers
        // the user instead.
        if (!VoipService.enabled) {
            this.voipService.onStopPjsua();
        } else {
            this.voipService.reRegisterUser();
        }
    }

    @Override
    public final String getDescription() {
        return this.voipService.dumpCall();
    }

    VoipServiceAdapter(final VoipService voipService) {
        this.voipService = voipService;
    }

}
