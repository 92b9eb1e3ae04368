/*
 * Connects an Android activity to a native engine, passing lifecycle, surface, keyboard, cutout
 * and input events to native code and exposing static helpers that native code or other threads
 * can call. The static rclMainActivity reference is set in onCreate, and almost every static
 * helper dereferences it, so none of them may run before onCreate. Helpers that touch views post a
 * Runnable to the UI thread; the three that return a value (web view, video view, clipboard) then
 * poll a static done flag every 10 ms on the calling thread. Swappy native calls follow the
 * lifecycle: init in onCreate, set-surface/initialize/resize on each surfaceChanged, start in
 * onResume, stop in onPause, clear on surfaceDestroyed and finalize in finish_app. Battery level,
 * signal strength and keyboard geometry are cached in fields by listeners and read back by the
 * getters.
 */
package com.eldeto.rcl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Trace;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Choreographer;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

import org.fmod.FMOD;

/**
 * Implements FrameCallback to keep a Choreographer frame loop running while the UI is active, and
 * SurfaceHolder.Callback to forward the surface of RCLSurfaceView to Swappy.
 */
public class RCLMainActivity extends Activity implements Choreographer.FrameCallback, SurfaceHolder.Callback {
  
  /**
   * Single live instance used by all static helpers; it is assigned in onCreate and never cleared
   * in this class.
   */
  public static RCLMainActivity rclMainActivity = null;
  /**
   * Starts true and is set to false the first time the layout listener detects a shown software
   * keyboard; nothing here sets it back to true.
   */
  static boolean maybe_app_player = true;
  /**
   * Immersive sticky fullscreen with hidden navigation; reapplied whenever the fullscreen bit
   * drops out and whenever the window regains focus.
   */
  private final int visibilityFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                     View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                     View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
  
  public static native void HandleAppStartedNative();
  public static native void HandleAppResumedNative();
  public static native void HandleAppPausedNative();
  public static native void HandleAppStoppedNative();
  public static native void HandleAppDestroyedNative();
  
  /**
   * Set false in onPause and true in onResume and onCreate; the frame loop stops reposting while
   * it is false, and the blocking helpers stop waiting when it turns false, returning whatever
   * result is present.
   */
  public boolean uiThreadIsActive = true;
  public boolean appInitialized = false;
  RCLSurfaceView rclSurfaceView = null;
  @SuppressLint("StaticFieldLeak")
  static Object create_web_view_object;
  static boolean create_web_view_done = false;
  @SuppressLint("StaticFieldLeak")
  static Object create_video_view_object;
  static boolean create_video_view_done = false;
  /**
   * Result slot for get_utf8string_from_clipboard, written on the UI thread and read by the
   * polling thread once the done flag is set.
   */
  static String get_utf8string_from_clipboard_string;
  static boolean get_utf8string_from_clipboard_done = false;
  /**
   * Horizontal safe insets in pixels, updated by the layout-change listener on API 28 and later
   * and pushed to the surface view as one message.
   */
  int leftCutoutSize = 0, rightCutoutSize = 0;
  
