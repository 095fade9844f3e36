package com.Ralvolin.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

// Shows the message that the last action stored under "analysis", and leads on to the more-apps screen
public class disclosure extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclosure);
        ((TextView) findViewById(R.id.message)).setText(getSharedPreferences("peruvian", MODE_PRIVATE).getString("analysis", ""));
    }

    public void openMoreApps(View v) {
        startActivity(new Intent(this, happier.class));
    }
}
