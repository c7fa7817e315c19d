package com.privozo.zombies;

import android.app.Application;

import com.iqiyi.qilin.trans.core.QiLinTransManager;

/**
 * Starts the channel statistics SDK with the app: its init must be called from here.
 */
public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		QiLinTransManager.getInstance().init(this, "738", "YOUR_APP_KEY", "ddt", null);
	}
}
