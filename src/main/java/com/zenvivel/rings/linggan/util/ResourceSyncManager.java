/*
 * Fetches a list of items from ServerApi on a background thread and makes sure each item's file is
 * downloaded and complete. It hands at most one ready item per manager to
 * MainActivity1.showAction. Progress across runs is kept in the "linggan" preferences: actionset
 * holds the indices already handed over, as strings, and actionMax counts them.
 */
package com.zenvivel.rings.linggan.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrario.app.linggan.model.ResumableDownloader;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.MainActivity1;

import app.config2.RingManager;
import app.model.ServerApi;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceSyncManager {

	private LinkedList resources;
	private MainActivity1 activity;
	private ResumableDownloader downloader;
	private boolean downloading = false;

	/**
	 * Runs on the Looper of the thread that constructed the manager, and reads pendingItem, which
	 * is assigned before the message is sent.
	 */
	Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			activity.showAction(pendingItem);
			return false;
		}
	};
	Handler handler = new Handler(callback);
	private JSONObject pendingItem;

	public ResourceSyncManager(MainActivity1 activity) {
		this.activity = activity;

		new Thread(new Runnable() {
			@Override
			public void run() {

				JSONObject jsonObject = ServerApi.getInstance().getKaiPingAd();

				if (jsonObject != null) {

					try {
						// Only a response whose r equals 1 is used. Its d array becomes resources,
						// and syncResources runs on this same worker thread.
						if (jsonObject.getInt("r") == 1) {
							JSONArray array = jsonObject.getJSONArray("d");
							resources = new LinkedList();

							for (int i = 0; i < array.length(); i++) {
								resources.add(array.get(i));
							}

							syncResources();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}).start();


	}

	private void syncResources() {
		if (resources == null) return;
		SharedPreferences share = UIApplication.instance.getApplicationContext().getSharedPreferences("linggan", 32768);
		int actionMax = share.getInt("actionMax", 0);
		Set set = new HashSet<String>(share.getStringSet("actionset", new HashSet<String>()));
		// Once as many items have been handed over as the list holds, the cycle restarts. With 3
		// items and actionMax 3, both keys are cleared and every index is eligible again.
		if (actionMax >= resources.size()) {

			SharedPreferences.Editor edit = share.edit();
			edit.putInt("actionMax", 0);
			set = new HashSet<String>();
			edit.putStringSet("actionset", set);
			edit.commit();
			actionMax = 0;

		}
		for (int i = 0; i < resources.size(); i++) {

			boolean flag = false;

			for (Object s : set) {
				if (i == Integer.parseInt((String) s)) {

					flag = true;
					break;

				}
			}

			if (flag != true) {
				JSONObject jsonObject = (JSONObject) resources.get(i);
				try {
					String content = jsonObject.getString("content");
					String content_size = jsonObject.getString("content_size");

					File file = new File(RingManager.adDir + RingManager.getFileName(content));
					File tmpFile = new File(RingManager.adDir + RingManager.getFileName(content) + ".download");

					// A leftover .download file marks a partial download, so the item is fetched
					// again even if the target file exists. With no network nothing starts, and
					// the item is retried on a later run.
					if (!file.exists() || tmpFile.exists()) {

						if (new NetworkChecker().isNetworkConnected(activity)){

							startDownload(content);
						}
					} else if (file.exists() && file.length() != Float.parseFloat(content_size)) {
						file.delete();
						if (new NetworkChecker().isNetworkConnected(activity))
							startDownload(content);
					} else {

						// downloading is set only after an item is handed over. Later complete
						// items in this pass are then skipped, while downloads for missing ones
						// still start.
						if (!downloading) {
						SharedPreferences.Editor edit = share.edit();
							set.add("" + i);
							actionMax++;
							Log.d("applog", "baocun");

							edit.putInt("actionMax", actionMax);
							edit.putStringSet("actionset", set);
							edit.commit();
							pendingItem = jsonObject;
							handler.sendEmptyMessage(0);
							downloading = true;
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}

		}
	}

	public void cancelDownload(){
		// downloader holds only the most recently started download, so that is the one paused.
		if (downloader != null)
			downloader.pause();
	}

	private void startDownload(final String content) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(RingManager.adDir);
					if (!file.exists()) {
						file.mkdirs();
					}
					downloader = new ResumableDownloader(RingManager.adDir + RingManager.getFileName(content), content);
					downloader.startDownload();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
