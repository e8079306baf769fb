/*
 * Desktop entry point: main sets up an LWJGL3 window titled Huey at 480x320 and runs the same Huey
 * listener as Android.
 */
package com.fragmenttwo.huey.revisited;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import unnamed.Huey;

/** Starts the game in a 480x320 desktop window. */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Huey");
		config.setWindowedMode(480, 320);
		new Lwjgl3Application(new Huey(), config);
	}
}
