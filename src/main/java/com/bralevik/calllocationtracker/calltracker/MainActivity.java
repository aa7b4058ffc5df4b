/*
 * Wires each home-screen button to the screen it opens. buttons and screens are parallel arrays
 * matched by index, so they must keep the same length and order; a button without a screen at its
 * index throws, and the loop only covers buttons.length.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * Home screen that Splash opens: one button for each screen of the app.
 */
public class MainActivity extends ActionBarActivity {

	int[] buttons = { R.id.search, R.id.calllogs, R.id.contacts, R.id.stdcodes,
			R.id.callblock, R.id.setting };
	Class<?>[] screens = { Search.class, CallLogs.class, Contacts.class, STDCodes.class,
			CallBlock.class, Setting.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		for (int i = 0; i < buttons.length; i++) {
			// The class is copied into a final local so each listener keeps its own screen, since
			// the loop index itself can't be captured by the inner class.
			final Class<?> screen = screens[i];
			findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainActivity.this, screen));
				}
			});
		}
	}
}
