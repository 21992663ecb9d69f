/*
 * Checks that paying for a package on the recharge screen ends unpaid and leaves the account
 * unchanged. A freshly registered, logged-in account is set up first, and its balance is read
 * before the screen opens and compared after the pay attempt. The package list comes from the stub
 * server, so the test waits for it to be shown with an adapter before clicking pay.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.account.VipStatus;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.AppPreferences;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // The recharge screen needs a logged-in account, so one is registered before each test.
        OldScreensTestSupport.registerThroughLoginScreen("payer@example.com", "secret12");
    }

    @After
    public void tearDown() {
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    @Test
    public void payingForAPackageEndsUnpaidAndChangesNothing() throws Exception {
        int balance = AppPreferences.getBalance(app);
        // as the account page opens it
        final RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, new Intent(app, RechargeActivity.class)).setup().get();
        final ListView packages = (ListView) a.findViewById(R.id.package_list);
        // Both conditions are needed: the list is shown and its adapter has been set from the
        // server's reply.
        assertTrue(OldScreensTestSupport.runUntil(() -> packages.getVisibility() == View.VISIBLE && packages.getAdapter() != null));
        assertTrue(packages.getAdapter().getCount() > 0);

        a.findViewById(R.id.pay_button).performClick();

        // Waits for the toast saying the payment was not completed.
        assertTrue(OldScreensTestSupport.runUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        // The balance read before the screen opened must be unchanged.
        assertEquals(balance, AppPreferences.getBalance(app));
        // No payment went through, so VIP stays closed.
        assertEquals(VipStatus.VIP_CLOSE, AccountManager.getInstance(app).getVipStatus());
    }
}
