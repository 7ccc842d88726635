/*
 * Stand-in for the Wandoujia ad SDK (an ad service is not rebuilt): getAds answers, on the main
 * thread, with one page of the ad apps listed in stubs/sdk/wdj-ads.json, "{api}" in it standing for
 * the API stand-in's address (property btgame.api), and "[]" past its end.
 */
package com.wdj.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WDJmanager {
	private static final WDJmanager INSTANCE = new WDJmanager();
	private final Handler main = new Handler(Looper.getMainLooper());

	public static WDJmanager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}

	public void getAds(final HttpCallBackInterface callBack, final int page, final int count) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				boolean ok;
				try {
					String text = new String(Files.readAllBytes(new File(System.getProperty("btgame.ads", "stubs/sdk/wdj-ads.json")).toPath()),
							StandardCharsets.UTF_8).replace("{api}", System.getProperty("btgame.api", ""));
					JSONArray all = new JSONArray(text), part = new JSONArray();
					for (int i = page * count; i < Math.min(all.length(), (page + 1) * count); i++) {
						part.put(all.get(i));
					}
					result = part.toString();
					ok = true;
				} catch (Exception e) {
					result = String.valueOf(e.getMessage());
					ok = false;
				}
				final String answer = result;
				final boolean success = ok;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							callBack.onSuccess(answer);
						} else {
							callBack.onFailure(answer);
						}
					}
				});
			}
		}).start();
	}
}
