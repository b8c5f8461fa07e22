/*
 * Shows a gallery of bundled wallpapers and lets the user set one as the device wallpaper, save it
 * under Downloads or share it, then opens the next screen; alongside this it runs an ad
 * configuration flow. Startup decodes a raw resource into the "campaigns" preferences, copies many
 * of those values into fields, and then either keeps the stored JSON config ("compete", versioned
 * by "satisfies") or replaces it with the Firebase record when the remote version differs.
 * applyConfig parses that JSON and, through AdManager, loads ads only while the per-campaign show
 * and click caps, the "siberian" counter and the "zero" flag allow it. The gallery adapter counts
 * item views and uses config thresholds to pace further ads, while ImageLoadTask decodes the
 * selected full-size image off the main thread into the preview. The thumbnail and full-image id
 * lists are filled together at setup, and every action indexes them by gallery position.
 */
package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    int requestCode;
    SharedPreferences prefs;
    long defaultVersion;
    SharedPreferences.Editor editor;
    long buriedCount;
    String hatred;
    /**
     * Drawable ids for the gallery tiles, in the order of the R.array.chhandak names that
     * resolved; the adapter's item count is this list's size.
     */
    private ArrayList<Integer> thumbIds;
    private ImageView wallpaperView;
    /**
     * Random value from 1 to patternRange drawn once per onCreate; applyConfig clears "zero" when
     * it exceeds config.battery, which turns off every ad gate in this class.
     */
    long chosenSlot;
    String emptyString;
    String incl;
    /**
     * Bitmap now shown in wallpaperView; ImageLoadTask recycles it before it installs a
     * replacement.
     */
    private Bitmap currentBitmap;
    /**
     * Decode task for the latest selection, or null once a result has been shown or the activity
     * is destroyed.
     */
    private ImageLoadTask bitmapTask;
    /**
     * Holds the locally stored config and its version when "compete" is non-empty.
     */
    AdConfig localRecord;
    String foil;
    String bytes;
    /**
     * Version read from the remote "francais" node; it stays null until the single read returns.
     */
    Long remoteVersion;
    /**
     * Resource ids of the full-size images, aligned by position with thumbIds only when every name
     * in both arrays resolves.
     */
    private ArrayList<Integer> luggageIds;
    /**
     * Set to true when the remote version read finishes, whether it succeeds or is cancelled.
     */
    boolean dataLoaded;
    /**
     * Most recent parse of "compete"; applyConfig, maybeShowAd and the adapter each overwrite it,
     * and onResume reads it.
     */
    everywhere config;
    /**
     * Scratch object that uploadConfig and saveLocalConfig fill from preference defaults before
     * writing it out.
     */
    everywhere pendingConfig;
    String kangaroo;
    String project;
    String lowering;
    String stanton;
    String callaway;
    String credit;
    String scuba;
    FirebaseDatabase database;
    String rahul;
    /**
     * While false, every selection starts a new decode task.
     */
    boolean bitmapsLoaded;
    String compass;
    /**
     * Number of adapter getView calls since the last ad attempt; reset to zero after each attempt.
     */
    int scrollCount = 0;
    String gregg;
    String studied;
    /**
     * Number of scroll-paced ad attempts made so far; zero selects the first, larger threshold.
     */
    long scrollAds;
    String reagan;
    String krishnakanta;
    /**
     * Number of onResume calls since onCreate; the first one is the resume that follows creation.
     */
    long resumeCount;
    /**
     * Upper bound for the random draws and the PNG quality hint; Random.nextInt throws
     * IllegalArgumentException unless it is positive.
     */
    int patternRange;
    DatabaseReference reference;
    String bucket;
    AdConfig remoteRecord;
    String diaper;
    String hartley;
    String cameltoe;
    String shaunak;
    String sells;
    String securely;
    String generally;
    String garrison;
    String milind;
    String terra;
    String rebate;
    String haitian;
    String imageName;
    /**
     * Action waiting on the storage permission: 1 saves to Downloads, 2 shares.
     */
    int pendingAction;
    String faiyaz;
    String patented;
    String navigate;
    String spacing;
    private Gallery gallery;
    String buyers;
    boolean invention;
    /**
     * Version of the config held in "compete"; after onCreate it is never 0, because a missing
     * record is replaced by defaults at defaultVersion.
     */
    Long localVersion;

    /**
     * Reads config into preferences and fields, resets per-launch counters, builds the gallery,
     * then settles which ad config to apply. That config may come from local storage, from
     * Firebase, or from nothing when there is no network and the local version is below
     * defaultVersion.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    /*Show all the wallpapers in a tiled gallery; one can be chosen to set as the wallpaper. On exit we should
    show the next activity - along with any neccessary instructions.
    */
        resumeCount = 0;
        scrollAds = 0;
        // Every preference in this class lives in the private "campaigns" file.
        prefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Must run before the reads below, since they depend on the keys it writes from the raw
        // resource.
        loadPrefsFromRaw();
        emptyString = "";
        krishnakanta = prefs.getString("krishnakanta", emptyString);
        project = prefs.getString("project", emptyString);
        incl = prefs.getString("incl", emptyString);
        diaper = prefs.getString("diaper", emptyString);
        lowering = prefs.getString("lowering", emptyString);
        reagan = prefs.getString("reagan", emptyString);
        haitian = prefs.getString("haitian", emptyString);
        gregg = prefs.getString("gregg", emptyString);
        buyers = prefs.getString("buyers", emptyString);
        patented = prefs.getString("patented", emptyString);
        studied = prefs.getString("studied", emptyString);
        compass = prefs.getString("compass", emptyString);
        sells = prefs.getString("sells", emptyString);
        bytes = prefs.getString("bytes", emptyString);
        callaway = prefs.getString("callaway", emptyString);
        stanton = prefs.getString("stanton", emptyString);
        navigate = prefs.getString("navigate", emptyString);
        hartley = prefs.getString("hartley", emptyString);
        milind = prefs.getString("milind", emptyString);
        spacing = prefs.getString("spacing", emptyString);
        kangaroo = prefs.getString("kangaroo", emptyString);
        shaunak = prefs.getString("shaunak", emptyString);
        terra = prefs.getString("terra", emptyString);
        securely = prefs.getString("securely", emptyString);
        generally = prefs.getString("generally", emptyString);
        credit = prefs.getString("credit", emptyString);
        cameltoe = prefs.getString("cameltoe", emptyString);
        garrison = prefs.getString("garrison", emptyString);
        foil = prefs.getString("foil", emptyString);
        rebate = prefs.getString("rebate", emptyString);
        faiyaz = prefs.getString("faiyaz", emptyString);
        project = prefs.getString("project", emptyString);
        rahul = prefs.getString("rahul", emptyString);
        scuba = prefs.getString("scuba", emptyString);
        bucket = prefs.getString("bucket", emptyString);
        // "gandesha" falls back to the "krishnakanta" value, so parsing succeeds only if one of
        // the two holds a number; otherwise NumberFormatException ends onCreate.
        defaultVersion = Long.parseLong(prefs.getString("gandesha", krishnakanta));
        buriedCount = Long.parseLong(prefs.getString("buried", krishnakanta));
        
        
        // The same preference supplies both the default config version and the random range, e.g.
        // "5" gives defaultVersion 5 and draws from 1 to 5.
        patternRange = Integer.parseInt(prefs.getString("gandesha", krishnakanta));
        
        scrollCount = 0;
        
        AdManager.init(this);
        
        // nextInt(n) returns 0..n-1, so adding 1 gives 1..patternRange; with patternRange 5 a draw
        // of 4 becomes 5.
        chosenSlot = (new Random().nextInt(patternRange)) + 1;
        
        editor = prefs.edit();
        editor.putString("switching", reagan);
        // Counts launches across sessions: the stored value is read, incremented and written back
        // in the same edit.
        long wisconsin = prefs.getLong("wisconsin", 0);
        wisconsin++;
        
        editor.putLong("wisconsin", wisconsin);
        
        // These counters restart at zero on every launch; openNextScreen and saveAndOpenNext
        // increment tanner and assign.
        editor.putLong("tanner",0);
        editor.putLong("assign",0);
        editor.putLong("afro",0);
        
        // Each of eight campaign keys gets its own independent 1..patternRange draw, stored under
        // "patterns" followed by the key's value.
        int value = (new Random().nextInt(patternRange)) + 1;
        editor.putLong("patterns" + diaper, value);
        value = (new Random().nextInt(patternRange)) + 1;
        editor.putLong("patterns" + lowering, value);
        value = (new Random().nextInt(patternRange)) + 1;
        editor.putLong("patterns" + haitian, value);
        value = (new Random().nextInt(patternRange)) + 1;
        editor.putLong("patterns" + gregg, value);
        value = (new Random().nextInt(patternRange)) + 1;
        editor.putLong("patterns" + patented, value);
        value = (new Random().nextInt(patternRange)) + 1;
        editor.putLong("patterns" + studied, value);
        value = (new Random().nextInt(patternRange)) + 1;
        editor.putLong("patterns" + sells, value);
        value = (new Random().nextInt(patternRange)) + 1;
        editor.putLong("patterns" + bytes, value);
        // Ads start enabled and error toasts start disabled; applyConfig may clear "zero" or set
        // "target" later.
        editor.putBoolean("zero", true);
        editor.putBoolean("target", false);
        editor.putString("baahir", prefs.getString("browse", emptyString));
        
        editor.apply();
        prefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        
        // Views are built before any config path runs, so the gallery appears even while the
        // remote read is pending.
        setupViews();
        final Gson gson = new Gson();
        
        final String json = prefs.getString("compete", emptyString);
        
        localRecord = new AdConfig();
        // An empty "compete" means no config was ever saved; localVersion 0 marks this case for
        // the block below.
        if (json.equals(emptyString)) {
            localVersion = 0l;
            
        } else {
            localRecord.freezing = gson.fromJson(json, everywhere.class);
            localVersion = prefs.getLong("satisfies", 0);
            
            localRecord.francais = localVersion;
        }
        
        // A first run writes the defaults at defaultVersion, so later comparisons treat the local
        // copy as current at that version.
        if (localVersion == 0l) {
            saveLocalConfig();
            localVersion = defaultVersion;
            
        }
        // Without a connection, only a local config at defaultVersion or newer is applied; an
        // older one waits for a later online launch.
        if (isNetworkAvailable()) {
            try {
                // Play Services is checked before Firebase is touched; when it is missing, the
                // code uses the local config under the same version rule.
                if (isPlayServicesAvailable(this)) {
                    
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    
                    reference = database.getReference(callaway + prefs.getString("bethesda", emptyString));
                    
                    reference = reference.child("francais");
                    
                    dataLoaded = false;
                    
                    
                    // Reads only the version child, so the full record is downloaded only when
                    // versions differ.
                    database.getReference(callaway + prefs.getString("bethesda", emptyString)).child("francais").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            dataLoaded = true;
                            remoteVersion = dataSnapshot.getValue(Long.class);
                            // A missing remote node is seeded with the local defaults, and
                            // defaultVersion is treated as its version so the comparison below can
                            // proceed.
                            if (remoteVersion == null) {
                                uploadConfig();
                                
                                remoteVersion = defaultVersion;
                            }
                            // Matching versions mean the stored JSON is current. A remote value of
                            // 999 with a local version of at least defaultVersion also keeps the
                            // local copy. Any other value triggers a full download that overwrites
                            // "compete" and "satisfies".
                            if (remoteVersion.equals(localVersion)) {
                                applyConfig();
                                
                            } else if (remoteVersion == 999l && localVersion >= defaultVersion) {
                                applyConfig();
                                
                            } else {
                                loadRemoteConfig();
                                
                            }
                        }
                        
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // On a failed read the activity still uses the local config, provided
                            // it is not older than defaultVersion.
                            dataLoaded = true;
                            if (getSharedPreferences("campaigns", Context.MODE_PRIVATE).getBoolean("target", false)) {
                                Toast.makeText(WallpaperActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            
                            if (localVersion >= defaultVersion) {
                                applyConfig();
                            }
                        }
                    });
                    
                } else {
                    // "target" is set by applyConfig when the config range matches hartley; only
                    // then are these diagnostic toasts shown.
                    if (getSharedPreferences("campaigns", Context.MODE_PRIVATE).getBoolean("target", false)) {
                        Toast.makeText(this, "kate", Toast.LENGTH_LONG).show();
                    }
                    if (localVersion >= defaultVersion) {
                        applyConfig();
                    }
                }
            } catch (Exception e) {
                // Any exception from the Play Services or Firebase setup falls back to the same
                // local-config rule.
                if (getSharedPreferences("campaigns", Context.MODE_PRIVATE).getBoolean("target", false)) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localVersion >= defaultVersion) {
                    applyConfig();
                }
            }
            
        } else {
            
            if (localVersion >= defaultVersion) {
                applyConfig();
            }
        }
        
    }
    
    /**
     * Asks for both storage permissions with the requestCode field; onRequestPermissionsResult
     * checks only the first grant result.
     */
    private void requestStoragePermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        
        // Request permissions directly
        ActivityCompat.requestPermissions(
                this,
                permissions,
                requestCode);
    }
    
    /**
     * Seeds the remote node with a record built from preference defaults, overwriting the whole
     * node, including "francais".
     */
    private void uploadConfig() {
        pendingConfig = new everywhere();
        // These fields are parsed from preference strings that the raw file must supply as
        // integers. An empty value throws NumberFormatException. The uploaded record carries
        // defaultVersion as its version.
        pendingConfig.battery = Long.parseLong(prefs.getString("conquest", emptyString));
        pendingConfig.bhooshan = 0;
        pendingConfig.attachment = Long.parseLong(prefs.getString("rameshwar", emptyString));
        pendingConfig.chill = Long.parseLong(prefs.getString("indi", emptyString));
        pendingConfig.swords = Long.parseLong(prefs.getString("kbps", emptyString));
        pendingConfig.restart = prefs.getString("mckinney", emptyString);
        pendingConfig.tajdar = prefs.getString("nitrate", emptyString);
        pendingConfig.johnny = prefs.getString("supervised", emptyString);
        // range carries the milind preference; applyConfig compares it with hartley to decide
        // between the diagnostic mode and the ad setup.
        pendingConfig.range = milind;
        pendingConfig.none11 = emptyString;
        pendingConfig.none12 = emptyString;
        pendingConfig.none21 = emptyString;
        pendingConfig.none22 = emptyString;
        pendingConfig.none31 = emptyString;
        pendingConfig.none32 = emptyString;
        pendingConfig.none41 = emptyString;
        pendingConfig.none42 = emptyString;
        
        AdConfig renewRecord = new AdConfig();
        renewRecord.francais = defaultVersion;
        renewRecord.freezing = pendingConfig;
        DatabaseReference myRef = database.getReference(callaway + prefs.getString("bethesda", emptyString));
        myRef.setValue(renewRecord);
    }

    /**
     * Builds the same default record as uploadConfig but stores it as JSON in "compete" with
     * version defaultVersion; NumberFormatException rules apply just as they do there.
     */
    private void saveLocalConfig() {
        pendingConfig = new everywhere();
        pendingConfig.battery = Long.parseLong(prefs.getString("conquest", emptyString));
        pendingConfig.bhooshan = 0;
        pendingConfig.attachment = Long.parseLong(prefs.getString("rameshwar", emptyString));
        pendingConfig.chill = Long.parseLong(prefs.getString("indi", emptyString));
        pendingConfig.swords = Long.parseLong(prefs.getString("kbps", emptyString));
        pendingConfig.restart = prefs.getString("mckinney", emptyString);
        pendingConfig.tajdar = prefs.getString("nitrate", emptyString);
        pendingConfig.johnny = prefs.getString("supervised", emptyString);
        pendingConfig.range = milind;
        pendingConfig.none11 = emptyString;
        pendingConfig.none12 = emptyString;
        pendingConfig.none21 = emptyString;
        pendingConfig.none22 = emptyString;
        pendingConfig.none31 = emptyString;
        pendingConfig.none32 = emptyString;
        pendingConfig.none41 = emptyString;
        pendingConfig.none42 = emptyString;
        
        
        Gson gson = new Gson();
        // The stored JSON holds only the inner object; its version lives separately in
        // "satisfies".
        String json = gson.toJson(pendingConfig);
        editor.putLong("satisfies", defaultVersion);
        editor.putString("compete", json);
        editor.apply();
        prefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
    }

    /**
     * Downloads the whole record once, replaces the local copy with it and applies it. A null
     * snapshot value leaves local storage untouched and applies nothing.
     */
    private void loadRemoteConfig() {
        database.getReference(callaway + prefs.getString("bethesda", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteRecord = null;
                remoteRecord = dataSnapshot.getValue(AdConfig.class);
                if (remoteRecord != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteRecord.freezing);
                    editor.putString("compete", json);
                    // Storing the remote version lets the next launch match it and skip this
                    // download.
                    editor.putLong("satisfies", remoteRecord.francais);
                    
                    editor.apply();
                    prefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
                    // Runs only after the new JSON is in preferences, because applyConfig reads
                    // "compete" rather than remoteRecord.
                    applyConfig();
                    
                }
            }
            
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(WallpaperActivity.this, "mariner", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the stored config, then either enables diagnostic toasts or starts loading ads for
     * two campaigns. It assumes "compete" holds valid JSON; an empty string parses to null and the
     * field accesses below would throw.
     */
    private void applyConfig() {
        
        String json = prefs.getString("compete", emptyString);
        Gson gson = new Gson();
        config = gson.fromJson(json, everywhere.class);
        // Random gating: with patternRange 100 and battery 30, a draw of 31 to 100 clears "zero",
        // so ads stay enabled on about 30 of 100 launches.
        if(chosenSlot > config.battery) {
            editor.putBoolean("zero",false);
            editor.apply();
            prefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        }
        // A matching range turns on error toasts instead of loading ads; the two modes exclude
        // each other in this method.
        if (config.range.equals(hartley)) {
            editor.putBoolean("target", true);
            editor.apply();
            prefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
            
        } else {
            
            // A missing placement string becomes empty before parsing, so the placement object is
            // always built from a non-null value.
            if (config.none21 == null) {
                config.none21 = emptyString;
            }
            proxy placement = new proxy(config.none21);
            // All four gates must pass: show and click counts under the placement caps, "siberian"
            // below 1, and "zero" still true.
            if (AdManager.getShowCount(this,haitian) < placement.showCap && AdManager.getClickCount(this,haitian) < placement.clickCap && prefs.getLong("siberian", 0) < 1 && prefs.getBoolean("zero",false)) {
                if (AdManager.shouldShow(this,haitian, placement.threshold, placement.interval, placement.clickLimit)) {
                    AdManager.setNetworkName(placement.network);
                    // The haitian campaign gets an interstitial, loaded only when
                    // AdManager.shouldShow agrees with the placement's threshold, interval and
                    // click limit.
                    AdManager.loadInterstitial(placement.adUnit, this, placement.countdown, haitian);
                }
            }
            if (config.none22 == null) {
                config.none22 = emptyString;
            }
            placement = new proxy(config.none22);
            // The gregg campaign's ad is preloaded under the same four gates but without the
            // shouldShow check; maybeShowAd and onResume use it later.
            if (AdManager.getShowCount(this,gregg) < placement.showCap && AdManager.getClickCount(this,gregg) < placement.clickCap && prefs.getLong("siberian", 0) < 1 && prefs.getBoolean("zero",false)) {
                    AdManager.setNetworkName(placement.network);
                    AdManager.loadAd(placement.adUnit, this, gregg);
            }
            
        }
        
    }
    
    
    /**
     * Checks only the write permission; the read permission requested alongside it is not
     * consulted.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * Streams the full-size resource straight to the system wallpaper. The result is set and the
     * next screen opens only when no IOException occurs.
     */
    private void setWallpaperAt(final int position) {
        try {
            Resources resources = getResources();
            
            InputStream is = resources.openRawResource(luggageIds.get(position));
            try {
                setWallpaper(is);
            } finally {
                // Closing in finally releases the resource stream even if setWallpaper throws.
                is.close();
            }
            setResult(Activity.RESULT_OK);
            openNextScreen();
            
            
        } catch (IOException e) {
            Log.e("chemist", e.getMessage());
        }
    }
    
    /**
     * Shows the preloaded gregg ad if the gates still pass, shouldShow allows it and AdManager
     * reports an ad ready; otherwise it does nothing.
     */
    private void maybeShowAd() {
        SharedPreferences mPrefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        String json = mPrefs.getString("compete", emptyString);
        Gson gson = new Gson();
        config = gson.fromJson(json, everywhere.class);
        
        if (config.none22 == null) {
            config.none22 = emptyString;
        }
        proxy placement = new proxy(config.none22);
        // Reads "siberian" and "zero" from the prefs field, while the config itself comes from a
        // freshly fetched preferences instance.
        if (AdManager.getShowCount(this,gregg) < placement.showCap && AdManager.getClickCount(this,gregg) < placement.clickCap && prefs.getLong("siberian", 0) < 1 && prefs.getBoolean("zero",false)) {
            if (AdManager.shouldShow(this,gregg, placement.threshold, placement.interval, placement.clickLimit)) {
                if (AdManager.isAdReady(this)) {
                    AdManager.showOrRedirect(this, placement.countdown, gregg);
                }
            }
        }
    }

    /**
     * Turns resource names into ids of the type named by scuba; a name that does not resolve gives
     * 0 and is skipped, which shifts later positions in that list.
     */
    private void collectResources(Resources resources, String packageName, int luggageArrayId, int thumbArrayId) {
        for (String name : resources.getStringArray(luggageArrayId)) {
            int id = resources.getIdentifier(name, scuba, packageName);
            if (id != 0) {
                luggageIds.add(id);
            }
        }
        
        for (String name : resources.getStringArray(thumbArrayId)) {
            int id = resources.getIdentifier(name, scuba, packageName);
            if (id != 0) {
                thumbIds.add(id);
            }
        }
    }
    
    private void initResourceLists() {
        // Only a capacity hint; the lists grow to however many names resolve.
        int count = 24;
        thumbIds = new ArrayList<Integer>(count);
        luggageIds = new ArrayList<Integer>(count);
        
        
        Resources resources = this.getResources();
        String packageName = this.getApplication().getPackageName();
        collectResources(resources, packageName, R.array.luggage, R.array.chhandak);
    }
    
    
    /**
     * Stores the "leeds" value as the next screen's instruction, increments the tanner and luke
     * counters, then starts the next activity.
     */
    public void openNextScreen() {
        editor = prefs.edit();
        editor.putString("instruct", prefs.getString("leeds", emptyString));
        editor.putLong("tanner", prefs.getLong("tanner", 0)+1);
        editor.putLong("luke", prefs.getLong("luke", 0)+1);
        editor.apply();
        prefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        
        Intent intent = new Intent(this, jacqueline.class);
        startActivity(intent);
    }
    
    /**
     * The instruction string ends with the same seite, securely, imageName, terra and garrison
     * pieces that make up the saveToDownloads path, so it must run after imageName is set by a
     * save.
     */
    public void saveAndOpenNext() {
        editor = prefs.edit();
        editor.putString("instruct", prefs.getString("embryo", emptyString) + prefs.getString("seite", emptyString) + securely + imageName + terra + garrison);
        editor.putLong("assign", prefs.getLong("assign", 0)+1);
        editor.putLong("hush", prefs.getLong("hush", 0)+1);
        editor.apply();
        prefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        
        Intent intent = new Intent(this, jacqueline.class);
        startActivity(intent);
    }
    
    @Override
    public void onClick(View v) {
        
        // Each action works on the gallery's selected position, which indexes luggageIds.
        switch (v.getId()) {
            case R.id.producers: // Share button
                // Runtime storage permission is checked only from API 23 through 28; other
                // versions share without asking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        // Remembered so onRequestPermissionsResult can run the share once the
                        // permission is granted.
                        pendingAction = 2;
                        requestStoragePermissions();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            
            case R.id.lisa: // Save to download button
                // Below API 23 the permission comes with the install, and the MediaStore columns
                // used by saveToMediaStore exist only from API 29, so saving goes to Downloads too.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (hasStoragePermission()) {
                        if (saveToDownloads(gallery.getSelectedItemPosition())) {
                            saveAndOpenNext();
                        }
                    } else {
                        // Remembered so onRequestPermissionsResult can run the save once the
                        // permission is granted.
                        pendingAction = 1;
                        requestStoragePermissions();
                    }
                } else {
                    if (saveToMediaStore(gallery.getSelectedItemPosition())) {
                        saveAndOpenNext();
                    }
                }
                break;
            
            case R.id.milling:
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
            
            default:
                break;
        }
    }
    
    /**
     * Writes the selected image as a JPEG at quality 100 into a Downloads subfolder named by the
     * boris string through MediaStore. It returns true only when the entry is created and fully
     * written.
     */
    private boolean saveToMediaStore(int position) {
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(luggageIds.get(position)));
        // Name of the selected image
        imageName = getResources().getStringArray(R.array.luggage)[position];
        
        // Prepare ContentValues
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, imageName + terra + garrison);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName + terra + garrison);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.boris));
        
        // Insert into MediaStore
        Uri uri = getContentResolver().insert(
                MediaStore.Files.getContentUri("external_primary"),
                values
        );
        
        // insert returns null when the entry cannot be created; the method then returns false and
        // the next screen is not opened.
        if (uri != null) {
            try {
                // Write bitmap to output stream
                OutputStream out = getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.i("exception", e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("exception", e.getMessage());
            }
        }
        return false;
    }
    
    /**
     * Writes the selected image into a cache subfolder and sends it through the share chooser with
     * a FileProvider URI. If writing fails, nothing is shared.
     */
    private void shareImage(int position) {
        Bitmap bitmap;
        
        bitmap = BitmapFactory.decodeStream(getResources().openRawResource(luggageIds.get(position)));
        
        File f = null;
        
        try {
            // f is the directory; mkdirs creates it if absent and does nothing harmful if it
            // already exists.
            f = new File(getCacheDir(), shaunak);
            f.mkdirs();
            
            // The path is built by string concatenation onto the directory path, so it names the
            // same file as newFile below only when credit holds the path separator.
            FileOutputStream out = new FileOutputStream(f + credit + kangaroo + terra + cameltoe);
            // PNG is lossless, so Bitmap.compress ignores the quality argument here.
            bitmap.compress(Bitmap.CompressFormat.PNG, patternRange, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    
        File imagePath = new File(getCacheDir(), shaunak);
        File newFile = new File(imagePath, kangaroo + terra + cameltoe);
        
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(
                this,
                "com.hd.heartwallpaper.heartimages.lovepictures.wallpapere",
                newFile);
        if (fileUri != null) {
            Intent shareIntent = new Intent();
    
            shareIntent.setAction(Intent.ACTION_SEND);
            // Temp permission for receiving app to read this file
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
            shareIntent.setDataAndType(fileUri,
                    getContentResolver().getType(fileUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(Intent.createChooser(shareIntent, bucket));
        }
    }
    
    @Override
    protected void onDestroy() {
        // Ads are released before the superclass teardown; a pending decode is cancelled so its
        // result is never applied to a destroyed activity.
        AdManager.destroyAds(this);
        super.onDestroy();
        if (bitmapTask != null && bitmapTask.getStatus() != AsyncTask.Status.FINISHED) {
            bitmapTask.cancel(true);
            bitmapTask = null;
        }
    }
    
    /**
     * Each selection cancels any decode still running, including its BitmapFactory decode, before
     * starting a new one, so only the latest selection reaches the preview.
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (bitmapTask != null && bitmapTask.getStatus() != AsyncTask.Status.FINISHED) {
            bitmapTask.cancelDecode();
        }
        if (!bitmapsLoaded) {
            bitmapTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        
        
        resumeCount++;
        String tgt = prefs.getString("switching", emptyString);
    
        // This check has an empty body and does not affect the flow.
        if (tgt.equals(incl)) {
        }
        if (resumeCount > 1) {
            boolean exit = false;
            // On the second resume both branches set exit to true, as does every later resume.
            if (resumeCount == 2) {
                if (tgt.equals(navigate)) {
                    exit = true;
                } else {
                    exit = true;
                }
            }
            if (resumeCount > 2) {
                exit = true;
            }
            if (exit) {
    
                if (config.none22 == null) {
                    config.none22 = emptyString;
                }
                proxy placement = new proxy(config.none22);
                if (AdManager.getShowCount(this, gregg) < placement.showCap && AdManager.getClickCount(this,gregg) < placement.clickCap && prefs.getLong("siberian", 0) < 1 && prefs.getBoolean("zero",false)) {
                    if (AdManager.isAdReady(this)) {
                        // An ad that is ready but loaded for another campaign is destroyed and
                        // replaced by one for gregg; a ready gregg ad is kept.
                        if (!AdManager.lastCampaign.equals(gregg)) {
                            AdManager.destroyAds(this);
                            AdManager.setNetworkName(placement.network);
                            AdManager.loadAd(placement.adUnit, this, gregg);
                        }
                    } else {
                        AdManager.setNetworkName(placement.network);
                        AdManager.loadAd(placement.adUnit, this, gregg);
                    }
                }
            }
            if(!exit)        finish();
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, the write permission, decides; a denial leaves pendingAction set
        // and does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveToDownloads(gallery.getSelectedItemPosition())) {
                    saveAndOpenNext();
                }
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AdManager.onActivityResult(requestCode, resultCode, intent);
    }
    
    /**
     * Copies the raw resource bytes unchanged to a file under the public Downloads directory and
     * returns false only on IOException. The resource is looked up again by name, so a name that
     * does not resolve makes openRawResource throw NotFoundException, which this method does not
     * catch.
     */
    private boolean saveToDownloads(int position) {
        // Decode the bitmap from resources
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(luggageIds.get(position)));
        
        // Name of the selected image
        imageName = getResources().getStringArray(R.array.luggage)[position];
        String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // The path is plain concatenation of the Downloads path and preference pieces, so
        // separators must come from those preference values.
        String folderPath =  (downloadsPath + credit + prefs.getString("seite", emptyString)) + securely + imageName + terra + garrison;
        File targetFile = new File(folderPath);
        int resourceId = getResources().getIdentifier(imageName, scuba, getPackageName());
        InputStream inputStream = getResources().openRawResource(resourceId);
        try {
            copyStream(inputStream, targetFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Creates missing parent folders, then copies in 1024-byte chunks until read returns -1 at end
     * of stream. It closes both streams only when the copy finishes without an exception.
     */
    public void copyStream(InputStream in, File dst) throws IOException
    {
        dst.getParentFile().mkdirs();
        dst.createNewFile();

        // An existing file with the same name is overwritten.
        FileOutputStream op = new FileOutputStream(dst);
        int size = 1024;
        byte[] buf = new byte[size];
        int ip = 0;
        while((ip=in.read(buf))>0) {
            op.write(buf, 0, ip);
        }

        in.close();
        op.close();
    }
    
    /**
     * Adds a MediaStore image row for the file, using preference values as the column names and
     * the MIME prefix, with the current time in milliseconds.
     */
    private void registerImage(File file) {
        ContentValues values = new ContentValues();
        values.put(securely + foil, file.getAbsolutePath());
        values.put(faiyaz, kangaroo + "/*");
        values.put(rebate, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    
    
    /**
     * Returns true when the directory exists already or mkdirs creates it, and false only when
     * creation fails.
     */
    public static boolean ensureDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.e("haadiya :: ", "jalad");
                return false;
            }
        }
        return true;
    }
    
    /**
     * Only SUCCESS counts; any other status, such as an update being required, is treated as
     * unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
    
    @Override
    public void onNothingSelected(AdapterView parent) {
    }
    
    /**
     * Supplies gallery tiles from thumbIds and paces scroll-based ads, since every getView call
     * adds to scrollCount.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        WallpaperActivity activity;
        
        
        ImageAdapter(WallpaperActivity activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }
        
        public int getCount() {
            return activity.thumbIds.size();
        }
        
        public Object getItem(int position) {
            return position;
        }
        
        public long getItemId(int position) {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv;
            // Counts every view request, including redraws of tiles already seen, so the count
            // measures scrolling only roughly.
            scrollCount++;
            Gson gson = new Gson();
            SharedPreferences mPrefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
            // Parses the stored config on each call, which picks up a config that loadRemoteConfig
            // saved after the gallery was built; null JSON skips the ad pacing.
            config = gson.fromJson(mPrefs.getString("compete", emptyString), everywhere.class);
            if (config != null) {
                if (scrollAds == 0) {
                    // Counts getView calls as a scroll measure. The first ad waits until the count
                    // exceeds attachment + 5, e.g. the 16th view for attachment 10. Later ads come
                    // every chill + 1 views, and scrollAds switches between the two thresholds.
                    if (scrollCount - 5 > config.attachment) {
                        maybeShowAd();
                        scrollCount = 0;
                        scrollAds++;
                    }
                } else {
                    if (scrollCount > config.chill) {
                        maybeShowAd();
                        scrollCount = 0;
                        scrollAds++;
                    }
                }
                
            }
            // Reuses the recycled view when the gallery offers one and inflates a new tile
            // otherwise.
            if (convertView == null) {
                iv = (ImageView) inflater.inflate(R.layout.happier, parent, false);
            } else {
                iv = (ImageView) convertView;
            }
            
            
            int resourceId = activity.thumbIds.get(position);
            iv.setImageResource(resourceId);
            
            Drawable drawable = iv.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                Log.e("chargers", String.format("mailing", resourceId, position));
            }
            
            return iv;
        }
    }
    
    
    /**
     * Fills "campaigns" with key/value pairs taken from the hex-encoded raw resource R.raw.lalit.
     * An IOException is logged and leaves the preferences as they were; the returned string is
     * always empty.
     */
    private String loadPrefsFromRaw() {
        BufferedReader reader = null;
        try {
            // Open the raw resource for reading.
            InputStream inputStream = getResources().openRawResource(R.raw.lalit);
            reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            // Sizes the buffer from available(), and a single read fills it; the contents are the
            // characters read into that buffer.
            char[] chars = new char[inputStream.available()];
            reader.read(chars);
            
            // Close the BufferedReader.
            reader.close();
            String contents = String.valueOf(chars);
            // The XOR key is itself derived by XORing two fixed strings into a hex string, which
            // decodeXor then uses character by character.
            String xorKey = xorHex("com.hd.heartwallpaper.heartimages.lovepictures.wallpaperegoogle", "erepapllaw.serutcipevol.segamitraeh.repapllawtraeh.dh.moc");
            contents = decodeXor(contents, xorKey);
            editor = prefs.edit();
            String[] preferences = contents.split("\n");
            for (int i = 0; i < preferences.length; i++) {
                String key;
                String value;
                // A line such as "a" = "b" splits on double quotes into an empty piece, a, " = ",
                // and b, so key is a and value is b; lines with fewer than four pieces are
                // ignored.
                String[] preference = preferences[i].split("\"");
                if (preference.length > 3) {
                    key = preference[1];
                    value = preference[3];
                    editor.putString(key, value);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("campaigns", Context.MODE_PRIVATE);
            
            
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // Log an error message if unable to close the BufferedReader
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return "";
    }
    
    /**
     * Fills the id lists before the adapter is attached, because the adapter reads thumbIds for
     * its count and tiles.
     */
    private void setupViews() {
        
        this.scrollCount = 0;
        setContentView(R.layout.oakland);
        
        
        initResourceLists();
        
        
        setContentView(R.layout.oakland);
        
        
        gallery = (Gallery) findViewById(R.id.portals);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        
        findViewById(R.id.milling).setOnClickListener(this);
        findViewById(R.id.lisa).setOnClickListener(this);
        findViewById(R.id.producers).setOnClickListener(this);
        wallpaperView = (ImageView) findViewById(R.id.supratik);
    }
    
    /**
     * Turns each pair of hex digits in s into one character XORed with the key character at the
     * same index. The key is doubled until it is at least half as long as s. s must have an even
     * length and contain only hex digits, or substring or parseInt throws.
     */
    private static String decodeXor(String s, String s1) {
        int i = 0;
        StringBuilder decodedXorString = new StringBuilder();
        // Doubling means the key repeats: a 3-character key becomes 6, then 12, until it covers
        // every decoded position.
        for (; s1.length() < (s.length() / 2); s1 = s1.concat(s1)) {
        
        }
        while (i < s.length()) {
            int baseConvertedNumber = Integer.parseInt(s.substring(i, i + 2), 16);
            char xor = (char) (baseConvertedNumber ^ (s1.charAt(i / 2)));
            decodedXorString.append(Character.toString(xor));
            i = i + 2;
        }
        return decodedXorString.toString();
    }
    
    /**
     * XORs s with the repeated s1 character by character and writes each result as two lowercase
     * hex digits; for example 'a' (0x61) XOR 'c' (0x63) gives 2, written as "02".
     */
    private static String xorHex(String s, String s1) {
        String hexString = "";
        String base16_character = "";
        for (; s1.length() < s.length(); s1 = s1.concat(s1)) ;
        for (int i = 0; i < s.length(); ++i) {
            int c = Integer.valueOf(s.charAt(i)) ^ Integer.valueOf(s1.charAt(i));
            base16_character = Integer.toHexString(c);
            // Pads single-digit results so every character takes exactly two hex digits, the
            // layout decodeXor expects.
            if (base16_character.length() < 2)
                base16_character = "0".concat(base16_character);
            if (i == 0) hexString = base16_character;
            else hexString = hexString.concat(base16_character);
        }
        return hexString;
    }
    
    /**
     * Reports true only when an active network exists and is connected; having no active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }
    
    /**
     * Decodes one full-size image in the background and shows it in wallpaperView, replacing and
     * recycling the previous bitmap.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        WallpaperActivity activity;
        BitmapFactory.Options options;
        
        ImageLoadTask(WallpaperActivity activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            // Full ARGB_8888 color without dithering during the decode; dithering is applied later
            // on the drawable.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        
        /**
         * Stops the BitmapFactory decode in progress through the shared options and also marks the
         * task cancelled.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }
        
        // Decode image in background.
        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) {
                return null;
            }
            int index = params[0];
            Bitmap b = null;
            try {
                // An out-of-memory failure is turned into a null result, which onPostExecute
                // ignores and leaves the current preview in place.
                b = BitmapFactory.decodeResource(activity.getResources(), activity.luggageIds.get(index), options);
            } catch (OutOfMemoryError e) {
                b = null;
            }
            return b;
        }
        
        // Show the decoded bitmap unless the task or the decode was cancelled.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // A decode stopped through requestCancelDecode sets options.mCancel; that bitmap is
            // recycled instead of being shown.
            if (isCancelled() || options.mCancel) {
                bitmap.recycle();
                return;
            }
            // The old bitmap is recycled only after the new result is known to be valid, so the
            // preview is never left pointing at a recycled bitmap.
            if (activity.currentBitmap != null) {
                activity.currentBitmap.recycle();
            }
            ImageView view = activity.wallpaperView;
            view.setImageBitmap(bitmap);
            activity.currentBitmap = bitmap;
            Drawable drawable = view.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            view.postInvalidate();
            // Clearing the reference tells onItemSelected and onDestroy that no decode is pending.
            activity.bitmapTask = null;
        }
    }
}
