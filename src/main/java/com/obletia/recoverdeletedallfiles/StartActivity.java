/*
 * Decides on each launch whether to show the intro. IntroAppPrefs holds a first-launch flag; once
 * it is false, onCreate hands straight on to MainActivity without setting any layout. On the first
 * launch the Start button clears the flag before moving on, so the choice holds on later starts.
 */
package com.obletia.recoverdeletedallfiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obletia.recoverdeletedallfiles.Intro.IntroAppPrefs;

/**
 * The intro: shown on the first launch only, until Start is tapped; later launches go straight on
 * to MainActivity.
 */
public class StartActivity extends AppCompatActivity {

    IntroAppPrefs introAppPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        introAppPrefs = new IntroAppPrefs(this);
        // The return is needed: without it the layout would be set and the button wired on an
        // activity that is already finishing.
        if (!introAppPrefs.isFirstTimeLaunch()) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introAppPrefs.setFirstTimeLaunch(false);
                openMain();
            }
        });
    }

    /**
     * Finishing here removes the intro from the back stack, so Back from the menu does not return
     * to it.
     */
    void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
