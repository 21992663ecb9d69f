/*
 * Keeps the one application object reachable statically, installs multidex first, and holds two
 * listener lists that onCreate creates. notifyInstantiated passes an item position to each
 * registered InstantiateListener in registration order.
 */
package cn.edu.garmero.listen.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.edu.garmero.listen.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class WordApp extends Application {
	private static WordApp instance;
	private List<InstantiateListener> itemListeners;
	public static Context context;
	private List<CallbackListener> callbacks;
	/**
	 * Throws instead of returning null when called before onCreate has stored the instance.
	 */
	public static WordApp getInstance() {
		if(instance == null) {
			throw new NullPointerException("app not create or be terminated!");
		}
		return instance;
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	    // secondary dex files must be installed before any of their classes are loaded
	    MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("WordApp", "APP onCrete");
		this.instance = this;
		this.context=this;
		// The lists exist only from here on, so add calls made before onCreate would fail.
		this.itemListeners=new ArrayList<InstantiateListener>();
		this.callbacks = new ArrayList<CallbackListener>();
	}

	public void addListener(InstantiateListener listener) {
		this.itemListeners.add(listener);
	}
	public void removeListener(InstantiateListener listener) {
		// Removes only the first equal entry, so a listener added twice needs two removals.
		this.itemListeners.remove(listener);
	}
	public void notifyInstantiated(int position) {
		for(InstantiateListener listener:itemListeners) {
			listener.onInstantiateItem(position);
		}
	}
	
	public void addCallback(CallbackListener callback) {
		this.callbacks.add(callback);
	}
	public void removeCallback(CallbackListener callback) {
		this.callbacks.remove(callback);
	}
}
