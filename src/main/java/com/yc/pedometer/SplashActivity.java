/*
 * Launch screen that fades an image in over one second and then moves on. If SPUtil reports a
 * first open, it goes to QQandWxLogin after starting a background delete of the saved head
 * picture; otherwise it goes to MainActivity. Before that, it quits if it is not the task root,
 * gets the BLE service through BLEServiceOperate, logs phone details, and sets the global
 * IS_NOT_DECOD and IS_YUEYU_LANGUAGE flags from the default locale. The back key is ignored while
 * the screen is showing.
 */
package com.yc.pedometer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.SPUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/** 欢迎界面 **/
public class SplashActivity extends BaseDrawsActivity {

	private ImageView imageView;
	private BluetoothLeService mBluetoothLeService;
	private BLEServiceOperate mBLEServiceOperate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// When another activity already sits at the root of this task, the splash finishes at once
		// and skips all of the setup below.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		
		super.setContentView(R.layout.activity_splash);
		imageView = (ImageView) findViewById(R.id.imageview);
		mBLEServiceOperate = BLEServiceOperate.getInstance(getApplicationContext());
		mBluetoothLeService = mBLEServiceOperate.getBleService();
		LogHome.printAppPhoneMessage();

		// Locale.toString yields forms such as "zh_CN" or "zh_CN_#Hans"; the contains checks below
		// match both.
		String local = Locale.getDefault().toString();

		LogHome.i("locale =" + local);
		// The first matching branch wins, and any locale not listed falls through to false.
		if (local.contains("zh_CN")) {
			GlobalVariable.IS_NOT_DECOD = false;

		} else if (local.contains("zh_TW") || local.contains("zh_MO") || local.contains("zh_HK")) {// 香港，澳门，台湾
			GlobalVariable.IS_NOT_DECOD = false;
			// The Hong Kong, Macau and Taiwan branch is the only place here that sets
			// IS_YUEYU_LANGUAGE, and no branch resets it to false.
			GlobalVariable.IS_YUEYU_LANGUAGE = true;
		} else if (local.contains("es_ES") || local.contains("es_US")) {// 西班牙语
			GlobalVariable.IS_NOT_DECOD = true;
		} else if (local.contains("ru_RU")) {// 俄罗斯语
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (local.contains("uk_UA")) {// 乌克兰语
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (local.contains("fr_CA") || local.contains("fr_BE") || local.contains("fr_CH") || local.contains("fr_FR")) {// 法语
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (local.contains("it_IT")) {// 意大利
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (local.contains("de_DE")) {// 德语
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (local.contains("ja_JP")) {// 日语
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (local.contains("ko_KR")) {// 韩语
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (local.contains("th_TH")) {// 泰国
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (local.contains("da_DK")) {// 丹麦语
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (local.contains("pl_PL")) {// 波兰语
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (local.contains("tr_TR")) {// 土耳其语
			GlobalVariable.IS_NOT_DECOD = true;
		} else {
			GlobalVariable.IS_NOT_DECOD = false;
		}

		// 渐变的
		AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
		alpha.setDuration(1000); // 设置时间，这里为1000，1秒)
		imageView.startAnimation(alpha);
		alpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (SPUtil.getInstance().getFirstOpenApp()) {
					Intent intent = new Intent(SplashActivity.this, QQandWxLogin.class);
					startActivity(intent);
					// The delete runs on its own thread, so finish() does not wait for it.
					reset();
					finish();
				} else {
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}
	
	private void reset(){
        new Thread(){
            @Override
            public void run() {
                // The head picture lives in the app's external pictures directory.
                String headPicPath = SplashActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/personage_head_noisefit.jpg";
                DataCleanManager.delete(new File(headPicPath));
            }
        }.start();

    }

	// 通过Bitmap.Options减少图片占用内存来防止OOM
	private Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB
		// rather than 4 MB.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true; // 该属性设备为true，系统在即将不足的时候可以将其销毁以节省内存；
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);//（通过以原始资源文件打开文件流）
		return BitmapFactory.decodeStream(is, null, opt);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}// onPause()


	/** 重写点击返回键处理该事件的方法（不响应返回键事件） **/
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}// onResume()

}
