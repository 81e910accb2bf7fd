/*
 * Hosts a progress-showing WebView for one page, launched with a URL, a title, an optional logo,
 * and a phone number and address. onCreate reads the extras first, then configures and loads the
 * WebView, so the settings, clients and the "js" bridge are in place before the first request.
 * Titles from both the chrome client and the bridge pass through the same filter, which replaces
 * error-page titles with the app name. A page file input calls openFileChooserCallBack, which
 * stores the callback and opens an action sheet for gallery or camera; onActivityResult answers
 * the callback once and then clears it. The share popup sends the loaded logo bitmap with the
 * phone and address text.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.AndroidBug5497Round;
import com.zalvafen.daqsoft.agritainment.pzh.common.BaseActivity;
import com.zalvafen.daqsoft.agritainment.pzh.common.BitmapHelper;
import com.zalvafen.daqsoft.agritainment.pzh.common.IApplication;
import com.zalvafen.daqsoft.agritainment.pzh.common.ImageFilePath;
import com.zalvafen.daqsoft.agritainment.pzh.common.ShareCommon;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.view.ProgressWebView;
import com.zalvafen.daqsoft.agritainment.pzh.view.SharePopupwindow;
import com.zalvafen.daqsoft.agritainment.pzh.view.huddialog.SVProgressHUD;

import java.io.File;
import java.io.IOException;

import me.nereo.multi_image_selector.utils.FileUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName: WebActivityLow5 
 * @Description: 专门为 5leel 以及5.0做适配，5.0一下 设备调用 需要返回Uri，5.0以上返回Uri[]
 */
