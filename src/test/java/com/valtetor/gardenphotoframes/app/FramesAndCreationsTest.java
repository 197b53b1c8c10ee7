/*
 * Tests the frame grid and the saved-creations grid, each reached from the home screen through its
 * own button. A helper clicks the button, checks which activity was requested, and builds that
 * activity from the captured intent. It then idles the looper so the lists lay out. The frame test
 * follows a tap through the gallery pick to the crop screen, then rebuilds the grid fragment's
 * view from the back stack. The creations test lists three saved files and removes one through the
 * static update call.
 */
package com.valtetor.gardenphotoframes.app;

import static com.valtetor.gardenphotoframes.TestSupport.home;
import static com.valtetor.gardenphotoframes.TestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valtetor.gardenphotoframes.R;
import com.valtetor.gardenphotoframes.applicationcrop.CropData;
import com.valtetor.gardenphotoframes.applicationcrop.applicationcropimageactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FramesAndCreationsTest {

    /**
     * Returns the new screen built from the exact intent the button started, so any extras it
     * carries reach the activity.
     */
    private static <T extends Activity> T open(Activity from, int buttonId, Class<T> screen) {
        from.findViewById(buttonId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void frameTapStoresItsPositionAndThePickedPhotoOpensTheCropScreen() throws Exception {
        applicationfirstpage home = home(false);
        // Anything home started while being set up would otherwise be returned by open before the
        // button's intent.
        shadowOf(home).clearNextStartedActivities();
        applicationsecondpage second = open(home, R.id.start, applicationsecondpage.class);
        RecyclerView grid = (RecyclerView) second.findViewById(R.id.card_recycler);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Nineteen frames laid out in three columns.
        assertEquals(19, grid.getAdapter().getItemCount());

        tapItem(grid, 4);
        // The tapped position is stored in AppData.selectedFrame before the gallery pick starts.
        assertEquals(4, AppData.selectedFrame);
        ShadowActivity.IntentForResult pick = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // An OK result carrying a media URI moves on to the crop screen and leaves the URI in
        // CropData.imageUri for it.
        shadowOf(second).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(second).getNextStartedActivity();
        assertEquals(applicationcropimageactivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, CropData.imageUri);

        // Held in a container and back from another fragment on the back stack, the grid's view is
        // made again on the same fragment and still holds each frame once.
        FragmentManager fragments = second.getSupportFragmentManager();
        FrameListFragment list = new FrameListFragment();
        fragments.beginTransaction().add(android.R.id.content, list).commitNow();
        // Running the replace with executePendingTransactions records it on the back stack. The
        // immediate pop then restores the list and recreates its view.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        // Still 19, so recreating the view does not add the frames a second time.
        assertEquals(19, ((RecyclerView) list.getView().findViewById(R.id.card_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void creationsListSavedImagesOpenThePreviewAndDropADeletedOne() throws Exception {
        // Three zero-byte files in the saved-images folder; the grid should show one item per
        // file.
        File folder = new File(Environment.getExternalStorageDirectory(), "Garden Photo Frames");
        folder.mkdirs();
        String[] paths = new String[3];
        for (int i = 0; i < paths.length; i++) {
            File image = new File(folder, "Image-" + i + ".jpg");
            new FileOutputStream(image).close();
            paths[i] = image.getAbsolutePath();
        }
        applicationfirstpage home = home(false);
        shadowOf(home).clearNextStartedActivities();
        applicationcreationactivity creations = open(home, R.id.creation, applicationcreationactivity.class);
        RecyclerView grid = (RecyclerView) creations.findViewById(R.id.creationlist);
        assertEquals(3, grid.getAdapter().getItemCount());

        tapItem(grid, 1);
        Intent preview = shadowOf(creations).getNextStartedActivity();
        assertEquals(previewactivity.class.getName(), preview.getComponent().getClassName());
        String tapped = preview.getStringExtra("final_image_path");
        // The preview gets the path held at the tapped position of the static imagePaths list.
        assertEquals(applicationcreationactivity.imagePaths.get(1), tapped);

        // update with true removes the path from imagePaths and shrinks the on-screen grid's
        // adapter from 3 to 2.
        applicationcreationactivity.update(tapped, true);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(false, applicationcreationactivity.imagePaths.contains(tapped));
    }
}
