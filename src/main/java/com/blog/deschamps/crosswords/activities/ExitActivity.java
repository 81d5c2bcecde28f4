/*
 * Closes itself as soon as it is created, so launching it shows no screen.
 */
package com.blog.deschamps.crosswords.activities;

import android.app.Activity;
import android.os.Bundle;

public class ExitActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
