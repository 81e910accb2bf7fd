/*
 * Runs the board upload against a local HTTP server: setUp points BASE_URL at it, writes a photo
 * and a voice file, and places one board in IApplication.boradLists, where UploadModelInfo reads
 * and rewrites it. upload starts the upload and polls the reports for a final state-1 one. The
 * tests then check the rewritten paths, the served page and files, and the name checks in
 * HttpResponse, whose xutils callbacks arrive on the main looper and are awaited by Answer.
 */
package com.zalvafen.daqsoft.agritainment.pzh.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvafen.daqsoft.agritainment.pzh.common.Constant;
import com.zalvafen.daqsoft.agritainment.pzh.common.IApplication;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradEntity;
import com.zalvafen.daqsoft.agritainment.pzh.http.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The submit as MakeBoradActivity.startUploadService runs it, and the name checks after it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadModelInfoTest {

    private StandInServer server;
    /**
     * Each report is stored as "state isSuccess progress msg"; the list is also the lock between
     * the upload thread and this one.
     */
    private final List<String> reports = new ArrayList<>();
    private final byte[] photo = {1, 2, 3};
    private BoradEntity board;
    private UploadModelInfo info;
    private boolean cancelOnFirst;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, read back with getPort.
        server = StandInServer.start(0);
        Constant.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        write(new File(dir, "head.jpg"), photo);
        write(new File(dir, "voice.mp3"), new byte[]{9, 9});
        board = new BoradEntity();
        board.getM1().setName("山庄");
        board.getM3().setImg("file://" + dir + "/head.jpg");
        // Two comma-separated copies of the same file, so both entries must be rewritten.
        board.getM13().setImgs("file://" + dir + "/head.jpg,file://" + dir + "/head.jpg");
        board.getM2().setMic(dir + "/voice.mp3");
        // The list is static, so it is cleared first to leave exactly this board for the upload.
        IApplication.boradLists.clear();
        IApplication.boradLists.add(board);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void submitUploadsFilesAndAnswersThePage() throws Exception {
        String last = upload();
        // An intermediate report at 95 with an empty message, before the final one carries the
        // page URL.
        assertTrue(reports.contains("0 false 95 "));
        assertTrue(last, last.startsWith("1 true 100 http://"));
        String page = last.substring("1 true 100 ".length());
        assertTrue(fetch(page).contains("<h1>山庄</h1>"));

        String img = board.getM3().getImg();
        // Local file URLs are rewritten in place to the server's relative upload/ paths.
        assertTrue(img, img.startsWith("upload/"));
        assertArrayEquals(photo, fetchBytes(Utils.getImageHttpUrl(img)));
        assertEquals(2, board.getM13().getImgs().split(",").length);
        assertTrue(board.getM13().getImgs().startsWith("upload/"));
        assertTrue(board.getM2().getMic().startsWith("upload/"));
        // After upload the mic path is marked as remote.
        assertTrue(board.getM2().ishttp());

        JSONArray root = JSONObject.parseObject(checkCustomIsonly()).getJSONObject("data").getJSONArray("root");
        assertEquals(1, root.size());
        assertEquals("山庄", root.getJSONObject(0).getString("name"));
        Answer name = new Answer();
        HttpResponse.getCheckName("山庄", name);
        // Once submitted, the name is reported as taken, so the check answers "false".
        assertEquals("false", JSONObject.parseObject(name.await()).getString("data"));
    }

    @Test
    public void serverDownEndsWithoutMessage() throws Exception {
        // Starting and stopping a server leaves a port on which nothing listens.
        StandInServer gone = StandInServer.start(0);
        Constant.BASE_URL = "http://127.0.0.1:" + gone.getPort() + "/";
        gone.stop();
        String last = upload();
        // Failure ends with state 1, success false and an empty message.
        assertTrue(last, last.startsWith("1 false ") && last.endsWith(" "));
    }

    @Test
    public void closeThreadStopsReportsAndTheSubmit() throws Exception {
        cancelOnFirst = true;
        upload();
        // Closing on the first report leaves only that report, and nothing is submitted, as the
        // empty root shows.
        assertEquals("[0 false 0 ]", reports.toString());
        JSONArray root = JSONObject.parseObject(checkCustomIsonly()).getJSONObject("data").getJSONArray("root");
        assertEquals(0, root.size());
    }

    /** Starts an upload as the activity does and answers its end report (or the reports after 1 s). */
    private String upload() throws Exception {
        // Holding the lock while constructing keeps a callback on the upload thread from reading
        // info before it is assigned.
        synchronized (reports) {
            info = new UploadModelInfo(RuntimeEnvironment.getApplication(), new UploadModelInfo.OnMsgResult() {
                @Override
                public void onmsgresult(int state, boolean isSuccess, int progress, String msg) {
                    synchronized (reports) {
                        reports.add(state + " " + isSuccess + " " + progress + " " + msg);
                        if (cancelOnFirst) {
                            info.closeThread(); // as the dialog's cancel
                        }
                    }
                }
            });
        }
        // Polls for up to 50 × 20 ms = 1s; if no state-1 report arrives, all reports are returned
        // for the assertion message.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            synchronized (reports) {
                if (!reports.isEmpty() && reports.get(reports.size() - 1).startsWith("1 ")) {
                    return reports.get(reports.size() - 1);
                }
            }
        }
        return reports.toString();
    }

    private String checkCustomIsonly() throws Exception {
        Answer answer = new Answer();
        HttpResponse.checkCustomIsonly("1", "山庄", answer);
        return answer.await();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    private static byte[] fetchBytes(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        in.close();
        return out.toByteArray();
    }

    private static String fetch(String url) throws Exception {
        return new String(fetchBytes(url), "UTF-8");
    }

    /** An xutils callback; await idles the main looper, where xutils posts it, until it finished. */
    private static class Answer implements Callback.CacheCallback<String> {
        private String result;
        private boolean finished;

        @Override
        public boolean onCache(String result) {
            // false so a cached answer is not used and the request goes to the server.
            return false;
        }

        @Override
        public void onSuccess(String result) {
            this.result = result;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Errors become the result text so assertions show what failed.
            result = "error " + ex;
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            finished = true;
        }

        /**
         * Idles the main looper for up to 500 × 10 ms ≈ 5s until onFinished has run, returning
         * null if it never did.
         */
        String await() throws Exception {
            for (int i = 0; i < 500 && !finished; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            return result;
        }
    }
}
