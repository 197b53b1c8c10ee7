package com.valtetor.gardenphotoframes.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valtetor.gardenphotoframes.R;

/**
 * The screen the home "start" button opens; its layout holds FrameListFragment.
 */
public class applicationsecondpage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout. The frame list comes from the fragment that the layout declares.
        setContentView(R.layout.secondpagelayout);
    }
}
