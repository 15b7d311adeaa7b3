/*
 * Runs a timing game: while a round is started the piece grows longer, a press on the cut button
 * stops the growth and drops it, and when its hit box reaches the cup the piece's height is
 * compared with three quarters of the cup's height to score the round or end the game. create
 * builds the textures and the buttons on a 720x1280 stretched stage; each render frame draws, then
 * calls updateMotion, checkLanding and updateGameOver in that order, which share the flags, sizes
 * and time counter. The chosen skin is stored under preference key "hj".
 */
package com.nortavo.bql;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Random;

public class MyGdxGame implements ApplicationListener {
	SpriteBatch batch;

	Sprite piece;
	Texture pieceTexture;
	Texture altPieceTexture;
	/**
	 * Grows during a round and is the value judged on landing; it is reset to 40 for each new
	 * round.
	 */
	float pieceWidth = 80;
	float pieceHeight = 40;
	Rectangle pieceZone;
	/**
	 * The hit box is moved through pieceZoneX/Y rather than following the sprite, so it must shift
	 * by the same amounts as the piece; its top edge sits at the piece's lower tip, y = 1100 -
	 * pieceHeight.
	 */
	float pieceZoneX;
	float pieceZoneY;

	Sound hitSound; 

	Sprite cupSprite;
	Texture cupTexture;
	float cupWidth = 140;
	float cupHeight = 140;
	Rectangle cupZone;
	float cupZoneX;
	float cupZoneY;

	/**
	 * Seconds since the last landing; it gates the next round after 0.8 s and the game-over
	 * buttons after 1 s.
	 */
	float time = 0;

	Stage stage;

	Texture stickTexture;
	Texture altStickTexture;
	Sprite stickSprite;

	Texture pieceIconTexture;
	Texture altPieceIconTexture;
	Sprite pieceIcon;

	boolean isStarted = false;
	ImageButton startButton;
	Texture startButtonTexture;

	boolean isCutting = false;
	ImageButton cutButton;
	Texture cutTexture;

	boolean isLanded = false;
	boolean isDropping = false;
	boolean isGameOver = false;
	boolean isReturning = false;

	Texture toggleButtonTexture;
	ImageButton toggleButton;

	OrthographicCamera camera;
	Sprite endSprite;
	Texture endTexture;
	BitmapFont font;
	BitmapFont font2;
	BitmapFont font3;
	Texture restartButtonTexture;
	ImageButton restartButton;

	Texture adButtonTexture;
	ImageButton adButton;
	int score = 0;
	String judgement;

	Preferences preferences;

	Random random;

	int adRoll = 0;

	Texture backButtonTexture;
	ImageButton backButton;

	Texture spareTexture;

	PlayServices playServices; 

	public MyGdxGame (PlayServices playServices){
		this.playServices = playServices;		
	}

