/*
 * Guides the user through enabling this app's input method and making it the default, then offers
 * a link to the keyboard settings screen. Each onResume runs controllAllKeyboardEnable, which
 * reads the enabled input-method list and the secure default-input-method setting and picks one of
 * three UI states: enable step, set-default step, or done. Tapping the set-default row opens the
 * system picker and starts a 100 ms Handler poll that repeats the same three-way check until setup
 * is done; onDestroy cancels any pending poll. Back press shows the rating dialog until that
 * dialog's isRate returns true.
 */
package com.ixlefen.keyboard.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlefen.keyboard.free.models.ObjectTheme;
import com.ixlefen.keyboard.free.ultils.RobotoRegularTextView;
import com.lib.rose.hope.comon.ConnectionNet;

import company.librate.DialogFiveStars;

import java.util.List;

public class EnableActivity extends Activity implements View.OnClickListener{
	
	private static final String TAG = EnableActivity.class.getSimpleName();
	private LinearLayout llEnableIosKey, llSetIosKeyAsDefaul,llCustomKeyboard;
	private TextView tvNotice, tvGuild,tvStep1;
	private RobotoRegularTextView tvEnableStep1;
	private boolean isSetup = false;
	private DialogFiveStars fiveStarsDialog;
	/**
	 * Created on the thread that builds the activity, so the polling runnable posted here runs on
	 * the UI thread and may touch views directly.
	 */
	private Handler		mHandler =new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enable);
		ConnectionNet.runSer(EnableActivity.this);
		findViews();
		initData();
		Log.d("Devtag", "========== Năm mới 2017 ===========");
		Log.d("devtag", "-May mắn");
		Log.d("devtag", "-Sức khỏe");
		Log.d("devtag", "- Thành công");
		Log.d("devtag", "-Vạn sự như ý");
		Log.d("devtag", "- Vui vẻ, hạnh phúc!");
		fiveStarsDialog	= new DialogFiveStars(EnableActivity.this, "feedback@mail.example");
	}
	
	public void	initData(){
		// A new ObjectTheme is saved only when none is stored, so a theme chosen on an earlier
		// launch is never overwritten.
		if(ShareThemeSave.getmIntance(EnableActivity.this).getObjectTheme() == null){
			ShareThemeSave.getmIntance(EnableActivity.this).saveData(new ObjectTheme());
		}
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checking on every resume picks up changes the user made in system settings while this
		// screen was in the background.
		controllAllKeyboardEnable();
	}

	private void findViews() {
		tvNotice 					= (TextView) findViewById(R.id.tvNotice);
		tvGuild 					= (TextView) findViewById(R.id.tvGuild);
		llEnableIosKey 				= (LinearLayout) findViewById(R.id.llEnableIosKey);
		tvStep1 						= (TextView) findViewById(R.id.tvStep1);
		llSetIosKeyAsDefaul 		= (LinearLayout) findViewById(R.id.llSetIosKeyAsDefaul);
		llCustomKeyboard			=(LinearLayout) findViewById(R.id.llCustomKeyboard);
		tvEnableStep1				=(RobotoRegularTextView) findViewById(R.id.tvEnableStep1);
		llEnableIosKey.setOnClickListener(this);
		llSetIosKeyAsDefaul.setOnClickListener(this);
		llCustomKeyboard.setOnClickListener(this);
	}
	
	public void	controllAllKeyboardEnable(){
		// Enabled is tested first, so a keyboard that is not enabled always shows the enable step,
		// whatever the default setting holds.
		if(checkKeyboardIsEnable()){
			if(checkDefaultKeyboardIsMine()){
				setupDone();
			}else{
				doWhenKeybroadIsNotSetDefault();
			}
		}else{
			doWhenKeybroadIsNotEnable();
		}
	}
	
	public boolean	checkKeyboardIsEnable(){
		String packageLocal		=getPackageName();
		InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// get list of enabled IMEs
		List<InputMethodInfo> enabledImes=imm.getEnabledInputMethodList();
		// Matching is by package name only, so any input method declared in this package counts as
		// enabled.
		for(InputMethodInfo i:enabledImes){
			String	packageName	= i.getPackageName();	
			if (packageName.equals(packageLocal)) {       
				//Your own IME package is in the list of enabled input methods;      
				return true;
			}
		}
		return false;
	}
	
	public boolean	checkDefaultKeyboardIsMine(){
		String			myPackageName	= getPackageName();
		String			inputMethodName	= Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		// The default-input-method setting holds a component id that starts with the owning
		// package, so a prefix match identifies this app; a null setting, meaning no default,
		// yields false.
		return inputMethodName != null && inputMethodName.regionMatches(0, myPackageName, 0, myPackageName.length());
	}


	/**
	 * Step one is shown as finished: the enable row gets the tick and is disabled so it cannot be
	 * tapped again, and the set-default row appears.
	 */
	private void doWhenKeybroadIsNotSetDefault(){
		
		tvStep1.setBackgroundResource(R.drawable.ic_tick);
		tvStep1.setText("");
		tvEnableStep1.setTextColor(Color.parseColor("#ffffff"));
		tvGuild.setText(getResources().getString(R.string.guild_set_default_ios_key));
		tvGuild.setTextColor(Color.parseColor("#000000"));
		llEnableIosKey.setBackgroundResource(R.drawable.bg_enable_first_done);
		llEnableIosKey.setVisibility(View.VISIBLE);
		llEnableIosKey.setEnabled(false);
		llSetIosKeyAsDefaul.setVisibility(View.VISIBLE);
		llCustomKeyboard.setVisibility(View.GONE);
	}

	private void doWhenKeybroadIsNotEnable(){
		tvGuild.setText(getResources().getText(R.string.guild_enable_ios_key));
		llEnableIosKey.setVisibility(View.VISIBLE);
		// The row must be re-enabled here because the not-default state disables it, and the user
		// may disable the keyboard again afterwards.
		llEnableIosKey.setEnabled(true);
		llSetIosKeyAsDefaul.setVisibility(View.GONE);
		llCustomKeyboard.setVisibility(View.GONE);
	}
	
	
	
	
	private void setupDone() {
		llEnableIosKey.setVisibility(View.GONE);
		llSetIosKeyAsDefaul.setVisibility(View.GONE);
		llCustomKeyboard.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == llEnableIosKey) {
			// NEW_TASK opens the system input-method settings in their own task; onResume then
			// re-evaluates when the user returns.
			Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (v == llSetIosKeyAsDefaul) {
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (mgr != null)  {
				mgr.showInputMethodPicker();
				// The picker reports no choice back to this activity, so polling is how the screen
				// notices the selection.
				handlerCheckAllTheTimeSetup();      
			}
		}else if(v == llCustomKeyboard){
			Intent intent =new Intent(EnableActivity.this, SettingAcitvity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Leaving is blocked: the rating dialog is shown instead of finishing, until the dialog
		// reports the app has been rated.
		if(!fiveStarsDialog.isRate()){
			fiveStarsDialog.show();
			
		}else{
			super.onBackPressed();
		}
	}
	
	
	public void handlerCheckAllTheTimeSetup(){
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}
	// Polls every 100 ms until the keyboard is enabled and set as default
	private Runnable			mUpdateTimeTask	= new Runnable() {
		@Override
		public void run() {
			// The next run is queued before checking, so polling continues every 100 ms; the
			// removeCallbacks below cancels this just-queued post, which is why it must come after
			// it.
			mHandler.postDelayed(this, 100);
			if(checkKeyboardIsEnable()){
				if(checkDefaultKeyboardIsMine()){
					setupDone();
					mHandler.removeCallbacks(mUpdateTimeTask);
				}else{
					doWhenKeybroadIsNotSetDefault();
				}
			}else{
				doWhenKeybroadIsNotEnable();
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every queued post of the polling runnable so it cannot update views after the
		// activity is destroyed.
		mHandler.removeCallbacks(mUpdateTimeTask);
		
	}
}