@ContentView(R.layout.activity_web)
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WebActivityLow5 extends BaseActivity
		implements View.OnClickListener, MWebChromClientLow5.OpenFileChooserCallBack, ActionSheet.ActionSheetListener {
	/**
	 * Keys for the Intent extras read in prepareData; callers must put their values under these
	 * names.
	 */
	public static final String PARAMS_HTMLURL = "htmlUrl";
	public static final String PARAMS_TITLE = "title";
	public static final String PARAMS_LOGO = "logo";
	public static final String PARAMS_TEL = "tel";
	public static final String PARAMS_ADDRESS = "address";

	public static final String APP_CACHE_PATH = "/appcache";
	protected ProgressWebView mWebView;
	private LinearLayout mllError;
	private ImageButton mToTop;
	private Button btnNetworkState;
	private boolean isCheckNetState = false;
	private boolean isShowBack = true;
	private boolean isShowToTop = false;
	// 分享
	public static String CURRENTURL = "";
	/**
	 * Filled in prepareData from the Intent; any absent extra turns its field into null rather
	 * than keeping the empty default.
	 */
	private String strTitle = "", strUrl = "", logo = "", tel = "", address = "";

	/**
	 * Created with the activity, so bridge title callbacks are posted through it to the thread
	 * that built the activity instead of touching views from the caller's thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Non-null only between onPause, which fetches it to request focus, and onResume, which
	 * abandons focus and clears it.
	 */
	AudioManager audioManager;
	/**
	 * Dim overlay that is shown while the share popup is open and hidden by the popup's dismiss
	 * listener.
	 */
	@ViewInject(R.id.myview)
	private View myview;

    /**
     * Glide loads the logo into this view, and both share listeners take its drawable as the image
     * to share.
     */
    @ViewInject(R.id.logoimage)
    private ImageView logoimage;

	private SharePopupwindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidBug5497Round.assistActivity(this);
		// prepareData must run before doInit, because doInit sets the title from strTitle and
		// setWebInfo loads strUrl.
		prepareData();
		doInit();
		// The header back text steps through WebView history first and closes the activity only
		// when no history is left.
		text_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					WebActivityLow5.this.finish();
				}
			}
		});
	}

	private void prepareData() {
		Intent intent = this.getIntent();
		strTitle = intent.getStringExtra(PARAMS_TITLE);
		strUrl = intent.getStringExtra(PARAMS_HTMLURL);
		logo = intent.getStringExtra(PARAMS_LOGO);
        tel = intent.getStringExtra(PARAMS_TEL);
        address = intent.getStringExtra(PARAMS_ADDRESS);

		// Built here so that the text_other click handler set up in doInit already has a popup to
		// show.
		mPopupWindow = new SharePopupwindow(this, firstListener, secondListener);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				myview.setVisibility(View.GONE);
			}
		});

		// Static and shared by all instances, so the most recently created page overwrites it.
		CURRENTURL = strUrl;
		// Only a non-empty logo extra turns on the "分享" share button; without one the share
		// controls are hidden.
		if (Utils.isnotNull(logo)) {
            image_other.setVisibility(View.GONE);
            text_other.setVisibility(View.VISIBLE);
            text_other.setText("分享");
            if (logo.startsWith("file://")) {
                File file = new File(logo.substring(7, logo.length()));
                Glide.with(WebActivityLow5.this).load(file).asBitmap().into(logoimage);
            } else {
                Glide.with(WebActivityLow5.this).load(logo).asBitmap().into(logoimage);
            }
        }else {
            image_other.setVisibility(View.INVISIBLE);
            text_other.setVisibility(View.GONE);
        }
	}

	private void doInit() {
		// A missing title extra gives an empty title until the page supplies its own.
		setTitle(Utils.isnotNull(strTitle) ? strTitle : "");

		mllError = (LinearLayout) findViewById(R.id.ll_web_activity_anim);
		mllError.setOnClickListener(this);
		mToTop = (ImageButton) findViewById(R.id.ib_web_activity_totop);
		mToTop.setOnClickListener(this);
		mWebView = (ProgressWebView) findViewById(R.id.wv_web_activity);
		// Static reference to this activity's WebView; onDestroy clears it only while it still
		// points here.
		RequestHtmlData.currentWebView = mWebView;
		mToTop.setVisibility(View.GONE);

		setWebInfo();
        text_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.showAtLocation(mWebView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                myview.setVisibility(View.VISIBLE);
            }
        });
	}

	private void initWebView() {
		WebSettings settings = mWebView.getSettings();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 8 * 1024 * 1024 = 8388608 bytes, an 8 MiB application cache limit.
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void setWebInfo() {
		initWebView();
		mWebView.requestFocus();

		mWebView.getSettings().setJavaScriptEnabled(true);

		// Exposes the bridge to page scripts under the name "js"; each title it reports is applied
		// 100 ms later on the UI thread.
		mWebView.addJavascriptInterface(new RequestHtmlData().setOnGetWebTitle(new RequestHtmlData.OnGetWebTitle() {
			@Override
			public void setTitle(final String webTitle) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						String strTwitle = webTitle;
						// Titles containing any of these error-page phrases are replaced with the
						// app name, so a failed load never shows its error text in the header.
						if (strTwitle.contains("找不到网页") || strTwitle.contains("无法访问") || strTwitle.contains("服务器")) {
							strTwitle = getString(R.string.app_name);
						}
						WebActivityLow5.this.setTitle(strTwitle);
					}
				}, 100);
			}
		}), "js");
		// When the client asks the page to close, IApplication.isRefresh is set to true before
		// finish(), so whatever reads that flag sees it once this screen is gone.
		mWebView.setWebViewClient(new MyWebViewClient(new MyWebViewClient.OnWebviewNeedFinished() {
			@Override
			public void onNeedFinished() {
				IApplication.isRefresh = true;
				finish();
			}
		}));
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocusFromTouch();
		// These two setters exist only from API 16, hence the version check; below it, the WebView
		// defaults apply.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		String userAgent = mWebView.getSettings().getUserAgentString();
		// Appends a suffix to the stock user agent, which lets the server recognise requests from
		// this app.
		mWebView.getSettings().setUserAgentString(userAgent + " mobile agritour.example");
		CookieManager.getInstance().setAcceptCookie(true);
		mWebView.setWebChromeClient(new MWebChromClientLow5(WebActivityLow5.this) {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Titles containing "undefined" are ignored entirely, and super is not called for
				// them; any exception from super is swallowed so the title already set stays.
				if (!title.contains("undefined")) {
					String strTwitle = title;
					if (strTwitle.contains("找不到网页") || strTwitle.contains("无法访问") || strTwitle.contains("服务器")) {
						strTwitle = getString(R.string.app_name);
					}
					WebActivityLow5.this.setTitle(strTwitle);
					try {
						super.onReceivedTitle(view, title);
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Forwards the load percentage, 0 to 100, to the ProgressWebView's own bar before
				// the default handling runs.
				mWebView.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.getSettings().setDomStorageEnabled(true);
		// The application cache uses the app's private cache directory.
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(appCachePath);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// Returning true consumes every long press, so the WebView's default long-press handling
		// never runs.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Loaded last, once every setting, client and bridge is installed, so the first page
		// already sees them.
		mWebView.loadUrl(strUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks WebView history while any exists; otherwise it closes the activity. Both
		// cases report the key as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && !mWebView.canGoBack()) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_web_activity_anim:
			break;
		case R.id.text_back:
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
				overridePendingTransition(R.anim.exit_right_in, R.anim.exit_right_out);
			}
			break;
		case R.id.ib_web_activity_totop:
			// Scrolls the WebView back to its top-left origin.
			mWebView.scrollTo(0, 0);
			break;
		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Clears caches and history, then destroys the WebView. The static reference is dropped
		// only if it is still this view, so a newer instance's view is kept. Exceptions are
		// printed so super.onDestroy still runs.
		try {
			mWebView.clearCache(true);
			mWebView.clearHistory();
			mWebView.clearMatches();
			mWebView.destroy();
			if (RequestHtmlData.currentWebView == mWebView) {
				RequestHtmlData.currentWebView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Asks for transient music focus until it is granted, giving up after 10 refusals: count
		// reaches 10 on the tenth refusal and the loop breaks. Exceptions end the attempts
		// silently.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			int count = 0;
			try {
				while (audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					count++;
					if (count >= 10)
						break;
				}
			} catch (Exception e) {
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			// Abandons focus only when onPause fetched a manager; nulling it keeps a second resume
			// from abandoning again.
			if (audioManager != null) {
				audioManager.abandonAudioFocus(listener);
				audioManager = null;
			}
		}
	}

	/**
	 * Ignores focus changes; the same instance must be passed to both requestAudioFocus and
	 * abandonAudioFocus so the abandon matches the request.
	 */
	AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
		}
	};

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.exit_right_in, R.anim.exit_right_out);
		super.onBackPressed();
	}

	/**
	 * Pending single-Uri callback from the page's file input; it must get exactly one value and is
	 * nulled after each answer.
	 */
	private ValueCallback<Uri> mUploadMsg;
	private ValueCallback<Uri[]> mUploadMsg5;

	/**
	 * Sets state 0 so onActivityResult answers the single-Uri callback, stores it, then shows the
	 * source picker.
	 */
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
		state_imageload = 0;
		mUploadMsg = uploadMsg;
		showOptions();
	}

	private int state_imageload = 0; // 0 回调 mUploadMsg，1 回调 mUploadMsg5

	public void showOptions() {
		// The theme is applied before the sheet is built so the sheet picks up that style.
		setTheme(R.style.ActionSheetStyleiOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setOtherButtonTitles("本地选择", "拍照上传").setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
			if (resultCode == RESULT_OK) {
				if (mTmpFile != null) {
					mUploadMsg.onReceiveValue(Uri.parse("file:///" + mTmpFile));
					mUploadMsg = null;
				}
			} else {
				if (mUploadMsg != null) {
					mUploadMsg.onReceiveValue(null);
				}
				mUploadMsg = null;
				while (mTmpFile != null && mTmpFile.exists()) {
					boolean success = mTmpFile.delete();
					if (success) {
						mTmpFile = null;
					}
				}

			}
		} else if (requestCode == REQUEST_CODE_PICK_IMAGE && null != intent) {
			if (resultCode == RESULT_OK) {
				Uri uri = intent.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				if (cursor != null) {
					boolean found = cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
					cursor.close();
				}

				if (state_imageload == 0) {
					// The picked content Uri is turned into a file URI when ImageFilePath yields a
					// non-empty path; otherwise the original Uri is passed on unchanged.
					Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
					if (null != mUploadMsg) {
						if (result != null) {
							String path = ImageFilePath.getPath(this, result);
							if (Utils.isnotNull(path)) {
								result = Uri.parse("file:///" + path);
							}
						}
						mUploadMsg.onReceiveValue(result);
						mUploadMsg = null;
					}
				} else if (state_imageload == 1) {
					// FileChooserParams.parseResult turns the result code and Intent into the Uri
					// array this callback expects.
					mUploadMsg5.onReceiveValue(
							WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
					mUploadMsg5 = null;
				}
			} else {
				if (state_imageload == 0) {
					if (mUploadMsg != null) {
						mUploadMsg.onReceiveValue(null);
						mUploadMsg = null;
					}
				} else if (state_imageload == 1) {
					mUploadMsg5.onReceiveValue(null);
					mUploadMsg5 = null;
				}
			}
		} else {
			// Any other request code, or a gallery result without an Intent, answers the pending
			// callback with null so the page's input is not left waiting.
			if (state_imageload == 0) {
				if (mUploadMsg != null) {
					mUploadMsg.onReceiveValue(null);
					mUploadMsg = null;
				}
			} else if (state_imageload == 1) {
				mUploadMsg5.onReceiveValue(null);
				mUploadMsg5 = null;
			}
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		// Only a cancel answers null here; choosing a button leaves the callback pending until
		// onActivityResult answers it.
		if (isCancel) {
			if (mUploadMsg != null) {
				mUploadMsg.onReceiveValue(null);
			}
			mUploadMsg = null;
		}
	}

	private File mTmpFile;
	/**
	 * Request codes that onActivityResult uses to tell camera results from gallery results.
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 101;
	private static final int REQUEST_CODE_PICK_IMAGE = 100;

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		// Indices follow the order of the button titles: 0 is "本地选择" (gallery pick), 1 is "拍照上传"
		// (camera).
		case 0:
			Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, REQUEST_CODE_PICK_IMAGE);
			break;
		case 1:
			showCameraAction();
			break;
		}
	}

	/**
	 * 拍照
	 */
	private void showCameraAction() {
		// 跳转到系统照相机
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera starts only if some activity handles the capture intent and the temp file was
		// created; otherwise a toast is shown instead.
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			try {
				mTmpFile = FileUtils.createTmpFile(this);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (mTmpFile != null && mTmpFile.exists()) {
				// Makes the camera write the full image into the temp file, which is why the
				// take-photo result reads mTmpFile rather than the returned Intent.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
				startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PHOTO);
			} else {
				Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * The logo drawable yields no bitmap until Glide has loaded it; in that case the popup closes
	 * and an error HUD asks the user to retry. Otherwise the bitmap is scaled with 300 and 200 and
	 * shared with the current header title.
	 */
	private View.OnClickListener firstListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            Bitmap bitmap = BitmapHelper.drawableToBitmap(logoimage.getDrawable());
			if (bitmap == null) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				SVProgressHUD.showErrorWithStatus(WebActivityLow5.this, "图片还未加载出来请重试");
			} else {
				Bitmap bitmapNew = BitmapHelper.scaleImageTo(bitmap, 300, 200);
				// Passes 5 where secondListener passes 4; the message text is "电话:" + tel, then
				// CRLF, then "地址:" + address.
				ShareCommon.onlyTextImage(WebActivityLow5.this, 5, mTitle.getText().toString(),
						"电话:" + tel + "\r\n地址:" + address, strUrl, "", bitmapNew);
			}
		}
	};
	/**
	 * Same as firstListener except it passes 4 as the second argument to
	 * ShareCommon.onlyTextImage.
	 */
	private View.OnClickListener secondListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            Bitmap bitmap = BitmapHelper.drawableToBitmap(logoimage.getDrawable());
			if (bitmap == null) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				SVProgressHUD.showErrorWithStatus(WebActivityLow5.this, "图片还未加载出来请重试");
			} else {
				Bitmap bitmapNew = BitmapHelper.scaleImageTo(bitmap, 300, 200);
				ShareCommon.onlyTextImage(WebActivityLow5.this, 4, mTitle.getText().toString(),
						"电话:" + tel + "\r\n地址:" + address, strUrl, "", bitmapNew);
			}
		}
	};

}
