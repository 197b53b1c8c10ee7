/*
 * Drives the crop screen and its box under Robolectric with a generated 400x300 photo that is red
 * on the left and blue on the right. The photo's Uri goes in through the static CropData.imageUri
 * before the activity is built. The cropped result comes out through the static
 * FrameListFragment.sourceBitmap, and the edit screen is started after it. Tests wait for the
 * view's single highlight box before touching it, then check the box's starting place, dragging,
 * rotation, the scaled result and the unreadable-file path. The box's clamping maths and the EXIF
 * rotation lookup are also checked on their own.
 */
package com.valtetor.gardenphotoframes.applicationcrop;

import static com.valtetor.gardenphotoframes.TestSupport.drag;
import static com.valtetor.gardenphotoframes.TestSupport.idleUntil;
import static com.valtetor.gardenphotoframes.TestSupport.idleUntilClosed;
import static com.valtetor.gardenphotoframes.TestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;

import com.valtetor.gardenphotoframes.R;
import com.valtetor.gardenphotoframes.app.FrameListFragment;
import com.valtetor.gardenphotoframes.app.applicationamendactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    /**
     * The Robolectric application supplies the cache directory for photos and the context for bare
     * views.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A 400x300 photo, red on its left half and blue on its right. */
    private File photo(Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Overwrites columns 0 to 199 of every row with red; the array holds 200 x 300 = 60000
        // pixels at a stride of 200, leaving columns 200 to 399 blue.
        bitmap.setPixels(solid(200 * 300, Color.RED), 0, 200, 0, 0, 200, 300);
        // Each format writes one fixed cache file, such as photo.png, so a later call with the
        // same format replaces it.
        File file = new File(context.getCacheDir(), "photo." + format.name().toLowerCase());
        FileOutputStream out = new FileOutputStream(file);
        // PNG keeps the two colours exact for the pixel checks; the JPEG file is only read for its
        // orientation tag.
        bitmap.compress(format, 100, out);
        out.close();
        return file;
    }

    private static int[] solid(int size, int color) {
        int[] pixels = new int[size];
        java.util.Arrays.fill(pixels, color);
        return pixels;
    }

    @Test
    public void movedBoxIsCroppedRotatedAndHandedToTheEditScreen() throws Exception {
        setOnline(true);
        // Set before the activity is built, since the screen takes its photo from this static
        // field.
        CropData.imageUri = Uri.fromFile(photo(Bitmap.CompressFormat.PNG));
        Intent intent = new Intent(context, applicationcropimageactivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityController<applicationcropimageactivity> screen = Robolectric.buildActivity(applicationcropimageactivity.class, intent).setup();
        applicationcropimageactivity crop = screen.get();
        final applicationcropimage view = (applicationcropimage) crop.findViewById(R.id.crop_image);
        // Waiting for exactly one highlight box makes sure the photo is loaded and the box placed
        // before any click or drag.
        idleUntil(5000, new Callable<Boolean>() {
            public Boolean call() {
                return view.highlights.size() == 1;
            }
        });

        crop.findViewById(R.id.ad).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog must be closed before the box is touched.
        idleUntilClosed(loading);

        CropHighlightView box = view.highlights.get(0);
        // A 240 square centred on the 400x300 photo: (400 - 240) / 2 = 80 and (300 - 240) / 2 =
        // 30.
        assertEquals(new RectF(80, 30, 320, 270), box.cropRect);
        Rect onScreen = box.drawRect;
        // Dragging 2000 screen pixels left goes far past the image, so the box stops at x = 0 and
        // keeps its 240 width.
        drag(view, onScreen.centerX(), onScreen.centerY(), onScreen.centerX() - 2000, onScreen.centerY());
        assertEquals(new RectF(0, 30, 240, 270), box.cropRect);

        crop.findViewById(R.id.right).performClick();
        // Leaving the screen for a moment keeps the turn the user sees.
        screen.pause().resume();
        crop.findViewById(R.id.doneimg).performClick();
        // The 240 square region, decoded at a third of its size and turned a quarter clockwise:
        // its red left part is now on top, its blue right strip at the bottom.
        Bitmap result = FrameListFragment.sourceBitmap;
        // 240 / 3 = 80 on each side.
        assertEquals(80, result.getWidth());
        assertEquals(80, result.getHeight());
        // Red filled columns 0 to 199 of the region, about 200 / 3 = 66 rows after the turn, so
        // row 5 is red and row 77 falls in the blue strip below.
        assertEquals(Color.RED, result.getPixel(40, 5));
        assertEquals(Color.BLUE, result.getPixel(40, 77));
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(applicationamendactivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void doneOpensNoEditScreenWhenThePhotoCannotBeReadNorWhileSaving() throws Exception {
        File photo = photo(Bitmap.CompressFormat.PNG);
        CropData.imageUri = Uri.fromFile(photo);
        applicationcropimageactivity crop = Robolectric.buildActivity(applicationcropimageactivity.class).setup().get();
        final applicationcropimage view = (applicationcropimage) crop.findViewById(R.id.crop_image);
        idleUntil(5000, new Callable<Boolean>() {
            public Boolean call() {
                return view.highlights.size() == 1;
            }
        });
        // Kept to show that a failed done leaves the shared result untouched.
        Bitmap earlier = FrameListFragment.sourceBitmap;
        // Deleting the photo after the box appears leaves the done step nothing to read.
        photo.delete();
        crop.findViewById(R.id.doneimg).performClick();
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertSame(earlier, FrameListFragment.sourceBitmap);
        // The screen finishes even though nothing was handed on.
        assertTrue(crop.isFinishing());
        // A second click while finishing must not start the edit screen either.
        crop.findViewById(R.id.doneimg).performClick();
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void boxMovesAndGrowsOnlyWithinTheImageAndScalesToThePhotosPixels() {
        CropHighlightView box = new CropHighlightView(new View(context));
        Matrix halfSize = new Matrix();
        halfSize.setScale(0.5f, 0.5f);
        // The matrix maps image pixels to the screen at half size, so each screen pixel of motion
        // is two image pixels.
        box.setup(halfSize, new Rect(0, 0, 400, 300), new RectF(80, 30, 320, 270), false);
        // 500 screen pixels would be 1000 image pixels; the right edge stops at the image's 400.
        box.handleMotion(CropHighlightView.GROW_RIGHT_EDGE, 500, 0);
        assertEquals(new RectF(80, 30, 400, 270), box.cropRect);
        // 10 screen pixels down is 20 image pixels, moving the top from 30 to 50.
        box.handleMotion(CropHighlightView.GROW_TOP_EDGE, 0, 10);
        assertEquals(new RectF(80, 50, 400, 270), box.cropRect);
        // A move keeps the 320 x 220 size and stops at the image's top-left corner.
        box.handleMotion(CropHighlightView.MOVE, -1000, -1000);
        assertEquals(new RectF(0, 0, 320, 220), box.cropRect);
        // Scaling by 4 gives 320 x 4 = 1280 and 220 x 4 = 880.
        assertEquals(new Rect(0, 0, 1280, 880), box.getScaledCropRect(4));
    }

    @Test
    public void exifOrientationGivesTheRotation() throws Exception {
        File jpeg = photo(Bitmap.CompressFormat.JPEG);
        // A fresh JPEG carries no orientation tag, which reads as no rotation.
        assertEquals(0, BitmapUtils.getExifRotation(jpeg));
        // Each pair is an EXIF orientation value and the degrees expected for it; NORMAL comes
        // last and brings the answer back to 0.
        int[][] cases = {{ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270}, {ExifInterface.ORIENTATION_NORMAL, 0}};
        for (int[] c : cases) {
            // The file is reopened each round, so the tag read is the one written last.
            ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            assertEquals(c[1], BitmapUtils.getExifRotation(BitmapUtils.getFromMediaUri(null, Uri.fromFile(jpeg))));
        }
        // A null input also gives 0 rather than failing.
        assertEquals(0, BitmapUtils.getExifRotation(null));
    }
}
