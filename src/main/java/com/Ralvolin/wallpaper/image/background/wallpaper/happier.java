/*
 * Shows a screen of eight image tiles whose titles, captions and link identifiers all come from
 * the "peruvian" shared preferences, and then may show an ad. onCreate loads the link prefixes,
 * the preferred package and the share type into fields once. The click handlers and the share menu
 * read those fields later, so onCreate must run first. Each tile click passes its identifier to
 * openLink, which tries the preferredPackage app and otherwise uses the web prefix. Whether an ad
 * shows depends on a JSON config stored under "clustering" and on counters kept by AdManager.
 */
package com.Ralvolin.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

@SuppressWarnings("deprecation")
public class happier extends Activity {
    /**
     * Opened in onCreate on the "peruvian" file. The tile handlers query it again on every click,
     * so a tile opens whatever identifier is stored at click time, not at creation.
     */
    SharedPreferences audiobooks;
    SharedPreferences.Editor editor;
    /**
     * Read from key "affirmed" and placed before the identifier in the preferred-app URI that
     * openLink builds.
     */
    String appLinkPrefix;
    String plumbing;
    String insider;
    /**
     * Read from key "jaisal" and passed to every AdManager counter and decision call below as the
     * key for this screen.
     */
    String adKey;
    /**
     * Read from key "mexico" and copied to key "underoath" during onCreate.
     */
    String limousines;
    /**
     * Set to "" in onCreate and used as the default for every string lookup, so a missing key
     * reads as empty text or an empty identifier.
     */
    String printer;
    /**
     * Read from key "fastest". It is the fallback prefix in openLink and the start of the shared
     * text.
     */
    String webLinkPrefix;
    String shareType;
    /**
     * Read from key "instead". openLink compares it against the package name of each resolved
     * activity.
     */
    String preferredPackage;
    String icons;


    /**
     * Closes the screen. Its public void method taking a View is the signature an android:onClick
     * attribute requires.
     */
    public void exits(View v) {
    finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.wight);

        Button backButton = findViewById(R.id.genocide);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // Each of the eight ImageViews is paired below with a title TextView, a caption TextView
        // and its own preference key for the link.
        final ImageView meetImageView = findViewById(R.id.charge);
        final ImageView extensionImageView = findViewById(R.id.empires);
        final ImageView voorImageView = findViewById(R.id.coherence);
        final ImageView kuvarImageView = findViewById(R.id.scene);
        final ImageView johannesImageView = findViewById(R.id.antenna);
        final ImageView helicopterImageView = findViewById(R.id.poole);
        final ImageView tacklingImageView = findViewById(R.id.ships);
        final ImageView parakramImageView = findViewById(R.id.infospace);


        audiobooks = getSharedPreferences("peruvian", Context.MODE_PRIVATE);

        // Must be assigned before the lookups below, which use it as their default.
        printer = "";
        limousines = audiobooks.getString("mexico",printer);
        adKey = audiobooks.getString("jaisal",printer);
        appLinkPrefix = audiobooks.getString("affirmed",printer);
        webLinkPrefix = audiobooks.getString("fastest",printer);
        insider = audiobooks.getString("prime",printer);
        plumbing = audiobooks.getString("audiobooks",printer);
        preferredPackage  = audiobooks.getString("instead",printer);
        shareType = audiobooks.getString("fill",printer);
        icons = audiobooks.getString("buddies",printer);

        // getSharedPreferences with the same name returns the same preferences as audiobooks.
        // apply writes asynchronously, so this call does not block onCreate.
        getSharedPreferences("peruvian", Context.MODE_PRIVATE).edit().putString("underoath", limousines).apply();

        ((TextView) findViewById(R.id.tori)).setText(audiobooks.getString("trillion", printer));

        ((TextView) findViewById(R.id.rebuilding)).setText(audiobooks.getString("indicates", printer));


