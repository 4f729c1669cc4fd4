package com.ValraRa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * About screen, opened from AcMain's About button; its Back button returns there.
 */
public class About extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
