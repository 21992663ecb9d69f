/*
 * Shows ConfirmDialog on a themed activity context, then clicks its buttons through the
 * AlertDialog that ShadowDialog last recorded. One test checks that confirm runs its listener and
 * closes the dialog. The other checks that a cancel listener set with false runs but leaves the
 * dialog showing.
 */
package cn.edu.garmero.listen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

	private ContextThemeWrapper themedActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// The support AlertDialog needs an AppCompat theme, and a plain Activity has none, so the
		// activity is wrapped in one.
		return new ContextThemeWrapper(activity, android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
	}

	@Test
	public void confirmRunsTheListenerAndClosesTheDialog() {
		AtomicInteger confirmed = new AtomicInteger();
		ConfirmDialog dialog = new ConfirmDialog()
				.setMessage("确定要删除吗？")
				.setConfirmListener(confirmed::incrementAndGet)
				.show(themedActivity());
		// show returns the ConfirmDialog wrapper, so the real AlertDialog with its buttons is
		// fetched from the shadow.
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(1, confirmed.get());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelThatDoesNotDismissLeavesTheDialogOpen() {
		AtomicInteger cancelled = new AtomicInteger();
		ConfirmDialog dialog = new ConfirmDialog()
				.setMessage("有3个单词本地没有发音，是否从网络下载?")
				.setCancelListener(cancelled::incrementAndGet, false)
				.show(themedActivity());
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, cancelled.get());
		// Still showing after the negative button ran its listener once.
		assertTrue(dialog.isShowing());
	}
}
