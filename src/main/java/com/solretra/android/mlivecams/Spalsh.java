package com.solretra.android.mlivecams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class Spalsh extends Activity
{
	public int time = 3000;
	// Set when this splash is destroyed (the back key, a turn of the device), so its wait then
	// opens nothing; a splash made again after a turn opens the next screen itself.
	volatile boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must come before any content is set, so it runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		ImageView splash_image = (ImageView) findViewById(R.id.splash_image);
		Animation hyperspaceJump = AnimationUtils.loadAnimation(this,
				R.anim.stypes);
		splash_image.startAnimation(hyperspaceJump);
		splash_image.setScaleType(ScaleType.FIT_XY);

		Thread t = new Thread()
		{
			int wait = 0;

			@Override
			public void run()
			{
				try
				{
					// Sleeps in 100 ms steps until time is reached. With time at 3000 that is 30
					// sleeps, about three seconds.
					while (wait < time)
					{
						sleep(100);
						wait += 100;
					}

				} catch (InterruptedException e)
				{
					e.printStackTrace();
				} finally
				{
					// Runs from finally, so the next screen still opens if the wait is
					// interrupted, unless the splash is gone. finish() then removes the splash
					// from the back stack.
					if (!destroyed) {
						Intent intent = new Intent(Spalsh.this, God_Live_Sources.class);
						startActivity(intent);
						finish();
					}
				}
			}

		};

		t.start();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		destroyed = true;
	}

}
