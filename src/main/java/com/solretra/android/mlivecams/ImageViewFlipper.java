/*
 * Lists the JPEG files in IMAGE_DIR on each resume, newest first, and pages through them with a
 * ViewFlipper of three reused ImageViews. A horizontal fling moves one picture forward or back,
 * wrapping at both ends, and decodes only the picture about to be shown. A tap opens the current
 * path in ImageDetailView. current indexes into images and survives between resumes while it stays
 * in range.
 */
package com.solretra.android.mlivecams;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elrelix.android.social.utils.DebugLog;

/**
 * Browses the snapshots that the live view stores under /sdcard/LiveCamApp1/, newest first: a
 * fling to the left shows the next one, to the right the previous one, with the slide animations;
 * a tap opens the one shown in ImageDetailView.
 */
public class ImageViewFlipper extends Activity {

	/** Where MJpegClient saves the snapshots. */
	static String IMAGE_DIR = "/sdcard/LiveCamApp1/";
	/**
	 * A fling needs more than 120 px of horizontal travel.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * Minimum horizontal speed of a fling, in px per second.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	ViewFlipper flipper = null;
	TextView noImages = null;
	/**
	 * Three views let the flipper slide away from the picture shown while another view takes the
	 * next one; each bitmap is set just before the move.
	 */
	ImageView[] views = new ImageView[3];
	Vector<String> images = new Vector<String>();
	int current = 0;
	GestureDetector gestureDetector = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagemain);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		noImages = (TextView) findViewById(R.id.TXT_noImages);
		views[0] = (ImageView) findViewById(R.id.zero);
		views[1] = (ImageView) findViewById(R.id.one);
		views[2] = (ImageView) findViewById(R.id.two);

		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Slow flings are ignored; a fast fling shorter than 120 px is consumed but moves
				// nothing. From x 400 to x 200 the travel is 200 > 120, so the next picture is
				// shown.
				if (Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
					return false;
				}
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
					showImage(1);
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
					showImage(-1);
				}
				return true;
			}
		});
		flipper.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event)) {
					// a fling is no tap
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
				// Returning false passes the event on to the flipper, so a plain tap still reaches
				// its click listener.
				return false;
			}
		});
		flipper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openImage();
			}
		});
	}

	/** Reads the folder again, so that a picture deleted in ImageDetailView is gone. */
	@Override
	protected void onResume() {
		super.onResume();
		images.clear();
		// listFiles gives null when the folder does not exist, which leaves the list empty and
		// shows the no-images text.
		File[] files = new File(IMAGE_DIR).listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File a, File b) {
					// Compares b with a so that later modification times come first.
					return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
				}
			});
			for (File file : files) {
				String name = file.getName().toLowerCase();
				if (file.isFile() && (name.endsWith(".jpeg") || name.endsWith(".jpg"))) {
					images.add(file.getAbsolutePath());
				}
			}
		}
		DebugLog.i("ImageViewFlipper", images.size() + " stored images");
		noImages.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
		flipper.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
		// After a deletion the old index may be past the end, so it restarts at the newest
		// picture.
		if (current >= images.size()) {
			current = 0;
		}
		showImage(0);
	}

	/** Moves by step (1 next, -1 previous, 0 stays) and shows that picture. */
	void showImage(int step) {
		// Nothing is shown without pictures, and moving needs at least two.
		if (images.isEmpty() || (step != 0 && images.size() < 2)) {
			return;
		}
		// Adding the size before the modulo keeps the index non-negative: with 5 pictures, current
		// 0 and step -1 give (0-1+5)%5 = 4, the oldest.
		current = (current + step + images.size()) % images.size();
		// The child that becomes visible after the move gets the bitmap first: displayed child 2
		// and step 1 give (2+1+3)%3 = 0. With step 0 the displayed child is redrawn in place.
		int child = (flipper.getDisplayedChild() + step + views.length) % views.length;
		views[child].setImageBitmap(BitmapFactory.decodeFile(images.get(current)));
		if (step > 0) {
			flipper.setInAnimation(this, R.anim.slide_left_in);
			flipper.setOutAnimation(this, R.anim.slide_left_out);
			flipper.showNext();
		} else if (step < 0) {
			flipper.setInAnimation(this, R.anim.slide_right_in);
			flipper.setOutAnimation(this, R.anim.slide_right_out);
			flipper.showPrevious();
		}
	}

	void openImage() {
		if (!images.isEmpty()) {
			Intent intent = new Intent(this, ImageDetailView.class);
			intent.putExtra("IMAGELOC", images.get(current));
			startActivity(intent);
		}
	}
}
