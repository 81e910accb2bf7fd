/*
 * Robolectric tests for WebActivityLow5, which loads a board page in a WebView with a title bar, a
 * share popup built from the logo, a JavaScript bridge and a file chooser for page uploads. Each
 * test starts the activity through start, which supplies the extras the activity reads, then
 * drives it via the WebView shadow, its WebChromeClient, the bridge registered as "js", key events
 * and the popup and dialogs found by text. Started activities and their results are simulated with
 * ShadowActivity, and the media store is replaced by fakeGallery before the activity starts.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.clickInDialog;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.dialogShows;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.fakeGallery;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.popupContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityLow5Test {

    /**
     * Builds the intent the activity expects and runs it through create, start and resume; logo
     * decides whether sharing is offered.
     */
    private WebActivityLow5 start(String logo) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.zalvafen.daqsoft.agritainment.pzh",
                WebActivityLow5.class.getName());
        intent.putExtra("htmlUrl", "http://127.0.0.1/board/1.html");
        intent.putExtra("title", "农家乐");
        intent.putExtra("logo", logo);
        intent.putExtra("tel", "0812-1234567");
        intent.putExtra("address", "仁和区");
        ActivityController<WebActivityLow5> controller = Robolectric.buildActivity(WebActivityLow5.class, intent);
        return controller.setup().get();
    }

    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_web_activity));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.mTitle)).getText().toString();
    }

    @Test
    public void loadsThePageWithItsTitleAndSharesItOnceTheLogoHasLoaded() throws Exception {
        // A real 40x30 PNG is written so the logo can load from a file URL.
        File logo = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        FileOutputStream out = new FileOutputStream(logo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        WebActivityLow5 activity = start("file://" + logo.getAbsolutePath());
        assertEquals("http://127.0.0.1/board/1.html", web(activity).getLastLoadedUrl());
        assertEquals("农家乐", title(activity));
        TextView share = (TextView) activity.findViewById(R.id.text_other);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals("分享", share.getText().toString());

        // Opening share shows the myview overlay and the popup.
        share.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myview).getVisibility());
        ImageView logoImage = (ImageView) activity.findViewById(R.id.logoimage);
        // The logo loads off the main thread, so this polls in real time for up to 10s, idling the
        // main looper each round so the result can be delivered.
        long end = System.currentTimeMillis() + 10000;
        while (logoImage.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(logoImage.getDrawable());
        // share_first starts a chooser whose text carries the phone number and page URL, and the
        // overlay is hidden again.
        popupContent().findViewById(R.id.share_first).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享给好友", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("电话:0812-1234567"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/board/1.html"));
        assertEquals(View.GONE, activity.findViewById(R.id.myview).getVisibility());
    }

    @Test
    public void sharingBeforeTheLogoHasLoadedAsksToRetry() {
        // Port 1 on localhost does not answer, so the logo never loads.
        WebActivityLow5 activity = start("http://127.0.0.1:1/none.png");
        activity.findViewById(R.id.text_other).performClick();
        // With no logo loaded, share_second shows a retry message and starts nothing.
        popupContent().findViewById(R.id.share_second).performClick();
        assertTrue(dialogShows("图片还未加载出来请重试"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutALogoThereIsNoShareButton() {
        // An empty logo hides the share button entirely.
        WebActivityLow5 activity = start("");
        assertEquals(View.GONE, activity.findViewById(R.id.text_other).getVisibility());
    }

    @Test
    public void errorTitlesFromThePageOrItsBridgeBecomeTheAppName() {
        WebActivityLow5 activity = start("");
        WebView webView = (WebView) activity.findViewById(R.id.wv_web_activity);
        WebChromeClient chrome = web(activity).getWebChromeClient();
        // An error-looking page title is replaced by the app name.
        chrome.onReceivedTitle(webView, "找不到网页");
        assertEquals(activity.getString(R.string.app_name), title(activity));
        chrome.onReceivedTitle(webView, "商家首页");
        assertEquals("商家首页", title(activity));
        // "undefined" is ignored, so the previous title stays.
        chrome.onReceivedTitle(webView, "undefined");
        assertEquals("商家首页", title(activity));

        // The bridge is registered under the name "js"; getWebTitle applies the same title rules.
        RequestHtmlData bridge = (RequestHtmlData) web(activity).getJavascriptInterface("js");
        bridge.getWebTitle("服务器错误");
        // The bridge updates the title by posting to the main thread, so the looper must advance
        // before the check.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(activity.getString(R.string.app_name), title(activity));
        bridge.getWebTitle("活动页");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("活动页", title(activity));
    }

    @Test
    public void backGoesBackInTheHistoryThenCloses() {
        WebActivityLow5 activity = start("");
        // Back goes back in history while the WebView can go back, and finishes the activity only
        // when it cannot.
        web(activity).setCanGoBack(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web(activity).setCanGoBack(false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPagesFileInputGetsTheGalleryFileTheCameraFileOrNull() {
        // Registered before start so the activity's resolver already sees the replacement media
        // store.
        fakeGallery("/sdcard/DCIM/a.jpg");
        WebActivityLow5 activity = start("");
        ShadowActivity shadow = shadowOf(activity);
        // Arrays let the anonymous callback write results; calls must end at 5, one for each of
        // the five chooser rounds.
        final Uri[][] received = new Uri[1][];
        final int[] calls = {0};
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
                calls[0]++;
            }
        };
        WebView webView = (WebView) activity.findViewById(R.id.wv_web_activity);
        WebChromeClient chrome = web(activity).getWebChromeClient();

        // camera: the new photo file; a cancelled camera gives null and drops the file
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // Registers a camera app so the capture intent resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        chrome.onShowFileChooser(webView, callback, null);
        // The choice dialog is posted, so the looper runs before clicking.
        shadowOf(getMainLooper()).idle();
        clickInDialog("拍照上传");
        Intent capture = shadow.getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // RESULT_OK with no data means the photo went to EXTRA_OUTPUT, and that file is what the
        // page receives.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(received[0][0].getPath().endsWith(output.getPath()));

        chrome.onShowFileChooser(webView, callback, null);
        shadowOf(getMainLooper()).idle();
        clickInDialog("拍照上传");
        capture = shadow.getNextStartedActivity();
        output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output file exists before the camera returns; a cancel deletes it and answers null.
        assertTrue(new File(output.getPath()).exists());
        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
        assertFalse(new File(output.getPath()).exists());

        // gallery: the content Uri comes back as the file behind it
        chrome.onShowFileChooser(webView, callback, null);
        shadowOf(getMainLooper()).idle();
        clickInDialog("本地选择");
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The replacement provider answers every query with /sdcard/DCIM/a.jpg, so the content Uri
        // for item 7 becomes that file's file Uri.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, received[0].length);
        assertEquals("file", received[0][0].getScheme());
        assertTrue(received[0][0].getPath().endsWith("/sdcard/DCIM/a.jpg"));
        // a provider that gives no cursor: the Uri as it came
        chrome.onShowFileChooser(webView, callback, null);
        shadowOf(getMainLooper()).idle();
        clickInDialog("本地选择");
        Uri other = Uri.parse("content://other.app/photo/1");
        // No provider is registered for this authority, so no path is found and the original Uri
        // is passed on.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(other));
        assertEquals(other, received[0][0]);

        // cancel: null
        chrome.onShowFileChooser(webView, callback, null);
        shadowOf(getMainLooper()).idle();
        // Cancelling the choice dialog still answers the page with null.
        clickInDialog("取消");
        assertNull(received[0]);
        assertEquals(5, calls[0]);
    }
}
