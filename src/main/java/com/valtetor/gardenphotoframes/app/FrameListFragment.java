/*
 * Shows a fixed set of garden frame drawables in a three-column vertical grid. Tapping a cell
 * records its position in AppData.selectedFrame and asks the system gallery for an image.
 * onCreateView fills the list with getFrameObjectList and hands it to a ResourceAdapter.
 * onActivityResult then puts the returned image Uri in CropData.imageUri, sets
 * mainlauncheractivity.fromCamera and starts applicationcropimageactivity. The static
 * needsAdapterRefresh flag lets other code ask for the grid to be redrawn at the next onResume.
 */
package com.valtetor.gardenphotoframes.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtetor.gardenphotoframes.R;
import com.valtetor.gardenphotoframes.adapter.ResourceAdapter;
import com.valtetor.gardenphotoframes.applicationcrop.CropData;
import com.valtetor.gardenphotoframes.applicationcrop.applicationcropimageactivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FrameListFragment extends Fragment {

    /**
     * Other code sets this to true. onResume calls notifyDataSetChanged once and clears the flag,
     * so each request produces a single refresh.
     */
    public static boolean needsAdapterRefresh = false;
    RecyclerView recyclerView;
    View rootView;
    Context context;
    int screenWidth, screenHeight;
    ResourceAdapter frameAdapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ConnectionDetector connectionDetector;
    boolean isOnline;
    /**
     * This order is the grid order: tapping the first cell stores position 0, which corresponds to
     * garden1, because getFrameObjectList copies the ids in this order.
     */
    int[] gardenFrameIds = new int[]{
            R.drawable.garden1, R.drawable.garden2, R.drawable.garden3, R.drawable.garden4,
            R.drawable.garden5, R.drawable.garden6, R.drawable.garden7, R.drawable.garden8,
            R.drawable.garden9, R.drawable.garden10, R.drawable.garden11, R.drawable.garden12,
            R.drawable.garden13, R.drawable.garden14, R.drawable.garden15, R.drawable.garden16,
            R.drawable.garden17, R.drawable.garden18, R.drawable.garden19
    };
    /**
     * Holds the ids from gardenFrameIds as boxed Integers, one per entry. The adapter receives
     * this same list object, so refilling it changes what the adapter shows.
     */
    List<Object> frameObjects = new ArrayList<>();
    /**
     * onActivityResult compares the returned code against these to tell a camera result from a
     * gallery pick.
     */
    int requestCameraCode = 121, requestPickCode = 212;
    /**
     * This must be set before a result with requestCameraCode arrives, because onActivityResult
     * builds the crop Uri from it with Uri.fromFile.
     */
    public static File cameraImageFile;
    public static Bitmap sourceBitmap;

    /**
     * The list is cleared first, so repeated calls leave exactly gardenFrameIds.length entries
     * (19) instead of duplicates.
     */
    public void getFrameObjectList() {
        frameObjects.clear();
        for (int i = 0; i < gardenFrameIds.length; i++) {
            frameObjects.add(gardenFrameIds[i]);
        }
    }

    @Override
    public android.view.View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView
                = inflater.inflate(R.layout.frames, container, false);
        context = getActivity();
        prefs = getActivity().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        connectionDetector = new ConnectionDetector(getActivity());
        isOnline = connectionDetector.isConnectingToInternet();
        // Screen size in pixels is passed to ResourceAdapter so it can size its cells.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.card_recycler);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager recyclerLayout = new GridLayoutManager(context, 3);
        recyclerLayout.setOrientation(GridLayoutManager.VERTICAL);
        // Must run before the adapter is built, because the adapter is given this list; it is
        // refilled, not appended to, when the view is made again.
        getFrameObjectList();
        recyclerView.setLayoutManager(recyclerLayout);
        // The cache size equals the item count (19), so once every cell has been bound
        // RecyclerView keeps all their views and does not rebind while scrolling.
        recyclerView.setItemViewCacheSize(frameObjects.size());
        frameAdapter = new ResourceAdapter
                (context, frameObjects, screenWidth, screenHeight);
        recyclerView.setAdapter(frameAdapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        try {
                            // The position is kept in a static field because only the request code
                            // comes back from the gallery, not the tapped cell.
                            AppData.selectedFrame = position;
                            // pick a gallery image to place into the chosen frame
                            try {
                                // If no app handles ACTION_PICK, startActivityForResult throws,
                                // and the inner catch closes the host activity.
                                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestPickCode);
                            } catch (Exception anfe) {
                                getActivity().finish();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                })
        );
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: fromCamera is set to true. FLAG_ACTIVITY_CLEAR_TOP brings an existing
        // applicationcropimageactivity to the front and removes the activities above it, instead
        // of stacking a second copy.
        if (requestCode == requestCameraCode &&
                resultCode == Activity.RESULT_OK) {
            Uri uri = Uri.fromFile(cameraImageFile);
            mainlauncheractivity.fromCamera = true;
            CropData.imageUri = uri;
            Intent intent = new Intent(context, applicationcropimageactivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (requestCode == requestPickCode &&
                resultCode == Activity.RESULT_OK) {
            // Gallery result: data.getData() is the picked image's Uri. A null data throws here,
            // so the crop screen is not started and only the stack trace is printed.
            try {
                mainlauncheractivity.fromCamera = false;
                Intent intent = new Intent(context, applicationcropimageactivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                CropData.imageUri = data.getData();
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // frameAdapter is created in onCreateView, which runs before onResume, so it is set by the
        // time this check runs.
        if (needsAdapterRefresh) {
            frameAdapter.notifyDataSetChanged();
            needsAdapterRefresh = false;
        }
    }
}
