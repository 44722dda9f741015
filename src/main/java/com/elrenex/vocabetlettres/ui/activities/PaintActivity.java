package com.elrenex.vocabetlettres.ui.activities;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.ui.views.DrawingView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;
import com.elrenex.vocabetlettres.utils.SoundPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Drawing screen with two colour rows (pen and background), brush and eraser size pickers and
 * saving to the gallery. Colour buttons carry their hex value as tag, and that tag keys both the
 * name map and the sound map.
 */
public class PaintActivity extends Activity implements OnClickListener {

	@SuppressWarnings("static-access")
	static String eraseColor = "#ffffff";

	@SuppressWarnings("static-access")
	public static int colorBG = 0;

	/** Vue personnalisée dans laquelle s'effectue le dessin. */
	private DrawingView drawView;
	RelativeLayout brushChooser;
	RelativeLayout eraserChooser;
	/** Bouton pour sélectionner la couleur. */
	private ImageView currPaint, currBgPaint;

	/** Bouton pour dessiner. */
	private ImageView drawBtn;

	/** Bouton de la gomme. */
	private ImageView eraseBtn;

	/** Basclculer entre le fond ou le crayon. */
	private ImageView changeBg;

	/** Bouton pour sauvegarder une image de mon dessin. */
	private ImageView saveBtn;

	/**
	 * Bouton pour sélectionner la taille du pinceau
	 * small - medium - large
	 */
	ImageView brushSM, brushMD, brushLG;
	private float smallBrush, mediumBrush, largeBrush;

	/**
	 * ivEraser pour sélectionner la taille de gomme
	 * small - medium - large
	 */
	ImageView eraserSM, eraserMD, eraserLG;
	/**
	 * Conteneur des bouttons de couleur
	 */
	LinearLayout colorsLayout, bgColors;

	/**
	 * Conteneneur des boutons de couleur lors du changement de fond.
	 */
	ViewSwitcher colorsView;

	//récupération des différentes couleurs
	Map<String, String> colors;

	// Effet visuel affiché lors de la sauvegarde du dessin
	FrameLayout capturerEffect;

	// handler pour masquer l'effet de capture après un délai
	Handler mHandler = new Handler();
	// Jouer les notes musicales
	Map<String, String> sounds;
	// Affichage du nom de la couleur
	TextView colorName;
	int colorNo = 0;

	// Controler le changement de fond
	public boolean isInitialState = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the window and the inflated
		// views use it.
		setTheme(PreferencesManager.getAppTheme());
		// While this screen is shown, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paint_layout);
		setTheme(PreferencesManager.getAppTheme());
		initialiser();