	@Override
	public void create () {
		// Stage and camera both use 720x1280 world units, so button and sprite coordinates share
		// one space on any screen size.
		stage = new Stage(new StretchViewport(720, 1280));
		Gdx.input.setInputProcessor(stage);
		camera = new OrthographicCamera();
		batch = new SpriteBatch();
		random = new Random ();

		pieceIconTexture = new Texture (Gdx.files.internal("bqlj.png"));
		altPieceIconTexture = new Texture (Gdx.files.internal("qklbqlj.png"));
		pieceIcon = new Sprite (pieceIconTexture);
		pieceIcon.setPosition(50,980);

		startButtonTexture = new Texture (Gdx.files.internal("ks.png"));
		ImageButton.ImageButtonStyle startButtonStyle = new ImageButton.ImageButtonStyle();
		startButtonStyle.up = new TextureRegionDrawable (new TextureRegion (startButtonTexture));
		startButtonStyle.down = new TextureRegionDrawable (new TextureRegion (startButtonTexture));
		startButton = new ImageButton(startButtonStyle);
		startButton.setPosition(450,400);
		startButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event,float x,float y){
				// Starts growth; isCutting and isDropping are cleared so the first round begins
				// from a clean state.
				startButton.setVisible(false);
				cutButton.setVisible(true);
				isStarted = true;
				isCutting = false;
				isDropping = false;

				// Hidden while playing so the skin can only be switched between games.
				toggleButton.setVisible(false);
			}
		});
		stage.addActor(startButton);

		pieceTexture = new Texture (Gdx.files.internal("bql.png"));
		altPieceTexture = new Texture (Gdx.files.internal("qklbql.png"));
		piece = new Sprite (pieceTexture);

		piece.setPosition (260,1100);
		piece.setSize(pieceWidth,pieceHeight);
		// Origin at bottom-center plus a 180 degree turn makes the sprite extend downward from
		// y=1100, so a larger height lengthens it toward the cup.
		piece.setOrigin(40,0);
		piece.setRotation(180);

		stickTexture = new Texture (Gdx.files.internal("jian.png"));
		altStickTexture = new Texture (Gdx.files.internal("qkljian.png"));
		stickSprite = new Sprite (stickTexture);
		stickSprite.setSize(103,110);
		// The stick keeps this fixed offset from the piece; each place that repositions the piece
		// resets it the same way.
		stickSprite.setPosition(piece.getX()-13,piece.getY()-6.5f);

		cutTexture = new Texture (Gdx.files.internal ("cut.png"));
		ImageButton.ImageButtonStyle cutButtonStyle = new ImageButton.ImageButtonStyle();
		cutButtonStyle.up = new TextureRegionDrawable (new TextureRegion (cutTexture));
		cutButtonStyle.down = new TextureRegionDrawable (new TextureRegion (cutTexture));
		cutButton = new ImageButton(cutButtonStyle);
		cutButton.setPosition(450,400);
		cutButton.setVisible(false);
		cutButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){
				if (!isLanded){
					isStarted = false;
					isCutting = true;
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		stage.addActor(cutButton);


		cupTexture = new Texture (Gdx.files.internal("cup.png"));
		cupSprite = new Sprite (cupTexture);
		cupSprite.setPosition (230,50);
		// nextInt(400) gives 0..399, so cup heights run from 200 to 599.
		cupHeight = 200+random.nextInt(400);
		cupSprite.setSize(cupWidth,cupHeight);

		pieceZone = new Rectangle();
		pieceZone.set(0,0,pieceWidth,40);
		pieceZoneX = 260;
		pieceZoneY = 1020;

		cupZone = new Rectangle();
		cupZone.set(0,0,cupWidth,140);
		cupZoneX = 260;
		// The cup box is fixed: at y=-123 after the +2 in checkLanding and 140 tall, its top is at
		// y=17.
		cupZoneY = -125;

		font = new BitmapFont();
		font.getData().setScale(3);
		font.setColor(Color.PINK);

		font2 = new BitmapFont();
		font2.getData().setScale(8);
		font2.setColor(Color.PINK);

		endTexture = new Texture (Gdx.files.internal("end.png"));
		endSprite = new Sprite (endTexture);
		endSprite.setPosition(5,-1000);

		restartButtonTexture = new Texture (Gdx.files.internal("cl.png"));
		ImageButton.ImageButtonStyle restartButtonStyle = new ImageButton.ImageButtonStyle();
		restartButtonStyle.up = new TextureRegionDrawable (new TextureRegion (restartButtonTexture));
		restartButtonStyle.down = new TextureRegionDrawable (new TextureRegion (restartButtonTexture));
		restartButton = new ImageButton (restartButtonStyle);
		restartButton.setPosition(260,450);
		restartButton.setVisible(false);
		restartButton.addListener(new ClickListener(){
			@Override
			public void clicked (InputEvent event, float x, float y){

				// Restart rolls a fresh cup height and puts the piece, hit box, score, flags and
				// end panel back to their starting values.
				isCutting = false;
				cupHeight = 200+random.nextInt(400);

				isCutting = false;
				isStarted = false;
				isLanded = false;
				isDropping = false;
				cutButton.setVisible(false);
				startButton.setVisible(true);
				restartButton.setVisible(false);
				adButton.setVisible(false);
				cupSprite.setSize(cupWidth,cupHeight);
				pieceHeight =40;
				score = 0;
				pieceZoneY = 1020;
				piece.setSize(pieceWidth,pieceHeight);
				isGameOver = false;
				piece.setPosition(260,1100);

				stickSprite.setPosition(piece.getX()-13,piece.getY()-6.5f);
				endSprite.setPosition(5,-1000);

				toggleButton.setVisible(true);

				// nextInt(5) yields 0..4, so about one restart in five requests an interstitial.
				adRoll = random.nextInt(5);

				if(adRoll==2)playServices.showOrLoadInterstital();
			}
		});
		stage.addActor(restartButton);

		adButtonTexture = new Texture (Gdx.files.internal("jz.png"));
		ImageButton.ImageButtonStyle adButtonStyle = new ImageButton.ImageButtonStyle();
		adButtonStyle.up = new TextureRegionDrawable (new TextureRegion (adButtonTexture));
		adButtonStyle.down = new TextureRegionDrawable (new TextureRegion (adButtonTexture));
		adButton = new ImageButton(adButtonStyle);
		adButton.setPosition(400,200);
		adButton.setVisible(false);
		adButton.addListener(new ClickListener(){
			@Override
			public void clicked (InputEvent event, float x, float y){
				playServices.showOrLoadInterstital();
			}
		});
		stage.addActor(adButton);


		backButtonTexture = new Texture (Gdx.files.internal("fh.png"));
		ImageButton.ImageButtonStyle backButtonStyle = new ImageButton.ImageButtonStyle();
		backButtonStyle.up = new TextureRegionDrawable (new TextureRegion (backButtonTexture));
		backButtonStyle.down = new TextureRegionDrawable (new TextureRegion (backButtonTexture));
		backButton = new ImageButton (backButtonStyle);
		backButton.setPosition(500,10);
		backButton.setVisible(false);
		backButton.addListener(new ClickListener(){
			@Override
			public void clicked (InputEvent event, float x, float y){
				isReturning = false;

				restartButton.setVisible(true);
				adButton.setVisible(true);

				backButton.setVisible(false);
			}
		});
		stage.addActor(backButton);

		hitSound = Gdx.audio.newSound(Gdx.files.internal("cg.mp3"));

		toggleButtonTexture = new Texture (Gdx.files.internal("hj.png"));
		ImageButton.ImageButtonStyle toggleButtonStyle = new ImageButton.ImageButtonStyle();
		toggleButtonStyle.up = new TextureRegionDrawable (new TextureRegion(toggleButtonTexture));
		toggleButtonStyle.down = new TextureRegionDrawable (new TextureRegion(toggleButtonTexture));
		toggleButton = new ImageButton (toggleButtonStyle);
		toggleButton.setPosition(600,1000);
		toggleButton.setVisible(true);
		toggleButton.addListener(new ClickListener(){
			@Override
			public void clicked (InputEvent event, float x, float y){
				playServices.showOrLoadInterstital();
				// Flips the stored skin between 0 and 1, swaps all three textures to match and
				// flushes so the choice survives an app restart; every tap also requests an ad.
				if(preferences.getInteger("hj")==1){

					pieceIcon.setTexture(pieceIconTexture);
					piece.setTexture(pieceTexture);
					stickSprite.setTexture(stickTexture);

					preferences.putInteger("hj",0);
					preferences.flush();
				}else{

					pieceIcon.setTexture(altPieceIconTexture);
					piece.setTexture(altPieceTexture);
					stickSprite.setTexture(altStickTexture);

					preferences.putInteger("hj",1);
					preferences.flush();
				}
			}
		});
		stage.addActor(toggleButton);
		preferences = Gdx.app.getPreferences("PreferenceTest");
		// getInteger returns 0 for a missing key, so this writes the default skin value the first
		// time the game runs.
		preferences.putInteger("hj",preferences.getInteger("hj"));
		preferences.flush();
		// Shows the stored skin.
		if(preferences.getInteger("hj")==1){
			pieceIcon.setTexture(altPieceIconTexture);
			piece.setTexture(altPieceTexture);
			stickSprite.setTexture(altStickTexture);
		}

	}

	@Override
	public void render () {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		// time accumulates every frame and is reset only on a landing.
		time += Gdx.graphics.getDeltaTime();

		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		font.draw(batch,""+score,600,1250);

		piece.draw(batch);
		stickSprite.draw(batch);
		pieceIcon.draw(batch);
		cupSprite.draw(batch);

		if(isLanded)font2.draw(batch,judgement,80,820);

		endSprite.draw(batch);

		if(isGameOver)font2.draw(batch,""+score,260,750);

		batch.end();
		// The stage is drawn after the batch, so buttons appear above the sprites.
		stage.act();
		stage.draw();

		// These run after drawing, so state changes show next frame; updateGameOver runs after
		// checkLanding and hides the start button a failed landing just made visible before it is
		// ever drawn.
		updateMotion();
		checkLanding();
		updateGameOver();

	}

	void updateMotion (){
		// Growth stops once past 600; the hit box moves down at the same 120 per second so its top
		// stays at the piece's tip.
		if(isStarted&&pieceHeight<=600){
			piece.setSize(pieceWidth,pieceHeight);
			pieceHeight+=Gdx.graphics.getDeltaTime()*120;
			pieceZoneY-=120*Gdx.graphics.getDeltaTime();
		}

		// After a cut, piece, stick and hit box fall at 350 per second until a landing sets
		// isLanded.
		if(isCutting&&!isLanded){
			piece.translateY(-350f*Gdx.graphics.getDeltaTime());
			stickSprite.translateY(-350f*Gdx.graphics.getDeltaTime());
			pieceZoneY -= 350*Gdx.graphics.getDeltaTime();
		}
		else if(isDropping) {
			piece.translateY(-350f*Gdx.graphics.getDeltaTime());
			stickSprite.setPosition(piece.getX()-13,piece.getY()-6.5f);
		}
	}

	void checkLanding (){
		pieceZone.setPosition(pieceZoneX,pieceZoneY);
		cupZone.setPosition(cupZoneX,cupZoneY+2);

		if(pieceZone.overlaps(cupZone)) {


			// Moving the hit box back to its start ends the overlap, so one landing is judged only
			// once.
			pieceZoneY = 1020;
			isLanded = true;
			time = 0;
			// judged by how far the piece's height is from three quarters of the cup's height
			if(pieceHeight -(cupHeight-cupHeight/4)>-20&&
					pieceHeight -(cupHeight-cupHeight/4)< 24){

				// The Perfect band -10..12 lies inside the Good band -20..24; e.g. with cupHeight
				// 400 (target 300), pieceHeight 305 gives 5, Perfect, +2; 315 gives 15, Good, +1;
				// 270 gives -30, Stingy; 330 gives 30, Emergency.
				if(pieceHeight -(cupHeight-cupHeight/4)>-10&&
						pieceHeight -(cupHeight-cupHeight/4)<12){
					score += 2;judgement="Perfect";
				}
				else {score += 1;judgement="Good";}

				isCutting = false;
				hitSound.play();
				// The next cup height is rolled now, but the cup sprite is resized only when the
				// next round starts.
				cupHeight = 200+random.nextInt(400);
			}
			else if(pieceHeight-(cupHeight-cupHeight/4)<-20){
				judgement = "Stingy";
				isCutting = false;
				isStarted = false;
				isLanded = true;
				cutButton.setVisible(false);
				startButton.setVisible(true);

				cupSprite.setSize(cupWidth,cupHeight);
				pieceHeight = 40;
				piece.setSize(pieceWidth,pieceHeight);

				isGameOver = true;
			}

			else if (pieceHeight-(cupHeight-cupHeight/4)>24){
				judgement = "Emergency";
				isStarted = false;
				isLanded = true;
				isCutting = true;
				isDropping = true;
				cutButton.setVisible(false);
				startButton.setVisible(true);

				cupSprite.setSize(cupWidth,cupHeight);

				isGameOver = true;
			}
		}

		// Starts the next round 0.8 s after a landing, unless the piece is dropping or the game is over.
		if(time>0.8&&isLanded&&!isDropping&&!isGameOver){

			isStarted = true;
			pieceHeight = 40;
			piece.setPosition(260,1100);

			stickSprite.setPosition(piece.getX()-13,piece.getY()-6.5f);

			// Applies the cup height rolled at the successful landing.
			cupSprite.setSize(cupWidth,cupHeight);
			piece.setSize(pieceWidth,pieceHeight);

			isLanded = false;
		}
	}

	void updateGameOver (){
		// Runs every frame until restart clears isGameOver; buttons are hidden each frame because
		// checkLanding may show the start button.
		if(isGameOver&&!isReturning){

			startButton.setVisible(false);
			cutButton.setVisible(false);

			toggleButton.setVisible(false);

			// Slides the end panel up from y=-1000 at 2000 per second; it passes 160 after about
			// 0.58 s and stops there.
			if(endSprite.getY()<160)endSprite.translateY(2000*Gdx.graphics.getDeltaTime());

			// Restart and ad buttons appear once more than 1 s has passed since the landing.
			if(time>1f){
				restartButton.setVisible(true);
				adButton.setVisible(true);
			}
		}
	}

	@Override
	public void resize (int width, int height) {		camera.setToOrtho(false, 720, 1280);	stage.getViewport().update(width, height);	}
	
	@Override
	public void dispose () {
		// Frees the batch, stage, fonts, sound and textures created in create.
		batch.dispose();stage.dispose();font.dispose();font2.dispose();hitSound.dispose();
		pieceIconTexture.dispose();altPieceIconTexture.dispose();pieceTexture.dispose();altPieceTexture.dispose();
		stickTexture.dispose();altStickTexture.dispose();startButtonTexture.dispose();cutTexture.dispose();cupTexture.dispose();
		endTexture.dispose();restartButtonTexture.dispose();adButtonTexture.dispose();backButtonTexture.dispose();toggleButtonTexture.dispose();
	}

	@Override
	public void pause () {}

	@Override
	public void resume () {}

}
