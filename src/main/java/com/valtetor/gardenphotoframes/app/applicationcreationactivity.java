/*
 * Builds the gallery of saved images: each time the screen is created it rereads the app-named
 * folder on external storage into the static path list, shows it in a two-column grid and sends a
 * tapped path to the preview screen. The list and adapter are static so that update can drop a
 * deleted image while the grid still exists.
 */
package com.valtetor.gardenphotoframes.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.valtetor.gardenphotoframes.R;
import com.valtetor.gardenphotoframes.adapter.CreationAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the images saved in the app's folder on external storage; a tap opens the preview of
 * that image.
 */
public class applicationcreationactivity extends AppCompatActivity {
    /**
     * Shared between onCreate and update; the item positions that the grid reports index into it.
     */
    static ArrayList<String> imagePaths = new ArrayList<String>();
    static CreationAdapter creationAdapter;
    RecyclerView creationList;

    /**
     * Called after an image is deleted: with deleted true its path leaves the list shown.
     */
    public static void update(String path, boolean deleted) {
        if (deleted) {
            imagePaths.remove(path);
            if (creationAdapter != null) {
                creationAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creationlayout);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Emptied first, because the static list outlives the screen and would otherwise gain each
        // file again.
        imagePaths.clear();
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        // listFiles gives null when the folder is missing or unreadable, which leaves an empty
        // grid.
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped; only plain files are listed.
                if (file.isFile()) {
                    imagePaths.add(file.getAbsolutePath());
                }
            }
        }
        creationList = (RecyclerView) findViewById(R.id.creationlist);
        creationList.setLayoutManager(new GridLayoutManager(this, 2));
        // Each cell is given half the screen's height and half its width.
        creationAdapter = new CreationAdapter(this, imagePaths, displaymetrics.heightPixels / 2, displaymetrics.widthPixels / 2);
        creationList.setAdapter(creationAdapter);
        creationList.addOnItemTouchListener(new RecyclerItemClickListener(this, creationList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(applicationcreationactivity.this, previewactivity.class);
                intent.putExtra("final_image_path", imagePaths.get(position));
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
}
