/*
 * Runs the whole submit on a thread it starts itself, so a caller only constructs it and may later
 * call closeThread. upload counts the local files, then sends them one at a time through send,
 * which posts the bytes to the upload path and returns the stored path, and finally posts the
 * rewritten board to borad/submit. Progress climbs through 90 across the files, then 95 before the
 * submit and 100 on success, and every report goes to OnMsgResult under the same lock that
 * closeThread takes. The board is changed in place, so any field already rewritten keeps its
 * server path when a later step fails.
 */
package com.zalvafen.daqsoft.agritainment.pzh.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zalvafen.daqsoft.agritainment.pzh.common.Constant;
import com.zalvafen.daqsoft.agritainment.pzh.common.IApplication;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.db.ImageDB;
import com.zalvafen.daqsoft.agritainment.pzh.entity.Borad2Entity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.PovertyEntity;

import org.xutils.common.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Submits the board in IApplication.boradLists on a worker thread, started on construction: first
 * each local file the board names (photos "file://...", the voice clip's plain path while it is
 * not on the server), writing the server paths back into the board, then the board as Gson JSON,
 * from which the server builds the board's H5 page.
 */
public class UploadModelInfo {

    public interface OnMsgResult {
        /**
         * state 0 reports progress (95: the server is building the H5 page); state 1 is the end,
         * with the server's message: the page address on success, else its error text, "" when
         * the network failed.
         */
        void onmsgresult(int state, boolean isSuccess, int progress, String msg);
    }

    private final Context context;
    private final OnMsgResult listener;
    /**
     * volatile so that the worker sees a flag set from another thread at its next check.
     */
    private volatile boolean closed = false;
    private int total;
    private int done;
    private int progress;

    public UploadModelInfo(Context context, OnMsgResult listener) {
        this.context = context;
        this.listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }).start();
    }

    /**
     * Stops the upload after the request in progress; nothing is reported after this.
     */
    public void closeThread() {
        // Taking the lock waits for a report in progress, so once this returns the listener is not
        // called again.
        synchronized (this) {
            closed = true;
        }
    }

    private void upload() {
        boolean success = false;
        String msg = "";
        try {
            report(0, false, 0, "");
            BoradEntity board = IApplication.boradLists.get(0);
            Borad2Entity m2 = board.getM2();
            boolean mic = !m2.ishttp() && Utils.isnotNull(m2.getMic());
            total = new Gson().toJson(board).split("file://", -1).length - 1 + (mic ? 1 : 0);
            m2.setImg(sendAll(m2.getImg()));
            board.getM3().setImg(sendAll(board.getM3().getImg()));
            board.getM4().setImg(sendAll(board.getM4().getImg()));
            board.getM6().setImg(sendAll(board.getM6().getImg()));
            board.getM9().setLogo(sendAll(board.getM9().getLogo()));
            for (PovertyEntity person : board.getM11().getListPoverty()) {
                person.setImg1(sendAll(person.getImg1()));
                person.setImg2(sendAll(person.getImg2()));
            }
            board.getM12().setImg1(sendAll(board.getM12().getImg1()));
            board.getM12().setImg2(sendAll(board.getM12().getImg2()));
            board.getM13().setImgs(sendAll(board.getM13().getImgs()));
            if (mic) {
                // The clip's plain path serves both as the file path and as the ImageDB key;
                // marking ishttp keeps a later submit from sending it again.
                m2.setMic(send(m2.getMic(), m2.getMic()));
                m2.setIshttp(true);
            }
            checkClosed();
            progress = 95;
            report(0, false, progress, "");
            JSONObject answer = post("borad/submit", "application/json",
                    new Gson().toJson(board).getBytes("UTF-8"));
            // An errcode of "00000" means success; any other code leaves progress at 95 and
            // reports the message as the error text.
            success = "00000".equals(answer.getString("errcode"));
            msg = answer.getString("message");
            if (success) {
                progress = 100;
            }
        } catch (Refused e) {
            // A refused or missing file ends the upload, and its message becomes the final msg.
            msg = e.getMessage();
        } catch (Exception e) {
            // Network, parse and close failures leave msg as "", the value the listener reads as a
            // network failure.
            LogUtil.e("upload failed: " + e);
        }
        // Reached once on every path, so the listener gets one state 1 report unless closeThread
        // was called first.
        report(1, success, progress, msg == null ? "" : msg);
    }

    /**
     * The value with each "file://" item of its comma-separated list replaced by its server path.
     */
    private String sendAll(String value) throws IOException, Refused {
        if (value == null) {
            return null;
        }
        String[] items = value.split(",", -1);
        for (int i = 0; i < items.length; i++) {
            if (items[i].startsWith("file://")) {
                items[i] = send(items[i], items[i].substring(7));
            }
        }
        return TextUtils.join(",", items);
    }

    /**
     * Uploads the file, or the copy ImageDB keeps under key when the file is gone; answers its
     * server path.
     */
    private String send(String key, String path) throws IOException, Refused {
        // Checked before each file, so a close takes effect between files.
        checkClosed();
        File file = new File(path);
        byte[] bytes;
        if (file.exists()) {
            bytes = read(new FileInputStream(file));
        } else {
            String copy = new ImageDB(context).searchAImage(key).getData();
            if (!Utils.isnotNull(copy)) {
                throw new Refused("文件已丢失：" + path);
            }
            bytes = Base64.decode(copy, Base64.DEFAULT);
        }
        // Only the file name goes into the query, URL-encoded as UTF-8; the bytes themselves form
        // the request body.
        JSONObject answer = post("upload?name=" + URLEncoder.encode(file.getName(), "UTF-8"),
                "application/octet-stream", bytes);
        if (!"00000".equals(answer.getString("errcode"))) {
            throw new Refused(answer.getString("message"));
        }
        done++;
        // All files share 90 points: with total 4, the second file gives 2 * 90 / 4 = 45 by
        // integer division.
        progress = done * 90 / total;
        report(0, false, progress, "");
        return answer.getString("data");
    }

    private JSONObject post(String path, String type, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Constant.BASE_URL + path).openConnection();
        try {
            // A connection must open within 15 seconds and each read waits at most 60 seconds; a
            // timeout throws and ends the upload as a network failure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            // Fixed-length mode sends a Content-Length header and streams the body without
            // buffering it.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // An HTTP error status makes getInputStream throw IOException, which ends up in
            // upload's general catch.
            return JSONObject.parseObject(new String(read(connection.getInputStream()), "UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * InterruptedIOException is an IOException, so a close unwinds through the same paths as a
     * network failure.
     */
    private void checkClosed() throws InterruptedIOException {
        if (closed) {
            throw new InterruptedIOException("closed");
        }
    }

    private synchronized void report(int state, boolean isSuccess, int progress, String msg) {
        if (!closed) {
            listener.onmsgresult(state, isSuccess, progress, msg);
        }
    }

    /**
     * The server refused a file, or a file is gone: the message is reported.
     */
    private static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }
}
