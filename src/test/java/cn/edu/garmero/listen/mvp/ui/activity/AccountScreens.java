package cn.edu.garmero.listen.mvp.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/**
 * What the account screen tests share: waiting for the app's background requests to come back to
 * the main thread, and finding what shows on screen by its text.
 */
final class AccountScreens {

    private AccountScreens() {
    }

    /** Runs the main looper until the condition holds (the requests go to the stub server on io threads). */
    static void await(BooleanSupplier condition) {
        // At most 400 rounds of 20 ms, about 8 s. If the condition never holds, this returns
        // without failing, so callers must assert afterwards.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            // Runs the main-looper tasks posted by responses coming back from io threads.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait turns into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // One last idle, so tasks posted as the condition turned true also run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast with this text shows; returns whether one did. */
    static boolean awaitToast(String text) {
        await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Checks again because await does not report whether the condition held. With no toast,
        // String.valueOf gives "null".
        return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    static void click(View view) {
        view.performClick();
        // Runs the work the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The first view under root that shows exactly this text, or null. */
    static TextView findText(View root, String text) {
        // The text must match exactly, with no trimming; contentEquals compares any CharSequence,
        // styled or not.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Depth first in child order, so the first match in layout order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list (a direct child of the list) that holds a view with this text. */
    static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
