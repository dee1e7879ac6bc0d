/*
 * Stand-in for the sign-in library's purchase/account interface (pay.PayListener): what a page
 * holds as its actCls. auth.ActivityClassProvider is the one implementation.
 */
package pay;

import android.app.Activity;

import com.dream.paylogin.acts.PayLoginActPage;

public interface PayListener {
    void pay(Activity activity, String payName, String payCode);

    void addActListener(PayLoginActPage.ActPageListener listener);
}
