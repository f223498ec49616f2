/*
 * Launcher screen that makes sure the game image is on storage, then starts the emulator or shows
 * a web page with ads. onCreate picks a storage folder and chooses the nes or zip image by which
 * asset exists. If that file is missing, empty or invalid, it shows a progress dialog and runs
 * GameExtractThread, whose what=1 message reaches MainMessageHandler. That handler calls
 * showErrorDialog or openGameOrPage; instance, gameFile, messageHandler and progressDialog are
 * shared with these helpers.
 */
package com.lantetix.prprpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.aluto.tunshitiandi1_4.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import co.o.gegz.app.AppState;
import co.o.gegz.app.UrlResolver;
import co.o.gegz.util.GameFileUtils;
import co.o.gegz.util.StorageUtils;
import co.o.gegz.util.StringUtils;
import co.o.gegz.web.GameWebViewClient;
import co.o.gegz.web.ProgressWebChromeClient;

import java.io.File;

public class MainActivity extends Activity implements
		android.view.View.OnClickListener {

	private Button startButton;
	private Button quitButton;
	private Button wlmjButton;
	private Button txtjButton;

	/**
	 * Set in onCreate to the latest MainActivity and read by ExitClickListener, GameExtractThread
	 * and showErrorDialog.
	 */
	public static MainActivity instance = null;
	private RelativeLayout kidadoRoot;
    private WebView dayshowView;
	private ProgressBar loadProgress;

    /**
     * Path of the game image; it stays null only when no storage folder was found, and then
     * launchGame does nothing.
     */
    File gameFile;

	final void showErrorDialog(){
		new AlertDialog.Builder(instance).setIcon(
				getResources().getDrawable(R.drawable.app_icon)
				)
				.setTitle("")
				.setMessage("")
				.setPositiveButton(
						"",
						new ExitClickListener(this)
						).show();
	}

    /**
     * With config.launchDirectly set, starts the emulator and closes this screen. Otherwise it
     * loads the resolved page into dayshowView, with a progress bar and link routing, and shows
     * the ad root that onCreate hides while extracting.
     */
    final void openGameOrPage() {
        AppState.started = true;
        if (AppState.getInstance(this).config.launchDirectly) {
            launchGame();
            finish();
        } else {
            String link = UrlResolver.resolveUrl(this, "");
            dayshowView.setVisibility(View.VISIBLE);

            final ProgressWebChromeClient chromeClient = new ProgressWebChromeClient();
            chromeClient.setProgressBar(loadProgress);
            dayshowView.setWebChromeClient(chromeClient);
            dayshowView.setWebViewClient(new GameWebViewClient());
            dayshowView.getSettings().setJavaScriptEnabled(true);
            dayshowView.loadUrl(link);
            kidadoRoot.setVisibility(View.VISIBLE);

            if (AppState.getInstance(this).isBaiduAdEnabled(false)) UmengUpdateAgent.update(this);
        }
    }

	 /**
	  * The file path becomes the intent's data URI, and EmulatorActivity is the explicit target.
	  */
	 private void launchGame() {
		if (gameFile != null){
			Uri gameUri = Uri.parse(gameFile.getPath());
			Intent intent = new Intent(Intent.ACTION_VIEW, gameUri, this,
					EmulatorActivity.class);
			startActivity(intent);
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.start:
				launchGame();
			break;
		case R.id.quit:
			finish();
			break;
		case R.id.wlmj:
			AppState.getInstance(this).openWlmj();
			break;
		case R.id.txtj:
			AppState.getInstance(this).openTxtj();
			break;
		default:
			break;

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);
		startButton = (Button) findViewById(R.id.start);
		startButton.setOnClickListener(this);
		quitButton = (Button) findViewById(R.id.quit);
		quitButton.setOnClickListener(this);
		wlmjButton = (Button) findViewById(R.id.wlmj);
		wlmjButton.setOnClickListener(this);
		txtjButton = (Button) findViewById(R.id.txtj);
		txtjButton.setOnClickListener(this);
		// loading process
        loadProgress = (ProgressBar) findViewById(R.id.dayshowProgressBar);
		// web view process
        dayshowView = (WebView) findViewById(R.id.dayshow);
        dayshowView.setVisibility(View.INVISIBLE);
		// ad.
        kidadoRoot = (RelativeLayout) findViewById(R.id.kidado_root);

		// 更新友盟
		MobclickAgent.updateOnlineConfig(this);
		// Uses the internal files folder when StorageUtils gives none; the error dialog appears
		// only if both are null.
		File rootFile  = StorageUtils.getStorageDir();
		if (rootFile == null){
			rootFile = getFilesDir();
		}
		if (rootFile!=null){
			File gameDir = new File(rootFile, StringUtils.toDirName(getPackageName()));
			if (!gameDir.exists()) {
				gameDir.mkdir();
			}
			/* Check whether the nes image is among the assets. */
			String gameFileName = "aloto.nes";
			/* Otherwise fall back to the zip image. */
			if (!GameFileUtils.hasAsset(this,gameFileName+".ogg")){
				gameFileName = "aloto.zip";
			}
			// Example: when the asset "aloto.nes.ogg" exists the target is aloto.nes inside the
			// package-named folder, and otherwise it is aloto.zip.
			gameFile =  new File(gameDir.getPath()+"/"+gameFileName);
			if (gameFile!=null&&(!gameFile.exists()||gameFile.length()<=0||!GameFileUtils.isFileValid(this,gameFile,".ogg"))){
				// The dialog spins indefinitely and cannot be cancelled, and the ad root stays
				// hidden until openGameOrPage runs after extraction.
				progressDialog = ProgressDialog.show(
						this,
						"",
						"第一次需要加载游戏，稍等片刻...",
						true, false);
                kidadoRoot.setVisibility(View.GONE);
                (new GameExtractThread(this)).start();
			} else {
                openGameOrPage();
			}
		} else {
			showErrorDialog();
		}
		}

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper even
     * though GameExtractThread sends to it from its own thread.
     */
    Handler messageHandler = new MainMessageHandler(this);

    ProgressDialog progressDialog;

    @Override
	public void onDestroy(){
		// Dismissing here stops the dialog from outliving the activity if it is destroyed during
		// extraction.
		if (progressDialog!=null){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}



	/** Callback for when a key is pressed. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean isHandled = true;

		// Back closes this screen directly and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			isHandled = super.onKeyDown(keyCode, msg);
		}

		return isHandled;
	}

	/** Called when the activity is about to be paused. */
	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/** Called when the activity is about to be resumed. */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
