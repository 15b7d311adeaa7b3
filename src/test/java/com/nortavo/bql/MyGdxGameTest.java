/*
 * Drives the game on a fake 720x1280 screen, pressing stage buttons with synthetic touches and
 * stepping render a set number of times. Each test clears the stored preferences and then builds a
 * fresh game. Each test counts ad requests through the PlayServices lambda and checks sizes,
 * positions and flags after fixed frame counts.
 */
package com.nortavo.bql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import java.nio.IntBuffer;
import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.stubbing.Answer;

/** Runs the game frame by frame on the headless backend, each frame 1/8 s, with a mocked GL. */
public class MyGdxGameTest {
	MyGdxGame game;
	/**
	 * Number of times the game has asked the lambda given in start for an interstitial.
	 */
	int requests;

	@BeforeClass
	public static void backend () {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-test/";
		// The empty listener only sets up Gdx.app and preferences; GL and graphics are replaced by
		// mocks just below.
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Writing 1 into the status buffer makes every shader compile and program link report
		// success, so shaders can be built without a GPU.
		Answer<Void> ok = call -> { call.getArgument(2, IntBuffer.class).put(0, 1); return null; };
		doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(720);
		when(Gdx.graphics.getHeight()).thenReturn(1280);
		when(Gdx.graphics.getDeltaTime()).thenReturn(0.125f);
	}

	@Before
	public void clearPreferences () {
		// Clearing before each test stops a skin stored by one test from changing how the next one
		// starts.
		Gdx.app.getPreferences("PreferenceTest").clear();
		Gdx.app.getPreferences("PreferenceTest").flush();
	}

	void start () {
		game = new MyGdxGame(() -> requests++);
		game.create();
		game.resize(720, 1280);
	}

	void frames (int count) {
		for (int i = 0; i < count; i++) game.render();
	}

	void press (ImageButton button) {
		// Stage touches use screen coordinates with y pointing down, so y is flipped against the
		// 1280 height; the 10-pixel offsets land inside the button.
		int x = (int) button.getX() + 10, y = 1280 - (int) button.getY() - 10;
		game.stage.touchDown(x, y, 0, 0);
		game.stage.touchUp(x, y, 0, 0);
	}

	/** Grows the piece to 280, cuts it and runs until it lands in a cup of the given height. */
	String round (float cupHeight) {
		if (game.startButton.isVisible()) press(game.startButton);
		// From the starting height of 40, 16 frames at 15 each add 240, giving 280.
		frames(16);
		game.cupHeight = cupHeight;
		press(game.cutButton);
		// The cap of 100 frames ends the loop even if the piece never lands.
		for (int i = 0; i < 100 && !game.isLanded; i++) game.render();
		return game.judgement;
	}

	void assertSkin (boolean chocolate) {
		assertSame(chocolate ? game.altPieceIconTexture : game.pieceIconTexture, game.pieceIcon.getTexture());
		assertSame(chocolate ? game.altPieceTexture : game.pieceTexture, game.piece.getTexture());
		assertSame(chocolate ? game.altStickTexture : game.stickTexture, game.stickSprite.getTexture());
	}

	void gameOver () {
		assertEquals("Emergency", round(300));
		// Eight frames slide the end panel into place and the ninth shows restart, so the buttons
		// can be pressed.
		frames(9);
	}

	@Test
	public void startShowsCutAndGrowsThePieceUntilPast600 () {
		start();
		press(game.startButton);
		assertFalse(game.startButton.isVisible());
		assertFalse(game.toggleButton.isVisible());
		assertTrue(game.cutButton.isVisible());
		frames(8);
		assertEquals(160, game.pieceHeight, 0);
		frames(100);
		assertEquals(610, game.pieceHeight, 0);
	}

