/*
 * Tests only: puts the sign-in stand-in's account record in the signed-in, paid state a sign-in
 * service would hand over, or back to the refused state.
 */
package com.linklib.data;

public final class TestAccount {
    public static void signIn() {
        UsrInfo u = UsrInfo.Ins();
        u.infos.put("SER_ID", "test-client");
        u.infos.put("SER_PS", "test-password");
        u.infos.put("SER_TOKEN", "test-token");
        u.vodApiPath = "/vodapi";
        u.state = 0;
        u.expireErr = false;
        u.loginOK = true;
    }

    public static void signOut() {
        UsrInfo.Ins().refuse(UsrInfo.STATE_EXPIRED, "", "", true);
    }
}