  TelephonyManager mTelephonyManager;
  MyPhoneStateListener mPhoneStatelistener;
  /**
   * Last GSM signal strength in the 0 to 31 range, read by get_wireless_connection_info for mobile
   * connections.
   */
  int mSignalStrength = 0;
  /**
   * Starts at 1 (full) and is overwritten only by the battery broadcast receiver, which is
   * registered between onResume and onPause.
   */
  float batteryChargeLevel = 1;
  /**
   * Holds the value passed to display_app_details_settings so it outlives the Runnable that
   * launches the settings screen.
   */
  public static long appDetailsSettingsHandlerPointer = 0;
  @SuppressWarnings("JavaJniMissingFunction")
	public native void swappyInitNative();
  @SuppressWarnings("JavaJniMissingFunction")
	public native void swappyInitializeNative();
  @SuppressWarnings("JavaJniMissingFunction")
	public native void swappySetSurfaceNative(final Surface surface, int preferredWidth, int preferredHeight);
  @SuppressWarnings("JavaJniMissingFunction")
	public native void swappyResizeNative(int preferredWidth, int preferredHeight);
  @SuppressWarnings("JavaJniMissingFunction")
	public native void swappyStartNative();
  @SuppressWarnings("JavaJniMissingFunction")
	public native void swappyStopNative();
  @SuppressWarnings("JavaJniMissingFunction")
	public native void swappyFinalizeNative(final boolean finishAll);
  @SuppressWarnings("JavaJniMissingFunction")
	public native void swappyClearSurfaceNative();
  /**
   * Cached keyboard state kept by SetSoftwareKeyboardVisibility; the frame fields keep their last
   * visible values after the keyboard hides.
   */
  public static boolean isSoftwareKeyboardVisible = false;
  public static int softwareKeyboardLeft, softwareKeyboardTop, softwareKeyboardWidth, softwareKeyboardHeight;
  
/**
 * Sets up the window, native data paths, the content view with FMOD and the surface callback, then
 * adds listeners for keyboard, cutout and signal strength; the order matters because the static
 * instance must exist before the layout and FMOD start.
 */
@Override
	protected void onCreate(Bundle savedInstanceState) {
    // Make it fullscreen...
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // requestWindowFeature above must run before any content is set, so it comes before
    // super.onCreate and setContentView.
    super.onCreate(savedInstanceState);
    // Display cutout modes exist only from API 28; SHORT_EDGES lets the layout extend into the
    // notch area.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
    final View decorView = this.getWindow().getDecorView();
    decorView.setSystemUiVisibility(visibilityFlags);
    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// When the system bars reappear (the fullscreen bit is cleared), the immersive
				// flags are set again so the game stays fullscreen.
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
					decorView.setSystemUiVisibility(visibilityFlags);
        }
      }
    });
    
    // Load shared data directory into global variable
    String packageName = "";
    // Reads the process package name through the static ActivityThread.currentPackageName via
    // reflection; any failure is printed and packageName stays empty.
    try {
      Class activityThreadClass = Class.forName("android.app.ActivityThread");
      packageName = (String)activityThreadClass.getDeclaredMethod("currentPackageName").invoke(activityThreadClass);
			} catch (Exception e) {
      e.printStackTrace();
    }
    // Passes the private files path, the native library path and the package name to native code
    // before the surface or any engine call exists.
    SetDataDirectoryNative(this.getFilesDir().getAbsolutePath(), this.getApplicationInfo().nativeLibraryDir, packageName);
    
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The static instance is set before the layout inflates RCLSurfaceView, FMOD and the surface;
    // the view and the static helpers below all dereference it and assume onCreate has run.
    rclMainActivity = this;
    setContentView(R.layout.main);
    // Initialize FMOD core.
    FMOD.init(this);
		// The view inflated from R.layout.main must be an RCLSurfaceView, or this cast throws
		// ClassCastException.
		rclSurfaceView = (RCLSurfaceView)this.findViewById(R.id.surface_view);
    // Registers this activity for surface events, so surfaceChanged drives Swappy setup once the
    // surface is sized.
    rclSurfaceView.getHolder().addCallback(this);
    	
		rclSurfaceView.setFocusable(true);
		rclSurfaceView.setFocusableInTouchMode(true);
    swappyInitNative();
    final View mainLayout = findViewById(R.id.main_layout);
    // Runs on every global layout pass and infers the software keyboard from how much of the
    // surface lies below the visible window frame.
    mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (rclSurfaceView == null) {
          return;
        }
        // Now determine if a keyboard appeared or disappeared.
        Rect r = new Rect();
        mainLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = rclSurfaceView.getHeight();
    
        // Example: a surface 2000 px high with a visible frame bottom of 1200 gives a 800 px
        // keypad height, more than 2000 / 4 = 500, so the keyboard counts as shown.
        int keypadHeight = screenHeight - r.bottom;
    
        boolean isKeyboardShown = (keypadHeight > screenHeight / 4);
        if (isKeyboardShown) {
          maybe_app_player = false;
        }
        // Called on every layout pass; SetSoftwareKeyboardVisibility itself filters out repeats
        // and sends messages only on changes.
        SetSoftwareKeyboardVisibility(isKeyboardShown, r.left, r.bottom, r.width(), keypadHeight);
      }
    });
  
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
      mainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View view, int oldLeft, int oldTop, int oldRight, int oldBottom, int left, int top, int right, int bottom) {
        // Reads the cutout from the root insets; without a cutout the previous sizes are kept and
        // no message is sent.
        DisplayCutout displayCutout = mainLayout.getRootWindowInsets().getDisplayCutout();
        if (displayCutout == null) {
          return;
        }
        leftCutoutSize = displayCutout.getSafeInsetLeft();
        rightCutoutSize = displayCutout.getSafeInsetRight();
        int stableInsetLeft = mainLayout.getRootWindowInsets().getStableInsetLeft();
        int stableInsetRight = mainLayout.getRootWindowInsets().getStableInsetRight();
        // If one side reports no safe inset while its stable inset is non-zero,
        //  substitute it by the cutout size of the other side.
        if (leftCutoutSize == 0 && stableInsetLeft != 0 && rightCutoutSize != 0) {
          // Example: left safe inset 0 with stable left inset 80 and right cutout 80 makes
          // leftCutoutSize 80, so both sides get the same margin.
          leftCutoutSize = rightCutoutSize;
        }
        if (rightCutoutSize == 0 && stableInsetRight != 0 && leftCutoutSize != 0) {
          rightCutoutSize = leftCutoutSize;
        }
        
        // Delivers the cutout sizes as a queued message rather than calling native code directly
        // from the layout callback.
        rclSurfaceView.PushMessage(RCLSurfaceView.MSG_CUTOUT_SIZE_CHANGED, "", leftCutoutSize, rightCutoutSize, 0L);
      }
    });
    }

    // Registers for signal-strength callbacks so mSignalStrength is kept current for
    // get_wireless_connection_info.
    mPhoneStatelistener = new MyPhoneStateListener();
    mTelephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    mTelephonyManager.listen(mPhoneStatelistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    
    uiThreadIsActive = true;
  }
  
  /**
   * Inner class so its callback can write mSignalStrength of the enclosing activity.
   */
  class MyPhoneStateListener extends PhoneStateListener {
    @Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			// This stores the GSM strength value (0 to 31, with unknown 99 stored as 0);
			// get_wireless_connection_info scales it against 31.
			int gsmSignalStrength = signalStrength.getGsmSignalStrength();
			mSignalStrength = (gsmSignalStrength == 99) ? 0 : gsmSignalStrength;
    }
  }

  @SuppressLint("NewApi")
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  
    // Focus regained (for example after a dialog or app switch) is another point where the system
    // bars may be showing, so the flags are reapplied.
    if (hasFocus) {
      getWindow().getDecorView().setSystemUiVisibility(visibilityFlags);
    }
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    // Starts the frame loop; doFrame keeps reposting itself from here on as long as
    // uiThreadIsActive is true.
    HandleAppStartedNative();
    Choreographer.getInstance().postFrameCallback(this);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // The battery receiver lives only while resumed and is unregistered in onPause; registering
    // and unregistering must stay paired or unregisterReceiver throws.
    IntentFilter ifilter = new IntentFilter();
    ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    registerReceiver(mBRBattery, ifilter);
    
    HandleAppResumedNative();
    uiThreadIsActive = true;
    // Swappy is started after the native resume handler and stopped in onPause after the native
    // pause handler.
    swappyStartNative();
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    unregisterReceiver(mBRBattery);
    // Cleared before the native pause call so the frame loop and any blocking helper stop waiting
    // from here on.
    uiThreadIsActive = false;
    HandleAppPausedNative();
    swappyStopNative();
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    HandleAppStoppedNative();
	}
  
  @Override
  protected void onDestroy() {
    // Native teardown runs before FMOD is closed and before the framework destroys the activity.
    HandleAppDestroyedNative();
    // Close the FMOD Engine.
    FMOD.close();
    super.onDestroy();
	}
  
  @Override
	public void surfaceCreated(SurfaceHolder holder) {
  
  }

	/**
	 * Called for each size or format change; the surface is handed to Swappy first, Swappy is
	 * initialized only on the first call, then resized and the new size is queued to the surface
	 * view.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		swappySetSurfaceNative(holder.getSurface(), width, height);
		// appInitialized makes sure swappyInitializeNative runs once for the activity's life even
		// though surfaceChanged can fire many times.
		if (appInitialized == false) {
			swappyInitializeNative();
			appInitialized = true;
		}
		swappyResizeNative(width, height);
    rclSurfaceView.PushMessage(RCLSurfaceView.MSG_SCREEN_RESIZED, "", width, height);
  }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaches Swappy from the surface that is going away; a new one arrives through
		// surfaceChanged.
		swappyClearSurfaceNative();
  }
  
	/**
	 * Choreographer frame callback; it does no work itself beyond tracing and reposting, so the
	 * chain ends once uiThreadIsActive is false and restarts on the next onStart.
	 */
	@Override
  public void doFrame(long frameTimeNanos) {
    Trace.beginSection("doFrame");
    
    if (uiThreadIsActive) {
      // Request the next frame
      Trace.beginSection("Requesting frame callback");
      Choreographer.getInstance().postFrameCallback(RCLMainActivity.this);
      Trace.endSection();
	  }
	  
    Trace.endSection();
  }

  /**
   * Back is forwarded as a motion event with code 1000 and zero coordinates instead of calling
   * super, so the default back handling does not finish the activity.
   */
  @Override
  public void onBackPressed() {
    if (rclSurfaceView != null) {
      rclSurfaceView.PushMotionEvent(1000, 0.0f, 0.0f, 0.0, 0L);
    }
  }

  /**
   * Cancels both the property animator and any legacy view animation and detaches its listener, so
   * a newly added, moved or shown view appears at once.
   */
  public void stopAnimation(View v) {
    v.animate().cancel();
    if (v.getAnimation() != null) {
      v.getAnimation().cancel();
      v.getAnimation().setAnimationListener((Animation.AnimationListener)null);
      v.clearAnimation();
    }
    v.setAnimation(null);
  }
  
  /**
   * WebViewClient that answers every SSL error by cancelling, so a page with a certificate problem
   * is not loaded.
   */
  private static class SSLTolerentWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      handler.cancel();
    }
  }

  /**
   * Builds a JavaScript- and DOM-storage-enabled WebView positioned by margins inside main_layout;
   * returns null if that layout is not found.
   */
  public WebView CreateWebView(int left, int top, int width, int height) {
    RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
    if (mainLayout == null) {
      return null;
    }
    WebView webView = new WebView(this);
    // Enable Javascript
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    
    // Treat a long click as a plain click and consume it.
    webView.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        v.performClick();
        return true;
      }
    });
    
    webView.setWebViewClient(new SSLTolerentWebViewClient());
  
    // Position is expressed as left/top margins in a RelativeLayout, so left and top are pixels
    // from the layout's top-left corner.
    RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(width, height);
    mParam.leftMargin = left;
    mParam.topMargin = top;
    mainLayout.addView(webView, mParam);
    stopAnimation(webView);
    
    return webView;
  }
  
  /**
   * Removes the view from main_layout if that layout exists; the WebView itself is not destroyed
   * here.
   */
  public void DestroyWebView(WebView webView) {
    RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
    if (mainLayout != null) {
      mainLayout.removeView(webView);
    }
    stopAnimation(webView);
  }
  
  /**
   * Replaces the layout params entirely, so the view's previous size and position are discarded.
   */
  public void MoveWebView(WebView webView, int left, int top, int width, int height) {
    RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(width, height);
    mParam.leftMargin = left;
    mParam.topMargin = top;
    webView.setLayoutParams(mParam);
    stopAnimation(webView);
  }
  
  public void ShowOrHideWebView(WebView webView, boolean visible) {
    webView.setVisibility(visible ? View.VISIBLE : View.GONE);
    stopAnimation(webView);
  }
  
  public void LoadHTMLString(WebView webView, String html) {
    webView.loadData(html, "text/html; charset=UTF-8", null);
  }
  
  public void LoadURL(WebView webView, String url) {
    webView.loadUrl(url);
  }
  
  public void SetWebViewScrollPosition(WebView webView, int scrollY) {
    webView.setScrollY(scrollY);
  }
  
  /**
   * Posts creation to the UI thread and polls every 10 ms until the Runnable sets the done flag or
   * the UI goes inactive; in the latter case the return may be null. If interrupted, it stops
   * waiting and returns whatever the slot holds.
   */
  public static Object create_web_view(final int left, final int top, final int width, final int height) {
    create_web_view_done = false;
    create_web_view_object = null;
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        create_web_view_object = rclMainActivity.CreateWebView(left, top, width, height);
        create_web_view_done = true;
      }
    });
    try {
      while (rclMainActivity.uiThreadIsActive && !create_web_view_done) {
        Thread.sleep(10);
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // The slot is read and cleared so the next call starts from null and no static reference
    // remains.
    Object reply = create_web_view_object;
    create_web_view_object = null;
    return reply;
  }
  
  /**
   * Fire-and-forget: the caller returns before the view is removed; the Object argument must be a
   * WebView or the cast fails on the UI thread.
   */
  public static void destroy_web_view(final Object webView) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.DestroyWebView((WebView) webView);
      }
    });
  }
  
  public static void move_web_view(final Object webView, final int left, final int top, final int width, final int height) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.MoveWebView((WebView) webView, left, top, width, height);
      }
    });
  }
  
  public static void show_or_hide_web_view(final Object webView, final boolean show) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.ShowOrHideWebView((WebView) webView, show);
      }
    });
  }
  
  public static void load_html_string(final Object webView, final String html) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.LoadHTMLString((WebView) webView, html);
      }
    });
  }
  
  public static void load_url(final Object webView, final String url) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.LoadURL((WebView) webView, url);
      }
    });
  }
  
  public static void set_web_view_scroll_position(final Object webView, final int scroll) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.SetWebViewScrollPosition((WebView) webView, scroll);
      }
    });
  }
  
  /**
   * Same blocking handoff as create_web_view, using the video view slot and flag.
   */
  public static Object create_video_view(final int left, final int top, final int width, final int height) {
    create_video_view_done = false;
    create_video_view_object = null;
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        create_video_view_object = rclMainActivity.CreateVideoView(left, top, width, height);
        create_video_view_done = true;
      }
    });
    try {
      while (rclMainActivity.uiThreadIsActive && !create_video_view_done) {
        Thread.sleep(10);
    }
  } catch (InterruptedException e) {
      e.printStackTrace();
    }
    Object reply = create_video_view_object;
    create_video_view_object = null;
    return reply;
  }
  
  /**
   * Like the web view helpers, this and the following video helpers only post work and return
   * immediately.
   */
  public static void destroy_video_view(final Object videoView) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.DestroyVideoView((VideoView) videoView);
      }
    });
  }

  public static void move_video_view(final Object videoView, final int left, final int top, final int width, final int height) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.MoveVideoView((VideoView) videoView, left, top, width, height);
      }
    });
  }
  
  public static void show_or_hide_video_view(final Object videoView, final boolean visible) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.ShowOrHideVideoView((VideoView) videoView, visible);
      }
    });
  }

  public static void play_video(final Object videoView, final String fileName) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.PlayVideo((VideoView) videoView, fileName);
      }
    });
  }
  
  /**
   * Creates an empty VideoView positioned by margins in main_layout; nothing is loaded until
   * PlayVideo is called.
   */
  public VideoView CreateVideoView(int left, int top, int width, int height) {
    RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
    if (mainLayout == null) {
      return null;
    }
    VideoView videoView = new VideoView(this);
    RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(width, height);
    mParam.leftMargin = left;
    mParam.topMargin = top;
    mainLayout.addView(videoView, mParam);
    stopAnimation(videoView);
    
    return videoView;
  }
  
  public void DestroyVideoView(VideoView videoView) {
    RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
    if (mainLayout != null) {
      mainLayout.removeView(videoView);
    }
    stopAnimation(videoView);
  }
  
  public void MoveVideoView(VideoView videoView, int left, int top, int width, int height) {
    RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(width, height);
    mParam.leftMargin = left;
    mParam.topMargin = top;
    videoView.setLayoutParams(mParam);
    stopAnimation(videoView);
  }
  
  /**
   * IllegalStateException from changing visibility is caught and printed so a failing video view
   * does not stop the UI thread.
   */
  public void ShowOrHideVideoView(VideoView videoView, boolean visible) {
    try {
      videoView.setVisibility(visible ? View.VISIBLE : View.GONE);
      stopAnimation(videoView);
    } catch(IllegalStateException ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Sets the file path, takes focus and starts playback; errors from the player are logged with
   * their what and extra codes, and exceptions thrown while setting up are caught and logged.
   */
  public void PlayVideo(final VideoView videoView, final String filePath) {
    try {
      videoView.setVideoPath(filePath);
      videoView.requestFocus();
      videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
        }
      });
      videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
          Log.e("Debugging", "What " + what + " extra " + extra);
          return false;
        }
      });
      videoView.start();
    } catch (Exception ex) {
      Log.e("Debugging", ex.getMessage());
      ex.printStackTrace();
    }
  }
  
  /**
   * Opens a fixed store page through an ACTION_VIEW intent.
   */
  public void OpenAppstoreAppPage(boolean freeVersion) {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.example.app")));
  }

  /**
   * Opens the URL in whatever app handles ACTION_VIEW; if no app can, the exception is caught and
   * logged.
   */
  public static void open_full_webview(final String url) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
          rclMainActivity.startActivity(intent);
        } catch (Exception e) {
          Log.w("DEBUG", "Failed to open URL: " + url);
          e.printStackTrace();
        }
      }
    });
  }

  @SuppressWarnings("deprecation")
  public static void set_utf8string_to_clipboard(final String string) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        ClipboardManager clipboard = (ClipboardManager)rclMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
          ClipData clip = ClipData.newPlainText("label", string);
          clipboard.setPrimaryClip(clip);
        }
      }
    });
  }
  
  @SuppressWarnings("deprecation")
  public static String get_utf8string_from_clipboard() {
    get_utf8string_from_clipboard_done = false;
    get_utf8string_from_clipboard_string = "";

    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        ClipboardManager clipboard = (ClipboardManager)rclMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
          get_utf8string_from_clipboard_done = true;
          return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
          ClipData.Item item = clip.getItemAt(0);
          if (item != null) {
            CharSequence charSequence = item.getText();
            if (charSequence != null) {
              get_utf8string_from_clipboard_string = charSequence.toString();
            }
          }
        }
        get_utf8string_from_clipboard_done = true;
      }
    });
    
    try {
      while (rclMainActivity.uiThreadIsActive && !get_utf8string_from_clipboard_done) {
        Thread.sleep(10);
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return get_utf8string_from_clipboard_string;
  }

  /**
   * Reports the horizontal physical density (xdpi) as pixels per inch.
   */
  public static double get_screen_ppi() {
    return rclMainActivity.getResources().getDisplayMetrics().xdpi;
  }

  /**
   * Uses the display metrics of the resources, so the value follows the current orientation.
   */
  public static int get_screen_width() {
    return rclMainActivity.getResources().getDisplayMetrics().widthPixels;
  }

  public static int get_screen_height() {
    return rclMainActivity.getResources().getDisplayMetrics().heightPixels;
  }

  /**
   * Each call creates a new MediaPlayer that is released when playback completes; the input stream
   * is closed once the player has been prepared.
   */
  public static void play_sound(String path) {
    // Both are declared outside the try so the catch can release the player and finally can close
    // the stream.
    FileInputStream fis = null;
    MediaPlayer mp = null;
    try {
      fis = new FileInputStream(path);
      FileDescriptor fd = fis.getFD();

      mp = new MediaPlayer();
      mp.reset();
      mp.setDataSource(fd);
      mp.prepare();
      mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer player) {
          player.release();
        }
      });
      mp.start();
    } catch (IOException e) {
      e.printStackTrace();
      if (mp != null) {
        mp.release();
      }
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Example: a default locale of English in the United States gives "en-US"; an empty country
   * leaves a trailing dash, as in "en-".
   */
  public static String get_user_language() {
    Locale current = Locale.getDefault();
    return current.getLanguage() + "-" + current.getCountry();
  }
  
  /**
   * Finalizes Swappy, asks the activity to finish, then ends the process with exit status -1.
   */
  public static void finish_app() {
    rclMainActivity.swappyFinalizeNative(true);
    rclMainActivity.finish();
    System.exit(-1);
  }
  
  /**
   * Stores the handler pointer first, then opens this package's system app-details screen with
   * request code 4673 so any result can be matched to this request.
   */
  public static void display_app_details_settings(final long handlerPointer) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        appDetailsSettingsHandlerPointer = handlerPointer;
        String packageName = rclMainActivity.getPackageName();
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        rclMainActivity.startActivityForResult(intent, 4673);
      }
    });
  }
  
  /**
   * Returns left, top, width, height in that order, as last stored by
   * SetSoftwareKeyboardVisibility.
   */
  public static Object get_software_keyboard_frame_rectangle() {
    return new int[] {softwareKeyboardLeft, softwareKeyboardTop, softwareKeyboardWidth, softwareKeyboardHeight};
  }
  
  /**
   * Turns raw layout measurements into appear, disappear or resize messages: a change in
   * visibility sends appear or disappear, and an unchanged visible state sends resize only if the
   * frame moved. Example: a keyboard already shown at height 800 that grows to 900 sends a resize
   * with old 800 and new 900.
   */
  public static void SetSoftwareKeyboardVisibility(boolean isVisible, int left, int top, int width, int height) {
    final RCLSurfaceView rclSurfaceView = rclMainActivity.rclSurfaceView;
    if (rclSurfaceView == null) {
      return;
    }
    if (isSoftwareKeyboardVisible != isVisible) {
      isSoftwareKeyboardVisible = isVisible;
      if (isVisible) {
        softwareKeyboardLeft = left;
        softwareKeyboardTop = top;
        softwareKeyboardWidth = width;
        softwareKeyboardHeight = height;
        rclSurfaceView.PushMessage(RCLSurfaceView.MSG_SW_KEYBOARD_APPEAR, "", left, top, width, height);
      }
      else {
        // On hide the cached frame is not reset, so get_software_keyboard_frame_rectangle keeps
        // returning the last visible frame.
        rclSurfaceView.PushMessage(RCLSurfaceView.MSG_SW_KEYBOARD_DISAPPEAR, "", 0L, 0L, 0L);
      }
    }
    else if (isVisible) {
      if (softwareKeyboardLeft != left ||
          softwareKeyboardTop != top ||
          softwareKeyboardWidth != width ||
          softwareKeyboardHeight != height)
      {
        // The old frame is copied before overwrite because the resize message carries both old and
        // new geometry.
        int oldLeft = softwareKeyboardLeft, oldTop = softwareKeyboardTop,
          oldWidth = softwareKeyboardWidth, oldHeight = softwareKeyboardHeight;
        
        softwareKeyboardLeft = left;
        softwareKeyboardTop = top;
        softwareKeyboardWidth = width;
        softwareKeyboardHeight = height;
        rclSurfaceView.PushMessage(RCLSurfaceView.MSG_SW_KEYBOARD_RESIZE, "", oldLeft, oldTop, oldWidth, oldHeight, left, top, width, height, 0.0);
      }
    }
  }
  
  public static boolean has_hardware_keyboard() {
    return false;
  }
  
  /**
   * Audio effects are triggered from the UI thread via a posted Runnable.
   */
  public static void play_input_click_sound() {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.PlayInputClickSound();
      }
    });
  }
  
  public void PlayInputClickSound() {
    AudioManager am = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
    if (am != null) {
      // Plays the standard keypress effect at full relative volume; if no audio manager is
      // available nothing happens.
      am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 1.0f);
    }
  }
  
  public static boolean is_software_keyboard_visible() {
    return isSoftwareKeyboardVisible;
  }
  
  /**
   * Returns silently if called before onCreate; showing requires the surface view to accept focus
   * first, since the input method attaches to the focused view.
   */
  public static void show_or_hide_software_keyboard(final boolean show) {
    if (rclMainActivity == null) {
      return;
    }
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        InputMethodManager imm = (InputMethodManager) rclMainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (show) {
          if (rclMainActivity.rclSurfaceView.requestFocus() && imm != null) {
            imm.showSoftInput(rclMainActivity.rclSurfaceView, InputMethodManager.SHOW_IMPLICIT);
          }
        }
        else {
          if (imm != null) {
            imm.hideSoftInputFromWindow(rclMainActivity.rclSurfaceView.getWindowToken(), 0);
          }
        }
      }
    });
  }
  
  public static void set_enable_software_keyboard(boolean enabled) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
      }
    });
  }

  /**
   * Forwards selection changes to the surface view on the UI thread; the parameters are captured
   * as effectively final.
   */
  public static void GUI_textSelectionChanged(int begin, int end, boolean resetComposing) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.rclSurfaceView.GUI_textSelectionChanged(begin, end, resetComposing);
      }
    });
  }

  /**
   * Forwards the new text to the surface view on the UI thread.
   */
  public static void GUI_textChanged(String text) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.rclSurfaceView.GUI_textChanged(text);
      }
    });
  }
  
  public static void open_appstore_app_page(final boolean freeVersion) {
    rclMainActivity.runOnUiThread(new Runnable() {
      public void run() {
        rclMainActivity.OpenAppstoreAppPage(freeVersion);
      }
    });
  }
  
  /**
   * The value is stale while paused because the receiver is only registered between onResume and
   * onPause.
   */
  public static float get_battery_charge_level() {
    return rclMainActivity.batteryChargeLevel;
  }
  
  /**
   * Returns a bar count with a sign that encodes the link: Wi-Fi gives the negated level from 0 to
   * number_of_bars - 1, mobile gives 1 to number_of_bars, and no connection or any exception gives
   * number_of_bars.
   */
  public static int get_wireless_connection_info(int number_of_bars) {
    try {
      ConnectivityManager connManager = (ConnectivityManager)rclMainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      boolean connected = false;
      //Mobile is been used?
      connected = (mMobile != null && mMobile.isConnectedOrConnecting());
    
      NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      boolean isWifi = false;
      //WiFi is been used?
      isWifi = (mWifi != null && mWifi.isConnectedOrConnecting());
      
      if (isWifi) {
        WifiManager wifiManager = (WifiManager)rclMainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Holds the Wi-Fi RSSI in dBm, which calculateSignalLevel maps to a level below
        // number_of_bars.
        int linkSpeed = wifiManager.getConnectionInfo().getRssi();
        int strengthInUnits = WifiManager.calculateSignalLevel(linkSpeed, number_of_bars);
        // Negated so a Wi-Fi result can be told apart from the positive mobile result.
        return -strengthInUnits;
      }
      if (connected) {
        // Example: a strength of 15 with 5 bars gives 15 / 31 * 5 = 2.42, which rounds up to 3. The
        // result is capped at number_of_bars and raised to at least 1.
        double result = (rclMainActivity.mSignalStrength / 31.0f) * number_of_bars;
        int result_int = (int)(Math.ceil(result));
        result = Math.min(result_int, number_of_bars);
        result_int = (int)result;
        return Math.max(result_int, 1);
      }
      // equal number_of_bars: no connection
      return number_of_bars;
    } catch (Exception e) {
      Log.w("DEBUG", "Failed to get battery status.");
    }
    // equal number_of_bars: no connection
    return number_of_bars;
  }
  
  /**
   * Keeps batteryChargeLevel as the fraction level / scale; for example level 45 with scale 100
   * gives 0.45.
   */
  BroadcastReceiver mBRBattery = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        batteryChargeLevel = (float) level / (float) scale;
      }
    }
  };
  
  /**
   * Lets other code drain the surface view's queued messages; does nothing until the view exists.
   */
  public static void dispatch_messages() {
    RCLSurfaceView rclSurfaceView = rclMainActivity.rclSurfaceView;
    if (rclSurfaceView != null) {
      rclSurfaceView.DispatchMessages();
    }
  }

  /**
   * Native handlers for screen, rotation, key, button, text, keyboard, touch, composing and cutout
   * events, resolved from the libraries loaded in the static initializer.
   */
  public static native void HandleScreenResizedNative(int screen_width, int screen_height);
  public static native void HandleDeviceRotatedNative(int new_rotation);
  public static native void HandleKeyNative(int key, boolean pressed, int mod, double timestamp, boolean is_app_player_key);
  public static native void HandleDeviceButtonNative(int keyCode, double timestamp);
  public static native void HandleTextNative(String text, boolean allowScriptCommand, double timestamp);
  public static native void HandleSoftwareKeyboardAppearNative(int left, int top, int width, int height);
  public static native void HandleSoftwareKeyboardDisappearNative();
  public static native void HandleSoftwareKeyboardResizeNative(int oldLeft, int oldTop, int oldWidth, int oldHeight, int left, int top, int width, int height);
  public static native void HandleTouchBeginNative(float x, float y, double timestamp, long device_id);
  public static native void HandleTouchMoveNative(float x, float y, double timestamp, long device_id);
  public static native void HandleTouchEndNative(float x, float y, double timestamp, long device_id);
  public static native void HandleTouchCancelNative(double timestamp);
  public static native void HandleComposingRegionChangedNative(int selStart, int selEnd);
  public static native void HandleFinishComposingNative();
  public static native void HandleCutoutSizeChangedNative(int left, int right);
  
  /**
   * Receives the files directory, the native library directory and the package name found in
   * onCreate.
   */
  public static native void SetDataDirectoryNative(String data_directory, String app_lib_directory, String pref_directory_name);
	
  // Load the native libraries, ending with RCL_Lib.
  static {
          // C++ STL
    System.loadLibrary("c++_shared");
          // FMODEx
    System.loadLibrary("fmod");
          // PLF_Lib
    System.loadLibrary("PLF_Lib_Android");
          // OpenSSL_Lib
    System.loadLibrary("OpenSSL_Lib_Android");
          // CURL_Lib
    System.loadLibrary("CURL_Lib_Android");
          // ZLib_Lib
    System.loadLibrary("ZLib_Lib_Android");
          // LZ4_Lib
    System.loadLibrary("LZ4_Lib_Android");
          // MiniZip_Lib
    System.loadLibrary("MiniZip_Lib_Android");
          // FreeType_Lib
    System.loadLibrary("FreeType_Lib_Android");
          // FFI_LIB
    System.loadLibrary("FFI_Lib_Android");
          // SPNG_Lib
    System.loadLibrary("SPNG_Lib_Android");
          // BotanSQLite_Lib
    System.loadLibrary("BotanSQLite_Lib_Android");
          // SQLiteCpp_Lib
    System.loadLibrary("SQLiteCpp_Lib_Android");
          // STB_Lib
    System.loadLibrary("STB_Lib_Android");
          // KTX_Lib
    System.loadLibrary("KTX_Lib_Android");
          // swappy_lib
    System.loadLibrary("Swappy_Lib_Android");
          // RCE_Lib
    System.loadLibrary("RCE_Lib_Android");
          // RCL_Lib
    System.loadLibrary("RCL_Lib_Android");
	}
}