	@Test
	public void landingIsJudgedAgainstThreeQuartersOfTheCup () {
		start();
		game.hitSound = mock(Sound.class);
		game.font = mock(BitmapFont.class);
		// With a 280 piece, three quarters of 372 is 279 (Perfect), of 392 is 294 (Good), of 420
		// is 315 (Stingy, game over), and of 300 is 225 (Emergency).
		assertEquals("Perfect", round(372));
		assertEquals(2, game.score);
		float y = game.piece.getY();
		press(game.cutButton);
		// A cut pressed after a landing leaves the piece where it is; one frame later the round
		// resets to a 40 piece and the new cup height.
		frames(6);
		assertFalse(game.isCutting);
		assertEquals(y, game.piece.getY(), 0);
		frames(1);
		assertFalse(game.isLanded);
		assertEquals(40, game.pieceHeight, 0);
		assertEquals(game.cupHeight, game.cupSprite.getHeight(), 0);
		assertEquals("Good", round(392));
		assertEquals(3, game.score);
		verify(game.hitSound, times(2)).play();
		frames(1);
		// The score is drawn one frame after it changes, at (600, 1250).
		verify(game.font).draw(any(), eq("3"), eq(600f), eq(1250f));
		assertFalse(game.isGameOver);
		assertEquals("Stingy", round(420));
		assertTrue(game.isGameOver);
	}

	@Test
	public void tooLongAPieceFallsOnAndEndsTheGame () {
		start();
		assertEquals("Emergency", round(300));
		assertTrue(game.isGameOver);
		float y = game.piece.getY();
		frames(8);
		assertTrue(game.isLanded);
		// After an Emergency the piece keeps falling, 350 lower eight frames later, before it
		// counts as landed.
		assertEquals(y - 350, game.piece.getY(), 0);
	}

	@Test
	public void gameOverSlidesThePanelUpAndShowsRestartAndAdAfterASecond () {
		start();
		round(420);
		frames(8);
		assertEquals(250, game.endSprite.getY(), 0);
		assertFalse(game.restartButton.isVisible());
		frames(1);
		assertTrue(game.restartButton.isVisible());
		assertTrue(game.adButton.isVisible());
	}

	@Test
	public void restartResetsTheRoundAndRequestsAnAdOnARollOfTwo () {
		start();
		// Seed 4 makes the first restart's roll request an ad and the second restart's roll not.
		game.random = new Random(4);
		game.score = 3;
		gameOver();
		press(game.restartButton);
		frames(1);
		assertEquals(0, game.score);
		assertEquals(40, game.pieceHeight, 0);
		assertEquals(1100, game.piece.getY(), 0);
		assertEquals(game.cupHeight, game.cupSprite.getHeight(), 0);
		assertTrue(game.startButton.isVisible());
		assertTrue(game.toggleButton.isVisible());
		assertFalse(game.restartButton.isVisible());
		assertFalse(game.adButton.isVisible());
		assertEquals(1, requests);
		gameOver();
		press(game.restartButton);
		assertEquals(1, requests);
	}

	@Test
	public void adButtonRequestsAnInterstitial () {
		start();
		gameOver();
		press(game.adButton);
		assertEquals(1, requests);
	}

	@Test
	public void skinToggleSwapsTexturesStoresTheChoiceAndRequestsAnAd () {
		start();
		press(game.toggleButton);
		assertSkin(true);
		// Key "hj" holds 1 for the alternate skin and 0 for the default; each toggle also requests
		// an ad, hence 2.
		assertEquals(1, Gdx.app.getPreferences("PreferenceTest").getInteger("hj"));
		press(game.toggleButton);
		assertSkin(false);
		assertEquals(0, Gdx.app.getPreferences("PreferenceTest").getInteger("hj"));
		assertEquals(2, requests);
	}

	@Test
	public void storedSkinShowsAtStart () {
		// Stored before start so that create reads it.
		Gdx.app.getPreferences("PreferenceTest").putInteger("hj", 1).flush();
		start();
		assertSkin(true);
		press(game.toggleButton);
		assertSkin(false);
	}
}