        // Every caption TextView shows the same "digestive" string. Only the title and the link
        // key differ from tile to tile.
        final TextView parakramTextView = findViewById(R.id.downs);
        parakramTextView.setText(audiobooks.getString("digestive", printer));
        // Each tile passes its own preference value to openLink as the identifier after the link
        // prefix. An empty value opens just the prefix.
        parakramImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(happier.this, audiobooks.getString("parakram", printer));
            }
        });

        ((TextView) findViewById(R.id.mailbox)).setText(audiobooks.getString("accents", printer));

        final TextView meetTextView = findViewById(R.id.librarians);
        meetTextView.setText(audiobooks.getString("digestive", printer));

        meetImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(happier.this, audiobooks.getString("meet", printer));
            }
        });

        ((TextView) findViewById(R.id.late)).setText(audiobooks.getString("naag", printer));

        final TextView johannesTextView = findViewById(R.id.raivath);
        johannesTextView.setText(audiobooks.getString("digestive", printer));


        johannesImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(happier.this, audiobooks.getString("johannes", printer));
            }
        });


        ((TextView) findViewById(R.id.reduces)).setText(audiobooks.getString("distressed", printer));

        final TextView kuvarTextView = findViewById(R.id.roundtable);
        kuvarTextView.setText(audiobooks.getString("digestive", printer));

        kuvarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(happier.this, audiobooks.getString("kuvar", printer));
            }
        });

       ((TextView) findViewById(R.id.aslesh)).setText(audiobooks.getString("monogram", printer));

        final TextView helicopterTextView = findViewById(R.id.vocal);
        helicopterTextView.setText(audiobooks.getString("digestive", printer));

        helicopterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 openLink(happier.this,audiobooks.getString("helicopter", printer));
            }
        });

               ((TextView) findViewById(R.id.endless)).setText(audiobooks.getString("captures", printer));

        final TextView extensionTextView = findViewById(R.id.ticker);
        extensionTextView.setText(audiobooks.getString("digestive", printer));


        extensionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(happier.this, audiobooks.getString("extension", printer));
            }
        });



                ((TextView) findViewById(R.id.discusses)).setText(audiobooks.getString("rasbihari", printer));

        final TextView voorTextView = findViewById(R.id.stalls);
        voorTextView.setText(audiobooks.getString("digestive", printer));


        voorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View view) {
                openLink(happier.this, audiobooks.getString("voor", printer));
            }
        });


               ((TextView) findViewById(R.id.danger)).setText(audiobooks.getString("african", printer));

        final TextView tacklingTextView = findViewById(R.id.scripting);
        tacklingTextView.setText(audiobooks.getString("digestive", printer));


        tacklingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(happier.this, audiobooks.getString("tackling", printer));
            }
        });
        // The black background is set in code, so it takes effect whatever colour the layout gives
        // mainLL.
        RelativeLayout relativeLayout = findViewById(R.id.mainLL);
        relativeLayout.setBackgroundColor(Color.BLACK);

        // Gson.fromJson throws on a malformed string, and nothing here catches that, so such a
        // value ends onCreate with an exception.
        String configJson = audiobooks.getString("clustering", printer);
        Gson gson = new Gson();
        neelambar appConfig = gson.fromJson(configJson, neelambar.class);
        // With no stored config Gson gives null, which reads as a config with no placements.
        if(appConfig == null){
            appConfig = new neelambar();
        }

        // impression41 is replaced with "" when absent, so AdPlacement is never constructed with null.
        if(appConfig.impression41 == null){
            appConfig.impression41="";
        }

        // Initialisation comes before the AdPlacement is built and before any counter query that
        // uses adKey.
        AdManager.init(this);
        // This screen reads only impression41 from the config. AdPlacement turns it into the caps,
        // start page, interval, tries, network type and unit ids used in the checks below.
        AdPlacement adPlacement = new AdPlacement(appConfig.impression41);



        // The branch needs all of these: the shown and click counts for adKey below the daily
        // caps, "rectal" below 1 (0 when unset), and "server" true (false when unset).
        if (AdManager.getShownCount(happier.this, adKey) < adPlacement.dailyShowCap) {

            if (AdManager.getClickCount(happier.this, adKey) < adPlacement.dailyClickCap) {

                if (audiobooks.getLong("rectal", 0) < 1) {

                    if (audiobooks.getBoolean("server", false)) {
                        // setAdType and loadAndShowAd run only when shouldShowAd also returns true,
                        // with setAdType first.
                        if (AdManager.shouldShowAd(happier.this, adKey, adPlacement.startFrom, adPlacement.everyNthPage, adPlacement.maxTries)) {
                            AdManager.setAdType(adPlacement.networkType);
                            AdManager.loadAndShowAd(adPlacement.unitId, happier.this, adPlacement.extraId, adKey);
                        }
                    }

                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cain, menu);
        // The menu holds action_share, which onOptionsItemSelected handles.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_share is handled here. Every other item id goes to the superclass.
        int id = item.getItemId();

        if (id != R.id.action_share) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The shared text is the webLinkPrefix followed by this app's package name. For example,
        // prefix "x/" gives "x/com.Ralvolin.wallpaper.image.background.wallpaper".
        intent.putExtra(Intent.EXTRA_TEXT, this.webLinkPrefix + getPackageName());
        // shareType comes from key "fill" and is read once in onCreate, so a changed value takes
        // effect only after the activity is recreated.
        intent.setType(shareType);
        // The intent starts directly, with no chooser and no check that any app can handle it.
        startActivity(intent);
        return true;
    }


    /**
     * onPause and onResume only delegate to the superclass and add no behaviour.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the preferred app if it is installed, otherwise through the fallback address.
    public void openLink(Context context,String identifier) {
        // appLinkPrefix is the prefix for the preferred app and webLinkPrefix the prefix for the
        // fallback. Both receive the same identifier.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.appLinkPrefix + identifier));
        // The installed handlers are queried with the app-prefix intent, so only activities that
        // accept that URI are candidates.
        PackageManager packageManager = context.getPackageManager();
        // Stays false unless the loop has launched the preferred app. That way the web fallback
        // runs at most once, and only when no matching activity started.
        boolean openApp = false;
        // Only an activity from preferredPackage qualifies, and the first match wins. If
        // preferredPackage is empty, no package matches.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            // The comparison is exact and case-sensitive. For example, preferredPackage "a.b"
            // matches a handler from package "a.b" but not one from "a.b.c".
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(this.preferredPackage)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // These flags reset an existing task of the target app if needed and clear
                // activities above the target, so the link opens at the top of its stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Naming the matched component sends the intent straight to that activity, with no
                // chooser among other handlers.
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                context.startActivity(intent);
                openApp = true;
                break;
            }
        }
        if (!openApp) {
            // The fallback builds a new intent, so none of the flags above apply to it. For
            // example, identifier "abc" with webLinkPrefix "w/" opens "w/abc".
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.webLinkPrefix + identifier)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to AdManager.onActivityResult only. The superclass handler is not called.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }
}
