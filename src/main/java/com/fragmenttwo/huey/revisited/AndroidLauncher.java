/*
 * Builds the Android screen as a RelativeLayout that holds the libGDX game view, with a
 * LinearLayout row pinned to its bottom centre. onCreate calls super first and sets the content
 * view before making the helpers. LayoutHandler and ButtonAttacher are then made with this
 * activity, and the button goes to ButtonAttacher with onChange(0); the handler gets a message
 * with code 1.
 */
package com.fragmenttwo.huey.revisited;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import unnamed.ButtonAttacher;
import unnamed.Huey;
import unnamed.LayoutHandler;

// The game's start on Android: the game view with the button row below it.
public class AndroidLauncher extends AndroidApplication
{
	public LinearLayout buttonLayout;
	public RelativeLayout.LayoutParams layoutParams;
	public int bottomMargin = 50;
	public LayoutHandler layoutHandler;
	public ButtonAttacher buttonAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		RelativeLayout layout = new RelativeLayout(this);
		// initializeForView turns the Huey listener into a view, using the default configuration.
		// It is added first because later RelativeLayout children draw over earlier ones, so the
		// button row sits on top of the game.
		layout.addView(initializeForView(new Huey(), new AndroidApplicationConfiguration()));

		buttonLayout = new LinearLayout(this);
		// WRAP_CONTENT sizes the row to its buttons, and the two rules put it at the bottom edge,
		// centred horizontally.
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(buttonLayout, layoutParams);
		setContentView(layout);

		layoutHandler = new LayoutHandler(this);
		ImageButton button = new ImageButton(this);
		button.setImageResource(R.drawable.row_button);
		// The activity title becomes the button's accessibility label.
		button.setContentDescription(getTitle());
		buttonAttacher = new ButtonAttacher(this, button);
		buttonAttacher.onChange(0);
		layoutHandler.sendEmptyMessage(1);
	}
}
