package com.valtetor.gardenphotoframes.applicationcrop;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the crop screen, which sets its Toolbar as the action bar.
 */
public abstract class CropBaseActivity extends AppCompatActivity {
}
