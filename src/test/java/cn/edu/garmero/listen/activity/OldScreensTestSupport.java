package cn.edu.garmero.listen.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.fragment.login.LoginType;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

/**
 * The older screens answer on the main looper once the stub server's reply arrives on OkHttp's
 * thread: run the main looper until the condition holds (or 10 s pass).
 */
final class OldScreensTestSupport {
    /**
     * A single abstract method, so lambdas and method references such as a::isFinishing fit it.
     */
    interface Condition {
        boolean holds();
    }

    private OldScreensTestSupport() {
    }

    static boolean runUntil(Condition condition) throws InterruptedException {
        // A wall-clock deadline of 10 000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs every task already posted to the main looper, including handlers the network
            // replies posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            // Gives the network thread time to deliver between checks.
            Thread.sleep(20);
        }
        // One last run and check after the deadline, so a reply that came during the final sleep
        // still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.holds();
    }

    /**
     * WordFactory keeps its database and the first test's context in statics: close them, so the
     * next use opens this test's own copy of the word database.
     */
    static void freshWordDatabase() throws Exception {
        // The field is read and reset through reflection, with setAccessible.
        java.lang.reflect.Field db = WordFactory.class.getDeclaredField("db");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((net.sqlcipher.database.SQLiteDatabase) db.get(null)).close();
            db.set(null, null);
        }
        // With the instance gone, the next getInstance builds a new one with the current test's
        // context.
        WordFactory.instance = null;
    }

    /** Registers an account through the older login screen's register form (and stays logged in). */
    static void registerThroughLoginScreen(String email, String pwd) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("loginType", LoginType.REGISTER.value);
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.register_email)).setText(email);
        ((EditText) a.findViewById(R.id.register_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.register_pwd_confirm)).setText(pwd);
        a.findViewById(R.id.register_submit).performClick();
        // Fails at once, so a test never goes on logged out.
        if (!runUntil(a::isFinishing)) {
            throw new AssertionError("register did not finish");
        }
    }
}
