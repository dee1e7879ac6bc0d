/*
 * Stand-in for the sign-in library's account record (com.linklib.data.UsrInfo), which can't be
 * had. It holds the device fields, the sign-in state and the error tips the sign-in stand-in
 * (auth.ActivityClassProvider) writes. Nothing here signs in: the only state change it offers is a
 * refusal, so isLoginOK() stays false and tokenExpired() true outside tests.
 */
package com.linklib.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UsrInfo {
    /** Sign-in states reported by getState(). */
    public static final int STATE_PAY_ERR = -9;
    public static final int STATE_NEED_REG = -5;
    public static final int STATE_EXPIRED = -3;

    private static UsrInfo ins;

    final Map<String, String> infos = new ConcurrentHashMap<>();
    volatile boolean loginOK;
    volatile boolean manuallyLogin;
    volatile int state;
    volatile boolean expireErr;
    volatile String errTipsHead = "";
    volatile String errTips = "";
    volatile String appID = "";
    volatile String vodApiPath = "";

    public static synchronized UsrInfo Ins() {
        if (ins == null) {
            ins = new UsrInfo();
        }
        return ins;
    }

    public void setManuallyLogin(boolean manuallyLogin) {
        this.manuallyLogin = manuallyLogin;
    }

    public boolean isLoginOK() {
        return loginOK;
    }

    public int getState() {
        return state;
    }

    public String getErrTipsHead() {
        return errTipsHead;
    }

    public String getErrTips() {
        return errTips;
    }

    public boolean isExpireErr() {
        return expireErr;
    }

    public boolean tokenExpired() {
        return !loginOK;
    }

    /**
     * Keys: SER_ID, SER_PS, SER_TOKEN (account, from a sign-in), REG_ID, REG_SN, APP_HARDWARE
     * (device). A missing value is "".
     */
    public String getInfo(String key) {
        String value = infos.get(key);
        return value == null ? "" : value;
    }

    public String getAppID() {
        return appID;
    }

    public String getVodApiPath() {
        return vodApiPath;
    }

    /** Device fields, written when the sign-in stand-in is configured. */
    public void setDevice(String appID, String regId, String regSn, String hardware) {
        this.appID = appID;
        infos.put("REG_ID", regId);
        infos.put("REG_SN", regSn);
        infos.put("APP_HARDWARE", hardware);
    }

    /** A refused sign-in: the account fields are dropped and the state and tips kept. */
    public void refuse(int state, String errTipsHead, String errTips, boolean expireErr) {
        loginOK = false;
        infos.remove("SER_ID");
        infos.remove("SER_PS");
        infos.remove("SER_TOKEN");
        vodApiPath = "";
        this.state = state;
        this.errTipsHead = errTipsHead;
        this.errTips = errTips;
        this.expireErr = expireErr;
    }
}