		// Tapping the colour name replays the sound of the current pen colour. It does not play
		// the background colour's sound.
		colorName.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SoundPlayer.releaseAllPlayers();
				SoundPlayer
						.newInstance()
						.play(getApplicationContext(),
								sounds.get(currPaint.getTag().toString()), true);
			}
		});

		drawView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the canvas closes both size pickers. Returning false leaves the
				// event unconsumed, so the DrawingView still receives it and draws.
				brushChooser.setVisibility(View.GONE);
				eraserChooser.setVisibility(View.GONE);
				return false;
			}
		});

	}

	/**
	 * Initialisation
	 */
	private void initialiser() {

		drawView = (DrawingView) findViewById(R.id.drawing);

		LinearLayout paintLayout = (LinearLayout) findViewById(R.id.paint_colors);
		LinearLayout bgPaintLayout = (LinearLayout) findViewById(R.id.bg_paint_colors);

		capturerEffect = (FrameLayout) findViewById(R.id.capturer);
		capturerEffect.setVisibility(View.GONE);

		brushChooser = (RelativeLayout) findViewById(R.id.brush_chooser);
		brushChooser.setVisibility(View.GONE);
		brushSM = (ImageView) findViewById(R.id.small_brush);
		brushMD = (ImageView) findViewById(R.id.medium_brush);
		brushLG = (ImageView) findViewById(R.id.large_brush);
		brushSM.setOnClickListener(this);
		brushMD.setOnClickListener(this);
		brushLG.setOnClickListener(this);

		eraserChooser = (RelativeLayout) findViewById(R.id.eraser_chooser);
		eraserChooser.setVisibility(View.GONE);
		eraserSM = (ImageView) findViewById(R.id.small_eraser);
		eraserMD = (ImageView) findViewById(R.id.medium_eraser);
		eraserLG = (ImageView) findViewById(R.id.large_eraser);
		eraserSM.setOnClickListener(this);
		eraserMD.setOnClickListener(this);
		eraserLG.setOnClickListener(this);

		colorsLayout = (LinearLayout) findViewById(R.id.color_layout);
		bgColors = (LinearLayout) findViewById(R.id.bg_color_layout);

		colorsView = (ViewSwitcher) findViewById(R.id.colors_view);

		// Paint button
		currPaint = (ImageButton) paintLayout.getChildAt(0);
		// The first button of each row starts as the selection. Its tag must be a parseable
		// colour.
		currPaint.setImageDrawable(getResources().getDrawable(
				R.drawable.paint_pressed));

		// Bg button
		currBgPaint = (ImageButton) bgPaintLayout.getChildAt(0);
		currBgPaint.setImageDrawable(getResources().getDrawable(
				R.drawable.paint_pressed_bg));

		saveBtn = (ImageView) findViewById(R.id.save_btn);
		colorName = (TextView) findViewById(R.id.color_name);
		saveBtn.setOnClickListener(this);
		//on initialise les differentes tailles
		smallBrush = getResources().getInteger(R.integer.small_size);
		mediumBrush = getResources().getInteger(R.integer.medium_size);
		largeBrush = getResources().getInteger(R.integer.large_size);
		
		drawView.setBrushSize(mediumBrush);

		drawBtn = (ImageView) findViewById(R.id.draw_btn);
		drawBtn.setOnClickListener(this);

		eraseBtn = (ImageView) findViewById(R.id.erase_btn);
		eraseBtn.setOnClickListener(this);

		changeBg = (ImageView) findViewById(R.id.change_bg);
		changeBg.setOnClickListener(this);

		// recupereration de couleurs et de leurs sons
		colors = colorMap();
		sounds = audioMap();

		// A tag missing from the map gives null, which the TextView shows as empty text.
		// Color.parseColor throws on a tag that is not a valid colour.
		colorName.setText(colors.get(currPaint.getTag().toString()));
		colorName.setTextColor(Color.parseColor(currPaint.getTag().toString()));
	}

	// Commencer un nouveau dessin
	public void refreshDrawing(View v) {
		drawView.setBackgroundColor(Color.WHITE);
		// The white first background becomes the chosen one again, for the eraser too.
		eraseColor = "#ffffff";
		currBgPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint_bg));
		currBgPaint = (ImageButton) ((LinearLayout) findViewById(R.id.bg_paint_colors)).getChildAt(0);
		currBgPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed_bg));
		drawView.startNew();
		brushChooser.setVisibility(View.GONE);
	}

	/**
	 * Choisir la couleur du crayon
	 * 
	 * @param view
	 */
	public void paintClicked(View view) {
		// use chosen color
		brushChooser.setVisibility(View.GONE);
		// Mettre la nouvelle image du bouton
		currPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint));
		ImageButton imgView = (ImageButton) view;
		// update color
		String color = view.getTag().toString();
		drawView.setColor(color);
		// update selected paint
		imgView.setImageDrawable(getResources().getDrawable(
				R.drawable.paint_pressed));
		currPaint = (ImageButton) view;
		drawView.setErase(false);
		// Picking a colour leaves eraser mode and restores the last pen size. Eraser sizes are
		// never stored as the last size, so erasing does not change what comes back here.
		drawView.setBrushSize(drawView.getLastBrushSize());

		colorName.setText(colors.get(currPaint.getTag().toString()));
		colorName.setTextColor(Color.parseColor(currPaint.getTag().toString()));
		SoundPlayer.releaseAllPlayers();
		SoundPlayer.newInstance().play(this,
				sounds.get(currPaint.getTag().toString()), true);
	}

	public void bgPaintClicked(View view) {

		brushChooser.setVisibility(View.GONE);
		// Tapping the background already selected does nothing: no sound and no mode change.
		if (view != currBgPaint) {
			ImageButton imgView = (ImageButton) view;
			String color = view.getTag().toString();
			drawView.setBackgroundColor(Color.parseColor(color));

			// This is static, so the value is shared across instances for the life of the process.
			// It is kept equal to the chosen background.
			eraseColor = color;
			imgView.setImageDrawable(getResources().getDrawable(
					R.drawable.paint_pressed_bg));
			currBgPaint.setImageDrawable(getResources().getDrawable(
					R.drawable.paint_bg));
			currBgPaint = (ImageButton) view;
			drawView.setErase(false);
			drawView.setBrushSize(drawView.getLastBrushSize());

			colorName.setText(colors.get(currBgPaint.getTag().toString()));
			colorName
					.setTextColor(Color.parseColor(currBgPaint.getTag()
							.toString()));
			SoundPlayer.releaseAllPlayers();
			SoundPlayer.newInstance().play(this,
					sounds.get(currBgPaint.getTag().toString()), true);
		}

	}

	// Revenir à l'écran précédent
	public void goBack(View v) {
		
		onBackPressed();
	}

	/**
	 * Fonction pour afficher le selcteur de la taille du pinceau
	 *
	 */
	public void toggleBrush() {
		if (brushChooser.getVisibility() == View.VISIBLE) {
			brushChooser.setVisibility(View.GONE);
		} else {
			brushChooser.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fonction pour afficher les tailles de la gomme
	 * 
	 */
	public void toggleEraser() {
		if (eraserChooser.getVisibility() == View.VISIBLE) {
			eraserChooser.setVisibility(View.GONE);
		} else {
			eraserChooser.setVisibility(View.VISIBLE);
		}

	}

	public void setBrushSize(float newSize) {
	}

	/**
	 * This creates the folder at the external storage root and asks the media scanner to index
	 * filename.jpg. No image data is written here.
	 */
	public void createAlbum(String filename) {

		String rootSD = Environment.getExternalStorageDirectory().toString();

		File dir = new File(rootSD, "/Awal Inu Amzwaru");
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}

		File file = new File(dir, filename + ".jpg");

		String imagepath = file.getAbsolutePath();

		MediaScannerConnection.scanFile(PaintActivity.this,
				new String[] { imagepath }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						Log.d("tag", "scanned : " + path);
					}
				});

	}

	// Gerer les clicks sur les boutons
	@Override
	public void onClick(View view) {
		// Click sur le bouton du crayon
		if (view.getId() == R.id.draw_btn) {
			toggleBrush();
			eraserChooser.setVisibility(View.GONE);
			colorsView.setDisplayedChild(0);
			changeBg.setImageResource(R.drawable.bg);
		}
		// Click sur le bouton de la gomme
		else if (view.getId() == R.id.erase_btn) {

			brushChooser.setVisibility(View.GONE);
			toggleEraser();
			colorsView.setDisplayedChild(0);
			changeBg.setImageResource(R.drawable.bg);
		}
		// Cclick sur le bouton de se suvegarder
		else if (view.getId() == R.id.save_btn) {

			brushChooser.setVisibility(View.GONE);
			eraserChooser.setVisibility(View.GONE);

			// Only a drawing touched since the last save is written, and saveImage clears the flag
			// once the file is written, so repeated taps make no duplicate files and a failed save
			// can be tried again. The capture flash shows in both cases.
			if (drawView.touched) {
				// The cache is built before it is read and destroyed only after saveImage returns,
				// which is synchronous, so the bitmap is still valid while it is compressed.
				drawView.buildDrawingCache();
				capturerEffect.setVisibility(View.VISIBLE);
				// The flash overlay hides itself after 300 ms.
				mHandler.postDelayed(new Runnable() {
					public void run() {

						capturerEffect.setVisibility(View.GONE);
					}
				}, 300);

				Bitmap savedBM = drawView.getDrawingCache();
				// save drawing
				saveImage(savedBM);

				drawView.destroyDrawingCache();
			} else {
				capturerEffect.setVisibility(View.VISIBLE);
				mHandler.postDelayed(new Runnable() {
					public void run() {

						capturerEffect.setVisibility(View.GONE);
					}
				}, 300);
			}

		}
		// Click sur la chaange du fond
		else if (view.getId() == R.id.change_bg) {

			brushChooser.setVisibility(View.GONE);
			eraserChooser.setVisibility(View.GONE);
			// This switches between the pen palette (child 0) and the background palette (child
			// 1). The icon shows the other palette.
			if (isInitialState) {
				changeBg.setImageResource(R.drawable.palette);
				colorsView.setDisplayedChild(1);
				isInitialState = false;
			} else {
				changeBg.setImageResource(R.drawable.bg);
				colorsView.setDisplayedChild(0);
				isInitialState = true;
			}

		}

		else if (view.getId() == R.id.small_brush) {
			drawView.setBrushSize(smallBrush);
			// The size is also stored as the last size, so a later colour pick or background
			// change restores it.
			drawView.setLastBrushSize(smallBrush);
			drawView.setErase(false);
			brushChooser.setVisibility(View.GONE);
			
		} else if (view.getId() == R.id.medium_brush) {
			drawView.setBrushSize(mediumBrush);
			drawView.setLastBrushSize(mediumBrush);
			drawView.setErase(false);
			brushChooser.setVisibility(View.GONE);
			
		} else if (view.getId() == R.id.large_brush) {
			drawView.setBrushSize(largeBrush);
			drawView.setLastBrushSize(largeBrush);
			drawView.setErase(false);
			brushChooser.setVisibility(View.GONE);
			
		} else if (view.getId() == R.id.small_eraser) {
			// mode gomme
			drawView.setErase(true);
			// The eraser size is not stored as the last size, unlike the brush branches.
			drawView.setBrushSize(smallBrush);
			eraserChooser.setVisibility(View.GONE);
		} else if (view.getId() == R.id.medium_eraser) {
			drawView.setErase(true);
			drawView.setBrushSize(mediumBrush);
			eraserChooser.setVisibility(View.GONE);
		} else if (view.getId() == R.id.large_eraser) {
			drawView.setErase(true);
			drawView.setBrushSize(largeBrush);
			eraserChooser.setVisibility(View.GONE);
		}

	}

	// Clic sur le bouton de retour
	@Override
	public void onBackPressed() {

		// The back sound uses getInstance rather than newInstance, with a raw resource id.
		super.onBackPressed();
		SoundPlayer.releaseAllPlayers();
		SoundPlayer.getInstance().play(this, R.raw.retour, false);
		overridePendingTransition(R.anim.fermer_gauche_droite,
				R.anim.ouvrir_gauche_droite);
		
		finish();
	}

	// Gettters des données mappées
	public Map<String, String> colorMap() {
		// Each entry of p_colors is the id of a string array read as [_, name, hex, sound]. A
		// shorter array throws ArrayIndexOutOfBoundsException. A repeated hex keeps only the last
		// entry.
		Map<String, String> mapOfColors = new HashMap<String, String>();
		TypedArray arrayOfColors = getResources().obtainTypedArray(
				R.array.p_colors);
		for (int i = 0; i < arrayOfColors.length(); i++) {
			String[] couleur = getResources().getStringArray(
					arrayOfColors.getResourceId(i, 0));
			String nomCouleur = couleur[1];
			String hexValue = couleur[2];
			mapOfColors.put(hexValue, nomCouleur);
		}
		arrayOfColors.recycle();

		return mapOfColors;
	}

	/**
	 * This reads the same arrays as colorMap, so both maps share the same hex keys.
	 */
	public Map<String, String> audioMap() {
		Map<String, String> mapOfSounds = new HashMap<String, String>();
		TypedArray arrayOfColors = getResources().obtainTypedArray(
				R.array.p_colors);
		for (int i = 0; i < arrayOfColors.length(); i++) {
			String[] couleur = getResources().getStringArray(
					arrayOfColors.getResourceId(i, 0));
			String hexValue = couleur[2];
			String audioC = couleur[3];
			mapOfSounds.put(hexValue, audioC);
		}
		arrayOfColors.recycle();

		return mapOfSounds;
	}

	private void saveImage(Bitmap finalBitmap) {

		String root = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.toString();
		System.out.println(root + " Root value in saveImage Function");

		File myDir = new File(root + "/Awal Inu Amzwaru");
		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		String iname = "Dessin-" + System.currentTimeMillis() + ".jpg"; // Picture
																		// will
																		// be
																		// saved
																		// with
																		// a
																		// unique
																		// time
																		// stamp
																		// so
																		// will
																		// not
																		// overwrite
																		// an
																		// older
																		// picture
		File file = new File(myDir, iname);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			// The toast appears and the flag is cleared only if writing succeeds. On an exception
			// the trace is printed and the scan still runs.
			Toast.makeText(this, "Le dessin est sauvegardé dans la galerie !",
					Toast.LENGTH_SHORT).show();
			drawView.touched = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// we will use this method to let the OS know there is a new picture
		// available
		MediaScannerConnection.scanFile(this, new String[] { file.toString() },
				null, null);
	}

}
