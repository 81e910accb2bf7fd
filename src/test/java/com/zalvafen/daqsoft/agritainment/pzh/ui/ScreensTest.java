/*
 * Drives five of the app's screens under Robolectric and checks what each shows or hands back: the
 * map picker, the picture viewer, the cropper, the result screen and the tutorial. Each test
 * builds its screen through start and then reads views or the result the activity set. Work posted
 * to the main thread, such as location callbacks and image loads, only runs when a test idles the
 * main looper.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.ui.gonglue.Activity_GongLue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setClass changes and returns the same intent, so the caller's extras reach the screen, and
     * an intent passed twice keeps them for the second start; setup runs create, start and resume
     * and makes the activity visible.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /** A red image 40 x 30 with a blue band 5 px wide at each side. */
    private File image(String name) throws Exception {
        // The crop test relies on this layout: the centre square of a 40 x 30 image is 30 wide and
        // starts at (40 - 30) / 2 = 5, so it covers columns 5 to 34, exactly the red part.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 5; x++) {
                bitmap.setPixel(x, y, Color.BLUE);
                bitmap.setPixel(39 - x, y, Color.BLUE);
            }
        }
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the decoded pixels keep exactly RED and BLUE.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void mapLocationReturnsTheDevicesPositionAndTheEditedAddressOrCancelsOnBack() {
        // Location permission and an enabled GPS provider let the screen register for updates, so
        // the simulated location below reaches it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent().putExtra("lat", "").putExtra("lng", "").putExtra("address", "仁和区");
        Activity_MapLocation activity = start(Activity_MapLocation.class, intent);
        EditText address = (EditText) activity.findViewById(R.id.et_address);
        assertEquals("仁和区", address.getText().toString());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(26.58);
        location.setLongitude(101.72);
        shadowOf(manager).simulateLocation(location);
        // Location delivery is posted to the main looper and only runs when it is idled.
        shadowOf(getMainLooper()).idle();
        address.setText("仁和区大河中路1号");
        activity.findViewById(R.id.text_other).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Coordinates come back with six decimals, 26.58 as 26.580000, so the result carries the
        // device position, not the empty extras.
        assertEquals("26.580000", result.getStringExtra("lat"));
        assertEquals("101.720000", result.getStringExtra("lng"));
        assertEquals("仁和区大河中路1号", result.getStringExtra("address"));
        assertTrue(activity.isFinishing());

        // The same intent, still carrying its extras; leaving by back must set RESULT_CANCELED and
        // finish.
        activity = start(Activity_MapLocation.class, intent);
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureShowsTheImageAtItsPosition() throws Exception {
        // Position 1 selects the file URL of the 40 x 30 image; the entry at 0 is a URL on the
        // local host.
        Intent intent = new Intent().putExtra("position", 1).putStringArrayListExtra("imgList",
                new ArrayList<>(Arrays.asList("http://127.0.0.1:1/none.png", "file://" + image("p.png").getPath())));
        ImageView view = (ImageView) start(PictureActivity.class, intent).findViewById(R.id.imageview);
        // Image loading finishes on another thread and posts back, so the loop idles and sleeps in
        // turns for up to ten seconds until a drawable is set.
        for (long end = System.currentTimeMillis() + 10000; view.getDrawable() == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the 40 x 30 image fitted to the screen, not the square error placeholder
        Drawable drawable = view.getDrawable();
        assertNotNull(drawable);
        // 40 x 30 gives 40 * 3 = 120 = 30 * 4, which holds for any scaling that keeps the 4:3
        // shape, while a square drawable fails it.
        assertEquals(drawable.getIntrinsicWidth() * 3, drawable.getIntrinsicHeight() * 4);
    }

    @Test
    public void cropWritesTheCentreSquareAndReturnsItsUri() throws Exception {
        Uri resultUri = Uri.fromFile(new File(app.getCacheDir(), "Temp/Temp_1.png"));
        Intent intent = new Intent().putExtra("cropPath", Uri.fromFile(image("c.png"))).putExtra("resultPath", resultUri);
        CropImageActivity activity = start(CropImageActivity.class, intent);
        activity.findViewById(R.id.text_other).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(resultUri, shadowOf(activity).getResultIntent().getData());
        // The result is 30 x 30, the shorter side of 40 x 30, and red corners show both blue bands
        // were cut away.
        Bitmap square = BitmapFactory.decodeFile(resultUri.getPath());
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
        assertEquals(Color.RED, square.getPixel(0, 0));
        assertEquals(Color.RED, square.getPixel(29, 29));
    }

    @Test
    public void resultShowsTheServersMessageElseSuccess() {
        BoradResultActivity activity = start(BoradResultActivity.class, new Intent().putExtra("msg", "http://127.0.0.1/h5/7.html"));
        assertEquals("http://127.0.0.1/h5/7.html", ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString());
        // With no msg extra the screen falls back to its own fixed text.
        activity = start(BoradResultActivity.class, new Intent());
        assertEquals("提交成功", ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void tutorialOpens() {
        Activity_GongLue activity = start(Activity_GongLue.class, new Intent());
        View root = activity.getWindow().getDecorView();
        // Searched from the decor view so a text anywhere in the window counts, once as a literal
        // and once as the gonglue string resource.
        assertNotNull(findText(root, "教程"));
        assertNotNull(findText(root, activity.getString(R.string.gonglue)));
    }
}
