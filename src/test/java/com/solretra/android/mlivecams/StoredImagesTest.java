/*
 * Exercises the snapshot screens against real JPEG files written under /sdcard/LiveCamApp1.
 * ImageViewFlipper lists the files and pages through them; ImageDetailView opens one and shares or
 * deletes it. Each test starts from two fresh snapshots whose modification times are a minute
 * apart, and from cleared account fields in MyDataEngine; the files are deleted afterwards.
 * Gestures go as MotionEvents straight to the flipper. Dialogs are answered through Robolectric's
 * shadows, and the main looper is idled after each step so posted work has run before results are
 * checked.
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.elrelix.android.social.more.Login_Details;
import com.elrelix.android.social.utils.MyDataEngine;

/** The stored snapshots, browsed, opened, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class StoredImagesTest {

	File older;
	File newer;

	@Before
	public void makeSnapshots() throws Exception {
		// The folder may not exist on a fresh Robolectric file system; mkdirs leaves it alone when
		// it does.
		File dir = new File("/sdcard/LiveCamApp1/");
		dir.mkdirs();
		older = snapshot(dir, "a");
		newer = snapshot(dir, "b");
		// Moving older a minute back fixes the order even if both writes land in the same clock
		// tick; the flipper is expected to list newer first.
		older.setLastModified(newer.lastModified() - 60000);
		// These fields are static, so every test starts with no stored login, and any values a
		// test sets are cleared by the next @Before.
		MyDataEngine.Twitter_UserName = "";
		MyDataEngine.Twitter_Password = "";
		MyDataEngine.Facebook_UserName = "";
		MyDataEngine.setfb_init(null, null);
	}

	@After
	public void removeSnapshots() {
		older.delete();
		newer.delete();
	}

	static File snapshot(File dir, String tag) throws Exception {
		// nanoTime in the name keeps each run's files distinct from any left by another run.
		File file = new File(dir, "test_" + tag + "_" + System.nanoTime() + ".jpeg");
		// A 16 by 12 all-black RGB image gives a small but valid JPEG.
		ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(ImageViewFlipper screen, int action, float x, long down, long at) {
		// down is the gesture's start time shared by all its events, at is this event's time; y is
		// fixed at 100 and the event is recycled after dispatch because obtain takes it from a
		// pool.
		MotionEvent event = MotionEvent.obtain(down, at, action, x, 100, 0);
		screen.flipper.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void flipperMovesBetweenSnapshotsAndTapOpensOne() {
		ImageViewFlipper screen = Robolectric.buildActivity(ImageViewFlipper.class).setup().get();
		// images holds absolute paths; newer at index 0 shows the list is ordered newest first.
		int first = screen.images.indexOf(newer.getAbsolutePath());
		assertEquals(0, first);
		assertTrue(screen.images.contains(older.getAbsolutePath()));
		// The path of tmpfile.bin in the same folder must not be among images.
		assertFalse(screen.images.contains(new File("/sdcard/LiveCamApp1/tmpfile.bin").getAbsolutePath()));

		long down = SystemClock.uptimeMillis();
		// A drag from x 300 to 40 over 40 ms is a fling to the left: it must move current and the
		// displayed child to 1, set an in-animation and not open anything.
		touch(screen, MotionEvent.ACTION_DOWN, 300, down, down);
		touch(screen, MotionEvent.ACTION_MOVE, 200, down, down + 20);
		touch(screen, MotionEvent.ACTION_UP, 40, down, down + 40);
		idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(1, screen.current);
		assertEquals(1, screen.flipper.getDisplayedChild());
		assertNotNull(screen.flipper.getInAnimation());

		// The second gesture starts a second later so it is not read as part of the fling; down
		// and up at the same x, 30 ms apart, is a tap that opens the shown snapshot with its path
		// in IMAGELOC.
		down = SystemClock.uptimeMillis() + 1000;
		touch(screen, MotionEvent.ACTION_DOWN, 100, down, down);
		touch(screen, MotionEvent.ACTION_UP, 100, down, down + 30);
		idle();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageDetailView.class.getName(), opened.getComponent().getClassName());
		assertEquals(screen.images.get(1), opened.getStringExtra("IMAGELOC"));
	}

	@Test
	public void noPicturesSaysSo() {
		// IMAGE_DIR is static, so the old value is restored in finally; the new path names a
		// folder that is never made.
		String dir = ImageViewFlipper.IMAGE_DIR;
		ImageViewFlipper.IMAGE_DIR = older.getParent() + "/empty_" + System.nanoTime();
		try {
			ImageViewFlipper screen = Robolectric.buildActivity(ImageViewFlipper.class).setup().get();
			assertTrue(screen.noImages.isShown());
			assertFalse(screen.flipper.isShown());
		} finally {
			ImageViewFlipper.IMAGE_DIR = dir;
		}
	}

	ImageDetailView open(File file) {
		return Robolectric.buildActivity(ImageDetailView.class,
				new Intent().putExtra("IMAGELOC", file.getAbsolutePath())).setup().get();
	}

	/**
	 * The share button shows a list dialog and target is its item index; detailSharesByEachTarget
	 * uses 0 and 1 for the two upload targets, 2 for a send chooser and 3 for the wallpaper.
	 */
	void share(ImageDetailView screen, int target) {
		((Button) screen.findViewById(R.id.Button_SHARE)).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(target);
		idle();
	}

	@Test
	public void detailSharesByEachTarget() throws Exception {
		ImageDetailView screen = open(newer);
		assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.DETAIL_Image)).getDrawable());
		((Button) screen.findViewById(R.id.Button_EDIT)).performClick();
		// EDIT only shows a toast.
		assertEquals("EDIT will be in the next versions", ShadowToast.getTextOfLatestToast());

		// With a user name and password set, target 0 uploads and toasts that it is done; with
		// none it asks for a login instead, as the next test shows.
		MyDataEngine.Twitter_UserName = "tw_user";
		MyDataEngine.Twitter_Password = "tw_pass";
		share(screen, 0);
		assertEquals("uploading to Twitter is done", ShadowToast.getTextOfLatestToast());

		share(screen, 1);
		// Target 1 finishes later, so the test polls up to 100 times, 20 ms apart, idling the
		// looper each round so the done toast can be posted.
		for (int i = 0; i < 100 && !"Uploading Done".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("Uploading Done", ShadowToast.getTextOfLatestToast());
		// MyDataEngine.Facebook_UserName must end up equal to the static userName of
		// AsyncFacebookRunner.
		assertEquals(com.facebook.android.AsyncFacebookRunner.userName, MyDataEngine.Facebook_UserName);
		assertTrue(uploaded());

		share(screen, 2);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// The started Intent is a chooser; the send Intent is wrapped in its EXTRA_INTENT, and its
		// stream URI must end with the snapshot's file name.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", mail.getType());
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(newer.getName()));

		share(screen, 3);
		// Target 3 sets the system wallpaper, which the WallpaperManager shadow keeps as a bitmap.
		assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	/**
	 * Polls the log tag imagedetailview for up to about 2 s (100 tries, 20 ms apart) for a message
	 * starting onComplete{"id"; returns false if none comes.
	 */
	boolean uploaded() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("imagedetailview")) {
				if (item.msg.startsWith("onComplete{\"id\"")) {
					return true;
				}
			}
			Thread.sleep(20);
		}
		return false;
	}

	@Test
	public void withNoTwitterAccountShareLeadsToLoginAndUploadsNothing() {
		ImageDetailView screen = open(newer);
		share(screen, 0);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.twitter_logintit), shadowOf(login).getTitle());
		// No toast at all means no upload was tried: only the login dialog was shown.
		assertNull(ShadowToast.getTextOfLatestToast());
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Login_Details.class.getName(), next.getComponent().getClassName());
		// The default of -1 makes a missing ACCPOS extra fail the check against 0.
		assertEquals(0, next.getIntExtra("ACCPOS", -1));
	}

	@Test
	public void deleteRemovesTheFileAndTheListNoLongerHasIt() {
		ImageDetailView screen = open(newer);
		((Button) screen.findViewById(R.id.Button_DELETE)).performClick();
		// The negative button of the delete confirmation is the one that deletes; the screen then
		// finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(newer.exists());
		assertTrue(screen.isFinishing());

		// A fresh flipper rereads the folder, so the deleted path must be gone while older
		// remains.
		ImageViewFlipper list = Robolectric.buildActivity(ImageViewFlipper.class).setup().get();
		assertFalse(list.images.contains(newer.getAbsolutePath()));
		assertTrue(list.images.contains(older.getAbsolutePath()));
	}
}
