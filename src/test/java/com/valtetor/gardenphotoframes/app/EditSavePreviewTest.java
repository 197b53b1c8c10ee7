/*
 * Tests the photo editor, the save step and the preview screen under Robolectric. The editor is
 * built only after the static frame index and source photo it reads have been seeded. The main
 * looper is then idled so work posted during setup runs. The tests drag and pinch the photo,
 * switch frames, apply filters, pick a new photo through a small local content provider, and save.
 * Saved JPEGs are checked in the external storage folder and in the media store. The preview is
 * opened from a file path extra to test share, home, back and delete.
 */
package com.valtetor.gardenphotoframes.app;

import static com.valtetor.gardenphotoframes.TestSupport.drag;
import static com.valtetor.gardenphotoframes.TestSupport.idleUntil;
import static com.valtetor.gardenphotoframes.TestSupport.setOnline;
import static com.valtetor.gardenphotoframes.TestSupport.tapItem;
import static com.valtetor.gardenphotoframes.TestSupport.titleOfLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetor.gardenphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EditSavePreviewTest {
    /**
     * The folder where saving is expected to write images and where the preview tests place their
     * files, under Robolectric's external storage root.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Garden Photo Frames");
    }

    /** The gallery: answers a photo's file path from the media store's data column. */
    public static class Gallery extends ContentProvider {
        /**
         * The path handed back as the only row of every query. It must be set before the editor
         * resolves a picked photo's content URI.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection and selection and returns one column with one row. Whatever
         * the caller reads from the data column at the first row is therefore Gallery.path.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A 200 by 200 bitmap of one color, so any pixel checked later shows that color.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Creates the folder if needed and writes a solid-color JPEG at quality 100. JPEG compression
     * can still shift colors slightly, which is why pixels read back from such files are compared
     * with near.
     */
    private static File jpeg(File folder, String name, int color) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        solid(color).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    /**
     * Sets the two statics the editor reads when it is created, then builds it. The test expects
     * the editor to show these values, so they must be in place before setup. Idling afterwards
     * runs what the editor posted while being set up.
     */
    private static applicationamendactivity edit(int frame, Bitmap photo) {
        AppData.selectedFrame = frame;
        FrameListFragment.sourceBitmap = photo;
        applicationamendactivity edit = Robolectric.buildActivity(applicationamendactivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    /**
     * Reads pixel (10, 10) of the shown bitmap. It throws if the view has no drawable or the
     * drawable is not a BitmapDrawable.
     */
    private static int shownPixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10);
    }

    /**
     * True when red, green and blue each differ by less than 12; alpha is ignored. Example:
     * expected 0xFF0000FF against a decoded 0xFF0506F8 differs by 5, 6 and 7, so the two match.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    /**
     * Drawables loaded from the same resource share their constant state through the resource
     * cache. Identity of that state therefore means the view shows exactly that frame resource.
     */
    private static void assertFrame(int resId, ImageView view) {
        assertSame(view.getContext().getResources().getDrawable(resId).getConstantState(), view.getDrawable().getConstantState());
    }

    /**
     * Builds a multi-touch event with one pointer per x value, with ids 0, 1 and so on, and every
     * y at 100. Only the horizontal gap between fingers changes from one event to the next.
     */
    private static MotionEvent fingers(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Down and event times are 0 and the pointer count is xs.length. The rest give no meta or
        // button state, a precision of 1, and zero device, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void editShowsFrameOverPhotoMovesZoomsChangesFrameFiltersAndReplacesThePhoto() throws Exception {
        setOnline(false);
        Bitmap photo = solid(Color.BLUE);
        final applicationamendactivity edit = edit(2, photo);
        ImageView photoView = (ImageView) edit.findViewById(R.id.imageView1);
        ImageView frameView = (ImageView) edit.findViewById(R.id.imageView2);
        // Frame index 2 shows garden3, and list position 1 below shows garden2.
        assertFrame(R.drawable.garden3, frameView);
        // The source bitmap object itself is displayed, not a copy.
        assertSame(photo, ((BitmapDrawable) photoView.getDrawable()).getBitmap());

        float[] before = new float[9];
        photoView.getImageMatrix().getValues(before);
        // A one-finger drag on the container from (100, 100) to (150, 130) must shift the photo's
        // matrix by exactly 50 and 30.
        drag(edit.findViewById(R.id.hrelative1), 100, 100, 150, 130);
        float[] after = new float[9];
        photoView.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 50, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, after[Matrix.MTRANS_Y], 0.01);
        photoView.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 80));
        // The second finger's index, 1, is packed into the action bits above
        // ACTION_POINTER_INDEX_SHIFT to mark its own pointer-down. The fingers start 40 apart, at
        // 80 and 120.
        photoView.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 120));
        // Moving the fingers to 60 and 140 makes them 80 apart, twice the starting gap, so the
        // scale must double.
        photoView.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 60, 140));
        photoView.getImageMatrix().getValues(after);
        // Compared against the scale before the drag, since the drag only translated the photo.
        assertEquals(before[Matrix.MSCALE_X] * 2, after[Matrix.MSCALE_X], 0.01);

        edit.findViewById(R.id.frames).performClick();
        RecyclerView frames = (RecyclerView) edit.findViewById(R.id.Listview);
        assertEquals(View.VISIBLE, frames.getVisibility());
        // Lays out the frame list so that findViewByPosition returns a view for item 1.
        shadowOf(Looper.getMainLooper()).idle();
        tapItem(frames, 1);
        assertFrame(R.drawable.garden2, frameView);
        // Choosing a frame also hides the frame list.
        assertEquals(View.GONE, frames.getVisibility());

        edit.findViewById(R.id.effects).performClick();
        final RecyclerView effects = (RecyclerView) edit.findViewById(R.id.Listview2);
        // Filter items appear only after later looper work, so the looper is idled until at least
        // two items exist.
        idleUntil(5000, new Callable<Boolean>() {
            public Boolean call() {
                return effects.getChildCount() > 1;
            }
        });
        View bright = effects.getLayoutManager().findViewByPosition(1);
        assertEquals("Bright", ((TextView) bright.findViewById(R.id.effecttext)).getText().toString());
        bright.findViewById(R.id.thumbnail).performClick();
        // Bright turns pure blue (0, 0, 255) into exactly (40, 40, 255). Tapping position 0 next
        // must bring back the original blue.
        assertEquals(Color.rgb(40, 40, 255), shownPixel(photoView));
        effects.getLayoutManager().findViewByPosition(0).findViewById(R.id.thumbnail).performClick();
        assertEquals(Color.BLUE, shownPixel(photoView));

        File red = jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "red.jpg", Color.RED);
        Gallery.path = red.getAbsolutePath();
        // Registers Gallery under the authority of the URI the pick result will carry, so the
        // editor's query reaches it.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        edit.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the editor an OK pick result for a test.gallery URI. The editor resolves it
        // through Gallery to the red file, which is compared with near because of JPEG loss.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        assertTrue(near(Color.RED, shownPixel(photoView)));

        edit.onBackPressed();
        // Back from the editor asks for confirmation in a dialog instead of closing at once.
        assertEquals("Do you want to Close?", titleOfLatestDialog());
    }

    @Test
    public void aFilterTappedWithNoPhotoLeavesThePhotoEmpty() throws Exception {
        setOnline(false);
        applicationamendactivity edit = edit(0, null);
        edit.findViewById(R.id.effects).performClick();
        final RecyclerView effects = (RecyclerView) edit.findViewById(R.id.Listview2);
        idleUntil(5000, new Callable<Boolean>() {
            public Boolean call() {
                return effects.getChildCount() > 1;
            }
        });
        effects.getLayoutManager().findViewByPosition(1).findViewById(R.id.thumbnail).performClick();
        // With no source photo, tapping a filter must leave the photo view with no drawable at
        // all.
        assertNull(((ImageView) edit.findViewById(R.id.imageView1)).getDrawable());
    }

    @Test
    public void saveWritesFrameAndPhotoAsJpegRegistersItAndOpensThePreview() throws Exception {
        setOnline(false);
        // Frame 0 with a blue photo.
        applicationamendactivity edit = edit(0, solid(Color.BLUE));
        edit.findViewById(R.id.save).performClick();

        // Expects exactly one file, so the folder must hold nothing else from earlier work in this
        // test.
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        assertEquals(image.getWidth(), image.getHeight());
        // The saved image is square. Its corner near (204, 51, 51) comes from the frame, and its
        // center is the blue photo showing through.
        assertTrue(near(Color.rgb(204, 51, 51), image.getPixel(5, 5)));
        assertTrue(near(Color.BLUE, image.getPixel(image.getWidth() / 2, image.getHeight() / 2)));

        Cursor media = edit.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.TITLE}, null, null, null);
        assertTrue(media.moveToFirst());
        // The media store row's title is the file name without its .jpg extension.
        assertEquals(saved[0].getName(), media.getString(0) + ".jpg");
        // Saving goes on to the preview, passing the saved file's absolute path as
        // final_image_path.
        Intent preview = shadowOf(edit).getNextStartedActivity();
        assertEquals(previewactivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), preview.getStringExtra("final_image_path"));
    }

    /**
     * Opens the preview with only the final_image_path extra, the same extra the editor passes
     * after saving.
     */
    private static previewactivity preview(File image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), previewactivity.class).putExtra("final_image_path", image.getAbsolutePath());
        return Robolectric.buildActivity(previewactivity.class, intent).setup().get();
    }

    @Test
    public void previewSharesThroughTheFileProviderOnlineAndGoesHomeOrBack() throws Exception {
        // Both preview instances in this test read the same blue file.
        File image = jpeg(folder(), "Image-1.jpg", Color.BLUE);
        setOnline(true);
        previewactivity online = preview(image);
        assertTrue(near(Color.BLUE, shownPixel((ImageView) online.findViewById(R.id.saved_image))));
        online.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(online).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its stream is a content URI under the app's provider
        // authority, not a plain file path.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.valtetor.gardenphotoframes.provider", stream.getAuthority());
        online.findViewById(R.id.home).performClick();
        // Home starts the first page and finishes the preview.
        assertEquals(applicationfirstpage.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());
        assertTrue(online.isFinishing());

        setOnline(false);
        previewactivity offline = preview(image);
        offline.findViewById(R.id.share).performClick();
        // Offline, share shows the No Internet! dialog.
        assertEquals("No Internet!", titleOfLatestDialog());
        Toolbar toolbar = (Toolbar) offline.findViewById(R.id.toolbar);
        // The toolbar's navigation button has no id to look it up by, so each ImageButton child is
        // clicked. That click must finish the preview.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(offline.isFinishing());
    }

    @Test
    public void previewDeleteRemovesTheFileAndDropsItFromCreations() throws Exception {
        File image = jpeg(folder(), "Image-2.jpg", Color.BLUE);
        // imagePaths is the creations screen's static list. Seeding it lets the test check that
        // deleting from the preview removes the path there too.
        applicationcreationactivity.imagePaths.add(image.getAbsolutePath());
        setOnline(false);
        previewactivity preview = preview(image);
        preview.findViewById(R.id.delete).performClick();
        assertEquals("Are You Sure you want to delete?", titleOfLatestDialog());
        // Confirming deletes the file, drops its path from imagePaths and finishes the preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertFalse(image.exists());
        assertFalse(applicationcreationactivity.imagePaths.contains(image.getAbsolutePath()));
        assertTrue(preview.isFinishing());
    }
}
