/*
 * An activity that shows bundled images in a horizontal gallery with a large preview, and lets the
 * user set the selected image as wallpaper, save it to Downloads or share it. During onCreate,
 * loadPreferences decodes a raw resource into the "peruvian" preferences, and every string field
 * is then read from those keys, so that step must come first. A config object is kept as JSON
 * under "clustering", with a level under "upgrade". When the device is online and Play services
 * are present, the Firebase "semi" value is compared with that local level to decide whether the
 * remote config must be fetched before applyConfig runs. applyConfig, showAd, onResume and the
 * gallery adapter all read the stored config and AdManager's counters to decide when to load or
 * launch ads.
 */
package com.Ralvolin.wallpaper.image.background.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class retrieve extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener{
	/**
	 * Set in onClick just before a permission request, so that onRequestPermissionsResult can
	 * resume the save or share the user asked for.
	 */
	private static final int pendingActionSave = 1;
	private static final int pendingActionShare = 2;

	private String imageBaseName;
	private String pathPrefix;
	private String fileExtension;
	private String pathSeparator;
	private String resourceType;
	private String chooserTitle;
	private String cacheDirName;

	/**
	 * Reassigned after most editor.apply() calls, so later reads go through a freshly fetched
	 * instance of the same "peruvian" file.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Thumbnail ids shown by the gallery; the adapter's item count comes from this list.
	 */
	private ArrayList<Integer> outdatedIds;
	/**
	 * Full-size ids used for preview, wallpaper, save and share; a gallery position indexes this
	 * list, so it needs at least as many entries as outdatedIds.
	 */
	private ArrayList<Integer> yogaIds;
	/**
	 * Last bitmap put into the preview; ImageLoadTask recycles it before showing a new one.
	 */
	private Bitmap previousBitmap;
	private Gallery gallery;

	boolean haarith;
	String numberDefault;
	Long upgradeLevel;

	String krishna;
	private int viewCount = 0;
	private ImageView previewView;
	String resourceName;

	String sessionToken;
	String placementA;
	String placementB;
	String prasannaKey;
	String emptyString;
	String extensionSeparator;
	String medicaid;
	String keyFour;
	String keyFive;
	String limousines;
	String keySix;
	String keySeven;
	String stick;
	String compressedExtension;

	String expectedSession;
	String sessionKey;
	String keyOne;
	String keyTwo;

	String bypass;
	String ignoredPrasanna;
	String strictly;
	String employees;
	/**
	 * Serves as the exclusive upper bound for every random pick in onCreate and as the compress
	 * quality when sharing.
	 */
	int quality;
	int pendingAction;
	int permissionRequestCode;
	/**
	 * Random value in 1..quality; applyConfig compares it with config.fore to switch the "server"
	 * flag off for this launch.
	 */
	long randomPick;
	/**
	 * While true, onItemSelected still stops a running decode but starts no new one.
	 */
	boolean selectionIgnored;
	long limit;
	long tanya;
	Long remoteValue;
	/**
	 * Counts onResume calls since onCreate; the first one is the resume that follows creation.
	 */
	long resumeCount;
	/**
	 * Number of ads triggered from the gallery adapter; zero selects the first-ad threshold, and
	 * anything else selects the repeat threshold.
	 */
	long galleryAdCount;
	boolean remoteLoaded;
	String databasePath;


	FirebaseDatabase database;
	DatabaseReference reference;


	diane hulk;
	diane localData;
	diane remoteSettings;

	neelambar mLocalConfig;
	neelambar config;
	neelambar settings;
	private ImageLoadTask imageLoader;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resumeCount = 0;
		galleryAdCount = 0;

		// Every string read below comes from keys that loadPreferences has just written, so it
		// must run before them.
		prefs = getSharedPreferences("peruvian", MODE_PRIVATE);
		editor = prefs.edit();
		loadPreferences();


		emptyString = "";
		numberDefault = prefs.getString("goats", emptyString);
		krishna = prefs.getString("geophysics", emptyString);
		sessionKey = prefs.getString("sack", emptyString);
		keyOne = prefs.getString("profit", emptyString);
		keyTwo = prefs.getString("towel", emptyString);
		sessionToken = prefs.getString("webcam", emptyString);
		placementA = prefs.getString("disconnect", emptyString);
		placementB = prefs.getString("possibly", emptyString);
		medicaid = prefs.getString("shotgun", emptyString);
		keyFour = prefs.getString("howell", emptyString);
		keyFive = prefs.getString("fault", emptyString);
		limousines = prefs.getString("mexico", emptyString);
		keySix = prefs.getString("jaisal", emptyString);
		keySeven = prefs.getString("purchasing", emptyString);
		databasePath = prefs.getString("talank", emptyString);
		employees = prefs.getString("union", emptyString);
		expectedSession = prefs.getString("notable", emptyString);
		ignoredPrasanna = prefs.getString("auch", emptyString);
		prasannaKey = prefs.getString("warner", emptyString);
		stick = prefs.getString("ibraheem", emptyString);
		imageBaseName = prefs.getString("wanted", emptyString);
		cacheDirName = prefs.getString("mapped", emptyString);
		extensionSeparator = prefs.getString("bhargyaraj", emptyString);
		pathPrefix = prefs.getString("buddies", emptyString);
		bypass = prefs.getString("demon", emptyString);
		pathSeparator = prefs.getString("microwave", emptyString);
		compressedExtension = prefs.getString("aussie", emptyString);
		fileExtension = prefs.getString("arjit", emptyString);
		strictly = prefs.getString("clarion", emptyString);
		resourceType = prefs.getString("promise", emptyString);
		chooserTitle = prefs.getString("mysterious", emptyString);

		// Long.parseLong throws NumberFormatException on an empty or non-numeric string, so
		// "graphic" and "with" (or the "goats" fallback) must hold numbers.
		limit = Long.parseLong(prefs.getString("graphic", numberDefault));
		tanya = Long.parseLong(prefs.getString("with", numberDefault));

		// Read from the same "graphic" key as limit, so both hold the same number; it must be
		// positive for the nextInt calls below.
		quality = Integer.parseInt(prefs.getString("graphic", numberDefault));
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch  (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		viewCount = 0;
		// AdManager is initialised before any placement check or ad load in this activity.
		AdManager.init(this);

		Random random = new Random();
		// nextInt(quality) yields 0..quality-1, so the +1 gives 1..quality; with quality 100, for
		// example, randomPick lies in 1..100.
		randomPick = random.nextInt(quality) + 1;

		// One batch of writes: "underoath" receives the session token that onResume compares,
		// "pigs" counts launches, and three per-session counters are reset to zero.
		editor = prefs.edit();
		editor.putString("underoath", sessionToken);
		editor.putLong("pigs", 1 + prefs.getLong("pigs", 0));
		editor.putLong("associated", 0);
		editor.putLong("mclean", 0);
		editor.putLong("anbuchelvan", 0);

		// Each placement key gets its own "tried" value in 1..quality; because the keys come from
		// preferences, two equal keys would leave only the last value written.
		Random random1 = new Random();
		long tried1 = random1.nextInt(quality) + 1;
		editor.putLong("tried" + keyOne, tried1);

		Random random2 = new Random();
		long tried2 = random2.nextInt(quality) + 1;
		editor.putLong("tried" + keyTwo, tried2);

		Random random3 = new Random();
		long tried3 = random3.nextInt(quality) + 1;
		editor.putLong("tried" + placementA, tried3);

		Random random4 = new Random();
		long tried4 = random4.nextInt(quality) + 1;
		editor.putLong("tried" + placementB, tried4);

		Random random5 = new Random();
		long tried5 = random5.nextInt(quality) + 1;
		editor.putLong("tried" + keyFour, tried5);

		Random random6 = new Random();
		long tried6 = random6.nextInt(quality) + 1;
		editor.putLong("tried" + keyFive, tried6);

		Random random7 = new Random();
		long tried7 = random7.nextInt(quality) + 1;
		editor.putLong("tried" + keySix, tried7);

		Random random8 = new Random();
		long tried8 = random8.nextInt(quality) + 1;
		editor.putLong("tried" + keySeven, tried8);

		// "server" starts true so that ads are allowed until applyConfig may clear it; "daylight"
		// starts false so that diagnostic toasts stay hidden until applyConfig turns them on.
		editor.putBoolean("server", true);
		editor.putBoolean("daylight", false);

		editor.putString("remortgage", prefs.getString("shankar", emptyString));
		editor.apply();

		prefs = getSharedPreferences("peruvian", MODE_PRIVATE);

		// Views and the gallery are built before any config is applied; the adapter tolerates a
		// missing config by checking for null.
		setupViews();

		Gson g = new Gson();

		// An empty "clustering" value means no config is stored yet, so upgradeLevel stays 0.
		String localConfigString = prefs.getString("clustering", emptyString);
		localData = new diane();
		upgradeLevel = 0L;
		if (!localConfigString.equals(emptyString)) {
			localData.warriors = g.fromJson(localConfigString, neelambar.class);
			upgradeLevel = prefs.getLong("upgrade", 0);
			localData.semi = upgradeLevel;
		}

		// With no stored level, defaults built from preferences are saved at level limit, and the
		// in-memory level is set to match.
		if (upgradeLevel == 0) {
			saveLocalSettings();
			upgradeLevel = limit;
		}

		// Offline, the stored config is applied only when its level has reached limit.
		if (!isNetworkAvailable()) {
			if (upgradeLevel >= limit) {
				applyConfig();
			}
		} else {
			try {


				if (isPlayServicesAvailable(this)) {
					remoteValue = null;

					this.database = FirebaseDatabase.getInstance();

					reference = database.getReference(databasePath +prefs.getString("atal", emptyString)).child("semi");

					remoteLoaded = false;

					// A single read of the "semi" child under databasePath plus the "atal" key;
					// the callback arrives later on the main thread, after onCreate has returned.
					database.getReference(databasePath + prefs.getString("atal", emptyString)).child("semi").addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot dataSnapshot) {
							remoteLoaded = true;

							remoteValue = dataSnapshot.getValue(Long.class);
							// A missing remote value means nothing has been published yet, so
							// defaults are written and the remote level is treated as limit.
							if (remoteValue == null) {
								pushDefaultSettings();
								remoteValue = limit;

							}

							// Equal levels apply the stored config at once. If they differ, the
							// value 999 together with a local level at or above limit keeps the
							// local config, and any other difference fetches the whole node. For
							// example, local 5 and remote 7 lead to loadRemoteSettings.
							if (!remoteValue.equals(upgradeLevel)) {
								if (remoteValue == 999 && upgradeLevel >= limit) {
									applyConfig();
								} else {
									loadRemoteSettings();
								}
							} else {
								applyConfig();
							}
						}

						@Override
						public void onCancelled(DatabaseError databaseError) {
							remoteLoaded = true;
							SharedPreferences prefs = retrieve.this.getSharedPreferences("peruvian", retrieve.this.MODE_PRIVATE);
							if (prefs.getBoolean("daylight", false)) {
								Toast.makeText(retrieve.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
							}
							if (upgradeLevel >= limit) {
								applyConfig();
							}
						}
					});
				} else {
					// Without Play services, Firebase is skipped and the offline rule applies.
					SharedPreferences prefs = retrieve.this.getSharedPreferences("peruvian", retrieve.this.MODE_PRIVATE);
					if (prefs.getBoolean("daylight", false)) {
						Toast.makeText(this, "detox", Toast.LENGTH_LONG).show();
					}
					if (upgradeLevel >= limit) {
						applyConfig();
					}
				}
			} catch (Exception exception) {
				// Any exception thrown while setting up Firebase falls back to the offline rule as
				// well.
				SharedPreferences prefs = retrieve.this.getSharedPreferences("peruvian", retrieve.this.MODE_PRIVATE);
				if (prefs.getBoolean("daylight", false)) {
					Toast.makeText(this, exception.getMessage(), Toast.LENGTH_LONG).show();
				}
				if (upgradeLevel >= limit) {
					applyConfig();
				}

			}
		}



	}
	/**
	 * The result arrives in onRequestPermissionsResult, which looks only at the first grant
	 * result.
	 */
	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE},
				permissionRequestCode );
	}

	/**
	 * Publishes a default config for this device path, with semi set to limit, overwriting the
	 * whole node; each parseLong throws if its preference key is missing or not numeric.
	 */
	private void pushDefaultSettings() {
		settings = new neelambar();
		settings.fore = Long.parseLong(prefs.getString("saanjh", ""));
		settings.notably = Long.parseLong("0");
		settings.beaten = Long.parseLong(prefs.getString("hillary", ""));
		settings.som = Long.parseLong(prefs.getString("response", ""));
		settings.fremont = Long.parseLong(prefs.getString("kalinga", ""));
		settings.longhorn = prefs.getString("medline", "");
		settings.routes = prefs.getString("ante", "");
		settings.entropy = prefs.getString("omni", "");
		settings.prasanna = prasannaKey;
		settings.impression11 = "";
		settings.impression12 = "";
		settings.impression21 = "";
		settings.impression22 = "";
		settings.impression31 = "";
		settings.impression32 = "";
		settings.impression41 = "";
		settings.impression42 = "";

		diane defaults = new diane();
		defaults.semi = limit;
		defaults.warriors = settings;

		database.getReference(databasePath +prefs.getString("atal", emptyString)).setValue(defaults);
	}

	/**
	 * Builds the same default config as pushDefaultSettings but stores it locally as JSON with
	 * level limit, using the editor created in onCreate.
	 */
	private void saveLocalSettings() {

		settings = new neelambar();
		settings.fore = Long.parseLong(prefs.getString("saanjh", ""));
		settings.notably = 0L;
		settings.beaten = Long.parseLong(prefs.getString("hillary", ""));
		settings.som = Long.parseLong(prefs.getString("response", ""));
		settings.fremont = Long.parseLong(prefs.getString("kalinga", ""));
		settings.longhorn = prefs.getString("medline", "");
		settings.routes = prefs.getString("ante", "");
		settings.entropy = prefs.getString("omni", "");
		settings.prasanna = prasannaKey;
		settings.impression11 = "";
		settings.impression12 = "";
		settings.impression21 = "";
		settings.impression22 = "";
		settings.impression31 = "";
		settings.impression32 = "";
		settings.impression41 = "";
		settings.impression42 = "";

		Gson gson = new Gson();

		String mLocalConfigString = gson.toJson(settings);

		editor.putLong("upgrade", limit);
		editor.putString("clustering", mLocalConfigString);
		editor.apply();
		prefs = getSharedPreferences("peruvian", MODE_PRIVATE);
	}

	/**
	 * Reads the whole node for this path. A null result leaves local state untouched and applies
	 * nothing; otherwise the config JSON and its level replace the local ones, and then the config
	 * is applied.
	 */
	private void loadRemoteSettings() {

		database.getReference(databasePath +prefs.getString("atal", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				remoteSettings = null;

				remoteSettings = dataSnapshot.getValue(diane.class);

				if (remoteSettings != null) {

					editor = prefs.edit();

					Gson g = new Gson();
					String remoteConfigStringValue = g.toJson(remoteSettings.warriors);
					editor.putString("clustering", remoteConfigStringValue);
					editor.putLong("upgrade", remoteSettings.semi);
					editor.apply();
					prefs = getSharedPreferences("peruvian", MODE_PRIVATE);
					applyConfig();
				}

			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				// On failure only a toast is shown; no config is applied on this path.
				Toast.makeText(retrieve.this, "karma", Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * Expects "clustering" to hold a config JSON; every caller in onCreate reaches this only after
	 * one has been stored or fetched.
	 */
	private void applyConfig() {
		prefs.getString("clustering", emptyString);
		Gson g = new Gson();
		config = null;
		config = g.fromJson(prefs.getString("clustering", emptyString), neelambar.class);
		// Disables ads for this launch when the random pick exceeds fore; with quality 100 and
		// fore 30, picks 31..100 clear "server", so about 70% of launches show none.
		if (randomPick > config.fore) {
			this.editor.putBoolean("server", false);
			this.editor.apply();
			prefs = getSharedPreferences("peruvian", MODE_PRIVATE);
		}

		// A matching prasanna value only turns the diagnostic toasts on and loads no ads.
		if (config.prasanna.equals(ignoredPrasanna)) {
			this.editor.putBoolean("daylight", true);
			this.editor.apply();
			prefs = getSharedPreferences("peruvian", MODE_PRIVATE);
		} else {

			if (config.impression21 == null) {
				config.impression21 = "";
			}

			// Placement settings such as caps, start page, interval and ids are parsed from the
			// impression21 string; null is replaced with an empty string first.
			AdPlacement adPlacementA = new AdPlacement(config.impression21);

			// && short-circuits, so AdManager.shouldShowAd runs only when every earlier condition holds.
			boolean checkPrecondition = AdManager.getShownCount(retrieve.this, placementA) < adPlacementA.dailyShowCap && AdManager.getClickCount(retrieve.this, placementA) < adPlacementA.dailyClickCap
					&& prefs.getLong("rectal", 0) < 1
					&& prefs.getBoolean("server", false)
					&& AdManager.shouldShowAd(retrieve.this, placementA, adPlacementA.startFrom, adPlacementA.everyNthPage, adPlacementA.maxTries);
			// Placement A is loaded and shown right away, while placement B below is only
			// preloaded for showAd and onResume to launch later.
			if (checkPrecondition) {


				AdManager.setAdType(adPlacementA.networkType);
				AdManager.loadAndShowAd(adPlacementA.unitId, retrieve.this, adPlacementA.extraId, placementA);

			}


			if (config.impression22 == null) {
				config.impression22 = "";
			}

			AdPlacement adPlacementB = new AdPlacement(config.impression22);
			// Unlike placement A, this check has no shouldShowAd page rule, so the preload depends
			// only on the caps and the two flags.
			boolean checkPrecondition2 = AdManager.getShownCount(retrieve.this, placementB) < adPlacementB.dailyShowCap && AdManager.getClickCount(retrieve.this, placementB) < adPlacementB.dailyClickCap
					&& prefs.getLong("rectal", 0) < 1
					&& prefs.getBoolean("server", false);
			if (checkPrecondition2) {


				AdManager.setAdType(adPlacementB.networkType);
				AdManager.loadAd(adPlacementB.unitId, retrieve.this, placementB);

			}
		}

	}

	/**
	 * Checks only write access; on Android, granting external write also covers read.
	 */
	public boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}
	/**
	 * Static setters that let ImageLoadTask update this activity's fields.
	 */
	static void setPreviousBitmap(retrieve activity, Bitmap bitmap) {
		activity.previousBitmap = bitmap;
	}

	static void setImageLoader(retrieve activity, ImageLoadTask imageLoadTask) {
		activity.imageLoader = imageLoadTask;
	}

	/**
	 * The try-with-resources closes the raw stream. On success the result is RESULT_OK and
	 * onWallpaperSet follows; an IOException is only logged, and no screen opens.
	 */
	private void setWallpaperFromResource(int position) {
		try (InputStream wallpaper = this.getResources().openRawResource(this.yogaIds.get(position))) {
			this.setWallpaper(wallpaper);
			this.setResult(Activity.RESULT_OK);
			this.onWallpaperSet();
		} catch (IOException e) {
			Log.e("poetic", e.getMessage());
		}
	}

	/**
	 * Reparses the config on every call and launches placement B only if an ad is already loaded;
	 * when none is ready, nothing happens here.
	 */
	private void showAd() {
		config = null;
		Gson g = new Gson();
		config = g.fromJson(prefs.getString("clustering", emptyString), neelambar.class);

		if (config.impression22 == null) {
			config.impression22 = "";
		}

		AdPlacement adPlacementB = new AdPlacement(config.impression22);
		boolean checkPrecondition2 = AdManager.getShownCount(retrieve.this, placementB) < adPlacementB.dailyShowCap && AdManager.getClickCount(retrieve.this, placementB) < adPlacementB.dailyClickCap
				&& prefs.getLong("rectal", 0) < 1
				&& prefs.getBoolean("server", false)
				&& AdManager.shouldShowAd(retrieve.this, placementB, adPlacementB.startFrom, adPlacementB.everyNthPage,adPlacementB.maxTries);
		if (checkPrecondition2) {
			boolean status = AdManager.isAdReady(retrieve.this);
			if (status) {


				AdManager.launchAd(retrieve.this, adPlacementB.extraId, placementB);
			}

		}
	}

	/**
	 * Names with no matching resource (id 0) are skipped, so each list can be shorter than its
	 * array, and later entries move to lower indices.
	 */
	private void collectResourceIds(Resources res, String pkg, int arrId1, int arrId2) {
		String[] names = res.getStringArray(arrId1);
		for (String n : names) {
			int id = res.getIdentifier(n, resourceType, pkg);
			if (id != 0)
				yogaIds.add(id);
		}
		names = res.getStringArray(arrId2);
		for (String n : names) {
			int id = res.getIdentifier(n, resourceType, pkg);
			if (id != 0)
				outdatedIds.add(id);
		}
	}

	private void initResourceLists() {
		// Only an initial capacity; the lists grow to whatever collectResourceIds adds.
		int size = 24;
		outdatedIds = new ArrayList<Integer>(size);
		yogaIds = new ArrayList<Integer>(size);
		collectResourceIds(getResources(), getApplication().getPackageName(), R.array.yoga, R.array.outdated);
	}

	// Records the wallpaper being set and opens the disclosure screen
	public void onWallpaperSet() {
		// "associated" is reset to 0 in every onCreate, while "biotech" is never reset, giving
		// per-session and lifetime counts of wallpapers set.
		editor = prefs.edit();
		editor.putString("analysis", prefs.getString("acdbline", emptyString));
		editor.putLong("associated", 1 + prefs.getLong("associated", 0));
		editor.putLong("biotech", 1 + prefs.getLong("biotech", 0));
		editor.apply();
		prefs = getSharedPreferences("peruvian", MODE_PRIVATE);


		Intent intent = new Intent(this, disclosure.class);
		startActivity(intent);
	}

	// Records the path of the downloaded image and opens the disclosure screen
	public void onImageDownloaded() {
		// Uses resourceName, which is set by the most recent saveToDownloads, so this must run
		// after a successful save; the path ends with the same pieces as the saved file's name.
		editor = prefs.edit();
		String imagePath = prefs.getString("dreaming", emptyString) + prefs.getString("atmosphere", emptyString)
				+ pathPrefix + resourceName + extensionSeparator + fileExtension;
		editor.putString("analysis", imagePath);
		editor.putLong("mclean", 1 + prefs.getLong("mclean", 0));
		editor.putLong("publ", 1 + prefs.getLong("publ", 0));
		editor.apply();
		prefs = getSharedPreferences("peruvian", MODE_PRIVATE);

		Intent intent = new Intent(this, disclosure.class);
		startActivity(intent);
	}

	/**
	 * Setting the wallpaper needs no storage permission; share and download need one at runtime on
	 * Android M and later, and otherwise the action is deferred until the permission result
	 * arrives.
	 */
	public void onClick(View v) {

		// Checks which button the user has pressed
		int id = v.getId();

		if (id == R.id.prateep) { //tapped set
			setWallpaperFromResource(gallery.getSelectedItemPosition());
		} else if (id == R.id.somebody) { //tapped share
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (hasStoragePermission()) {
					shareWallpaper(gallery.getSelectedItemPosition());
				} else {
					pendingAction = pendingActionShare;
					requestStoragePermission();
				}
			} else {
				shareWallpaper(gallery.getSelectedItemPosition());
			}
		} else if (id == R.id.stoke) { //tapped download
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (hasStoragePermission()) {
					// Counters are updated and the next screen opens only if the copy succeeded.
					if (saveToDownloads(gallery.getSelectedItemPosition())) {
						onImageDownloaded();
					}
				} else {
					pendingAction = pendingActionSave;
					requestStoragePermission();
				}
			} else {
				if (saveToDownloads(gallery.getSelectedItemPosition())) {
					onImageDownloaded();
				}
			}
		}
	}

	// Saves the currently selected image to the application's cache directory, and invokes a system share intent
	private void shareWallpaper(int position) {
		// The decoded bitmap is re-encoded as PNG into the cache subdirectory; PNG is lossless, so
		// the quality argument has no effect on it. An IOException ends the share with nothing
		// sent.
		InputStream image = this.getResources().openRawResource(this.yogaIds.get(position));
		Bitmap bmp = BitmapFactory.decodeStream(image);
		try {
			image.close();
			File file =  new File(this.getCacheDir(), cacheDirName);
			file.mkdirs();
			FileOutputStream out = new FileOutputStream(file + pathSeparator + imageBaseName + extensionSeparator + compressedExtension);
			bmp.compress(Bitmap.CompressFormat.PNG, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// Rebuilds the path of the file just written; FileProvider maps it to a content URI under
		// this authority, which must be declared with a matching path in the manifest.
		File file = new File(retrieve.this.getCacheDir(), cacheDirName);
		Uri contentUri = FileProvider.getUriForFile(retrieve.this, "com.Ralvolin.wallpaper.image.background.wallpaper", new File(file, imageBaseName + extensionSeparator + compressedExtension));
		if (contentUri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
			shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, this.chooserTitle));
		}
	}

	@Override
	protected void onDestroy() {
		// Ads are released first. A loader that is still running is then cancelled so it cannot
		// touch the destroyed views.
		AdManager.destroyAds(this);
		super.onDestroy();
		if (this.imageLoader != null && this.imageLoader.getStatus() != AsyncTask.Status.FINISHED) {
			this.imageLoader.cancel(true);
			this.imageLoader = null;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (this.imageLoader != null && this.imageLoader.getStatus() != AsyncTask.Status.FINISHED) {
			this.imageLoader.stopDecoding();
		}
		if (!this.selectionIgnored)
			this.imageLoader = (ImageLoadTask) new ImageLoadTask(this).execute(position);
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefs = getSharedPreferences("peruvian", MODE_PRIVATE);
		this.resumeCount++;
		boolean matched = prefs.getString("underoath", emptyString).equals(sessionKey);
		long count = this.resumeCount;
		if (this.resumeCount > 1) {
			boolean stayOpen = false;
			if (this.resumeCount == 2) {
				if (!prefs.getString("underoath", emptyString).equals(expectedSession)) {
					prefs.getString("underoath", emptyString).equals(expectedSession);
				}
				stayOpen = true;
			}
			if (this.resumeCount > 2) {
				stayOpen = true;
			}

			if (stayOpen) {
				if (config.impression22 == null) {
					config.impression22 = "";
				}

				AdPlacement adPlacementB = new AdPlacement(config.impression22);
				boolean checkPrecondition2 = AdManager.getShownCount(retrieve.this, placementB) < adPlacementB.dailyShowCap && AdManager.getClickCount(retrieve.this, placementB) < adPlacementB.dailyClickCap
						&& prefs.getLong("rectal", 0) < 1
						&& prefs.getBoolean("server", false);
				if (checkPrecondition2) {

					// A loaded ad that belongs to another placement is destroyed and replaced with
					// a load for B; when nothing is loaded, B is simply loaded.
					boolean status = AdManager.isAdReady(retrieve.this);
					if (status) {

						// When AdManager.loadAdKey already equals placementB, nothing more is done.
						if (!AdManager.loadAdKey.equals(placementB)) {
							AdManager.destroyAds(retrieve.this);

							AdManager.setAdType(adPlacementB.networkType);
							AdManager.loadAd(adPlacementB.unitId, retrieve.this, placementB);
						}
					} else {



						AdManager.setAdType(adPlacementB.networkType);
						AdManager.loadAd(adPlacementB.unitId, retrieve.this, placementB);
					}

				}

			}
			if (!stayOpen) {
				finish();
			}
		}

	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {

		// A denied request, or an empty result when the request was interrupted, runs nothing;
		// otherwise pendingAction picks the save or share to resume.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (pendingAction == pendingActionSave) {
				if (saveToDownloads(gallery.getSelectedItemPosition())) {
					onImageDownloaded();
				}
			} else if (pendingAction == pendingActionShare) {
				shareWallpaper(gallery.getSelectedItemPosition());
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Forwarded so that AdManager can handle results from activities it started.
		AdManager.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The name comes from R.array.yoga at the gallery position, and the resource is looked up
	 * again by that name. The raw bytes are copied to Downloads, not the decoded bitmap. The
	 * method returns false on an IOException.
	 */
	private boolean saveToDownloads(int position) {
		InputStream image = this.getResources().openRawResource(this.yogaIds.get(position));
		Bitmap bmp = BitmapFactory.decodeStream(image);
		String[] resNames = getResources().getStringArray(R.array.yoga);
		resourceName = resNames[position];
		String fullName = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathSeparator + prefs.getString("atmosphere", emptyString)) + pathPrefix + resourceName + extensionSeparator + fileExtension;

		File file = new File(fullName);
		try {
			image.close();
			InputStream stream = getResources().openRawResource(getResources().getIdentifier(resourceName, resourceType, getPackageName()));
			copyToFile(stream, file);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies the stream to file in 1 KB chunks, then closes both streams and registers the file
	 * with MediaStore. An exception skips the registration; the streams are closed either way.
	 */
	public void copyToFile(InputStream input, File file) throws IOException {
		// read returns -1 at the end of the stream, which stops the loop; FileOutputStream
		// truncates a file that already exists, so a repeated save overwrites it.
		FileOutputStream output = null;
		try {
			file.getParentFile().mkdirs();
			file.createNewFile();
			output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count = input.read(buffer);
			while (count > 0) {
				output.write(buffer, 0, count);
				count = input.read(buffer);
			}
		} finally {
			input.close();
			if (output != null) {
				output.close();
			}
		}
		insertMediaEntry(file);

	}

	private void insertMediaEntry(File file) {
		// MediaStore refuses a _data column in inserts, so the written file is handed to the media scanner.
		MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{imageBaseName + "/*"}, null);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Returns true when the directory already exists or could be created, and logs and returns
	 * false when mkdirs fails.
	 */
	public static boolean ensureDirectory(String name) {
		File directory = new File(name);
		boolean exists = directory.exists();
		if (!exists && !directory.mkdirs()) {
			Log.e("polynomial :: ", "bulls");
			return false;
		}
		return true;
	}

	/**
	 * Zero is ConnectionResult.SUCCESS, so any other status, such as missing or outdated services,
	 * counts as unavailable.
	 */
	public boolean isPlayServicesAvailable(Context context) {
		boolean available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
		return available;
	}

	// Decodes the bundled raw resource and stores each "key" "value" line in the preferences
	private String loadPreferences() {
		// The returned string is always empty; the method works only through its preference
		// writes.
		String json = "";
		BufferedReader reader = null;

		try {
			InputStream mInputStream = getResources().openRawResource(R.raw.employment);
			reader = new BufferedReader(new InputStreamReader(mInputStream));
			// available() serves as the resource length, and the whole content is read with a
			// single read call.
			char[] jsonChar = new char[mInputStream.available()];
			reader.read(jsonChar);
			reader.close();
			json = new String(jsonChar);
			// The decoding key is itself the hex output of xorEncode over two fixed strings, so
			// both methods must stay unchanged for the stored entries to decode.
			json = xorDecode(json, xorEncode("com.Ralvolin.wallpaper.image.background.wallpapergoogle", "repapllaw.dnuorgkcab.egami.repapllaw.muirauqA.moc"));

			editor = prefs.edit();
			String[] jsonSplit = json.split("\n");
			for (int i = 0; i < jsonSplit.length; i++) {
				String jsonLineString = jsonSplit[i];
				// Splitting on quotes turns a line like "k":"v" into empty, k, colon, v, so index
				// 1 is the key and index 3 the value; lines with fewer than four parts are
				// skipped.
				String[] keyValueSplit = jsonLineString.split("\"");
				if (keyValueSplit.length > 3) {
					String jsonLineKeys = keyValueSplit[1];
					String jsonLineValues = keyValueSplit[3];
					editor.putString(jsonLineKeys, jsonLineValues);
				}
			}
			editor.apply();
			prefs = getSharedPreferences("peruvian", MODE_PRIVATE);
		} catch (IOException ex) {
			Log.e("ContentValues", ex.getMessage());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException ex) {
				Log.e("ContentValues", ex.getMessage());
			}
		}

		return "";
	}

	/**
	 * The resource lists are filled before the adapter is attached, because getCount reads
	 * outdatedIds.
	 */
	private void setupViews() {

		viewCount = 0;
		setContentView(R.layout.salaman);
		this.initResourceLists();

		this.setContentView(R.layout.salaman);
		this.gallery = findViewById(R.id.ramith);
		this.gallery.setAdapter(new ImageAdapter(this));
		this.gallery.setOnItemSelectedListener(this);
		// With callbacks off during a fling, onItemSelected fires only when scrolling settles, so
		// images passed over are not decoded.
		this.gallery.setCallbackDuringFling(false);

		findViewById(R.id.prateep).setOnClickListener(this);
		findViewById(R.id.stoke).setOnClickListener(this);
		findViewById(R.id.somebody).setOnClickListener(this);

		this.previewView = findViewById(R.id.univ);
	}

	// XORs the message with the key (repeated as needed) and returns it as two-digit hex pairs
	private static String xorEncode(String message, String key) {
		// The key is doubled until it covers the message; XOR results below 0x10 are padded, so
		// 'a' XOR 'a' gives "00" and 'A' XOR 'a' gives "20".
		while (key.length() < message.length()) {
			key = key + key;
		}

		String b1 = "";
		for (int i = 0; i < message.length(); i++) {
			String b = Integer.toHexString(message.charAt(i) ^ key.charAt(i));
			if (b.length() < 2) {
				b = "0" + b;
			}
			if (i == 0) {
				b1 = b;
			} else {
				b1 = b1 + b;
			}
		}
		return b1;
	}

	// Reverses xorEncode: reads two-digit hex pairs and XORs them with the key
	private static String xorDecode(String message, String key) {
		// Each character takes two hex digits, so the key only needs half the message length; an
		// odd-length message makes the last substring call throw.
		while (key.length() < message.length() / 2) {
			key = key + key;
		}

		int mesg1 = 0;
		StringBuilder temp = new StringBuilder();
		for (int i = 0; i < message.length(); i = i + 2) {
			mesg1 = Integer.parseInt(message.substring(i, i + 2), 16);
			temp.append(Character.toString((char) (mesg1 ^ key.charAt(i / 2))));
		}
		return temp.toString();
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, which counts as offline.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Besides supplying thumbnails, getView paces ads. The first gallery ad fires once viewCount
	 * minus 5 exceeds config.beaten, and later ones once viewCount exceeds config.som. With beaten
	 * 10, the 16th getView call triggers the ad and resets the count.
	 */
	private class ImageAdapter extends BaseAdapter {
		retrieve activity;
		private LayoutInflater inflater;

		ImageAdapter(retrieve activity) {
			this.activity = activity;
			this.inflater = activity.getLayoutInflater();
		}

		public int getCount() {
			return activity.outdatedIds.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Counts getView calls, including re-layouts and recycled views, not distinct images
			// viewed.
			viewCount++;

			config = null;
			Gson g = new Gson();
			config = g.fromJson(prefs.getString("clustering", emptyString), neelambar.class);

			if (config != null) {

				if (galleryAdCount == 0) {
					if ((activity.viewCount - 5) > config.beaten) {
						this.activity.showAd();
						activity.viewCount = 0;
						galleryAdCount = galleryAdCount + 1;
					}
				} else {
					if (activity.viewCount > config.som) {
						this.activity.showAd();
						activity.viewCount = 0;
						galleryAdCount = galleryAdCount + 1;
					}
				}

			}

			ImageView img;
			if (convertView == null) { // if it's not recycled, instantiate and initialize


				img = (ImageView) inflater.inflate(R.layout.pedals, parent, false);
			} else { // Otherwise re-use the converted view
				img = (ImageView) convertView;
			}


			final int drawableId = activity.outdatedIds.get(position);
			img.setImageResource(drawableId);
			Drawable theImage = img.getDrawable();
			if (theImage != null) {
				theImage.setDither(true);
			} else {
				Log.e("seems", String.format("spacing", drawableId, position));
			}
			return img;
		}
	}

	class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
		retrieve activity;

		BitmapFactory.Options options;

		ImageLoadTask(retrieve activity) {
			this.activity = activity;
			this.options = new BitmapFactory.Options();
			this.options.inDither = false;
			this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		/**
		 * requestCancelDecode makes a decode already in progress stop early, and cancel makes
		 * isCancelled true for onPostExecute.
		 */
		void stopDecoding() {
			this.options.requestCancelDecode();
			super.cancel(true);
		}

		protected Bitmap doInBackground(Integer... positions) {
			if (isCancelled())
				return null;
			try {
				// An OutOfMemoryError yields null, which leaves the current preview unchanged.
				return BitmapFactory.decodeResource(activity.getResources(), activity.yogaIds.get(positions[0]), this.options);
			} catch (OutOfMemoryError e) {
				return null;
			}
		}

		protected void onPostExecute(Bitmap bitmap) {

			if (bitmap == null) {
				return;
			}

			// options.mCancel is set by requestCancelDecode; a bitmap produced after cancellation
			// is recycled rather than shown.
			if (isCancelled() || options.mCancel) {
				bitmap.recycle();
				return;
			}

			// The old bitmap is recycled only after a new one is ready, and the new one is
			// recorded so the next load can recycle it.
			if (activity.previousBitmap != null) {
				activity.previousBitmap.recycle();
			}
			final ImageView previewView = activity.previewView;
			previewView.setImageBitmap(bitmap);
			retrieve.setPreviousBitmap(activity, bitmap);

			Drawable theImage = previewView.getDrawable();
			theImage.setFilterBitmap(true);
			theImage.setDither(true);
			previewView.postInvalidate();
			// Clearing the activity's loader reference lets onItemSelected and onDestroy see that
			// no task is running.
			retrieve.setImageLoader(activity, null);
		}
	}


}
