/*
 * Shows a skip screen before the start screen. onCreate asks the ads database adapter whether a
 * record exists. When the result is non-zero, it inflates a skip design into the container and
 * opens StartActivity only when that design reports a click; otherwise it opens StartActivity at
 * once.
 */
package com.obletia.recoverdeletedallfiles.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsmanager.prelaxadsp.SkipDesigns.Skip06DesignActivity;
import com.adsmanager.prelaxadsp.SkipDesigns.SkipListener;
import com.adsmanager.prelaxadsp.adapter.OurAppDatabaseAdapter;
import com.obletia.recoverdeletedallfiles.R;
import com.obletia.recoverdeletedallfiles.StartActivity;

public class SkipActivity extends AppCompatActivity {

    RelativeLayout mSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_skip);

        mSkip = findViewById(R.id.skipcontainer);

        OurAppDatabaseAdapter mDbhelper = new OurAppDatabaseAdapter(SkipActivity.this);
        int MyOptionsValue = mDbhelper.getRecordFoundOrNot();

        // Zero means no record, so the skip design is bypassed. Neither branch calls finish, so
        // this activity stays on the back stack under StartActivity.
        if (MyOptionsValue != 0) {

            Skip06DesignActivity designActivity = new Skip06DesignActivity();
            View view = designActivity.SkipDesignInit(this);
            mSkip.addView(view);
            designActivity.setOnSkipClickListener(new SkipListener.OnSkipListener() {
                @Override
                public void onClick() {
                    startActivity(new Intent(SkipActivity.this, StartActivity.class));
                }
            });
        }else {
            startActivity(new Intent(this, StartActivity.class));
        }

    }
}
