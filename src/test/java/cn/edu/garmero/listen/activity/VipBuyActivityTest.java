/*
 * Checks that trying to buy VIP on a new account sends the user to RechargeActivity and leaves the
 * VIP status closed. setUp starts a StubServer on port 0, points ApiUrls at it and registers a
 * fresh account through the login screen. tearDown clears the base URL and stops the server. The
 * activity is kept in an ActivityController so the test can drive it through pause, stop and
 * destroy at the end.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.account.VipStatus;
import cn.edu.garmero.listen.api.ApiUrls;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VipBuyActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        OldScreensTestSupport.registerThroughLoginScreen("vipbuyer@example.com", "secret12");
    }

    @After
    public void tearDown() {
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    @Test
    public void buyingVipWithoutBeansSendsTheUserToRecharge() throws Exception {
        ActivityController<VipBuyActivity> controller = Robolectric.buildActivity(VipBuyActivity.class, new Intent(app, VipBuyActivity.class)).setup();
        final VipBuyActivity a = controller.get();
        final ListView products = (ListView) a.findViewById(R.id.productList);
        // The product list may still be empty when setup returns, so the test waits until the
        // adapter exists and holds at least one row before clicking.
        assertTrue(OldScreensTestSupport.runUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0));

        // Selecting row 0 is what the following check expects to enable the buy button. A null
        // view and id 0 are enough to reach the list's item click listener.
        products.performItemClick(null, 0, 0);
        assertTrue(a.findViewById(R.id.buy).isEnabled());
        a.findViewById(R.id.buy).performClick();
        // The buy click opens a confirm dialog, and its positive button carries the purchase on to
        // the check on beans.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn);
        dialog.performClick();

        assertEquals("知米豆不足，请先充值", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(VipStatus.VIP_CLOSE, AccountManager.getInstance(app).getVipStatus());
        // leaves no product observer behind on the app-wide AccountManager
        controller.pause().stop().destroy();
    }
}
