package com.nortavo.bql;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Runs the game in a desktop window at half its 720x1280 size; with no ads here, a request is only logged.
 */
public class DesktopLauncher implements PlayServices{

	public static void main (String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(360,640);
		new Lwjgl3Application(new MyGdxGame(new DesktopLauncher()), config);
	}
	@Override
	public void showOrLoadInterstital () {
		Gdx.app.log("DesktopLauncher","interstitial requested");
	}
}
