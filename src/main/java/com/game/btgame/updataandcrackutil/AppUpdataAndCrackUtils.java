/*
 * Gathers installed-app data through AppUtils, turns it into JSON arrays, and asks the server in
 * two separate GET requests how many apps can be updated and how many can be cracked. Each request
 * sends the JSON as "param" together with the version code and channel constants. Each success
 * callback parses the response's "data" array and stores both its length and the raw response in
 * SharedPreferences; if parsing fails, it stores 0 as the count. The two callbacks write different
 * keys, so the order in which they finish does not matter.
 */
package com.game.btgame.updataandcrackutil;

import android.content.Context;

import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.UpdataAppInfo;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdataAndCrackUtils {
	/**
	 * Builds [{"version":..., "packagename":...}, ...] in list order. An empty list gives "[]",
	 * and a JSONException gives null instead of a partial array.
	 */
	public static  String changeArrayDateToUpdataJson(List<UpdataAppInfo> UpdataAppList){
		JSONArray Array ;
		try {
			int  length;
			UpdataAppInfo appinfo;
			Array = new JSONArray();
			length = UpdataAppList.size();
			for (int i = 0;i<length;i++) {
				appinfo = UpdataAppList.get(i);
				JSONObject Object = new JSONObject();
				Object.put("version",appinfo.getVersion());//应用版本号
				Object.put("packagename",appinfo.getPackagename());/*应用包名*/
				Array.put(Object);
			}
			return Array.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getUpdataInfo(Context context){
		List<UpdataAppInfo> updataAppList = AppUtils.getSysAllupdataAppInfo(context);
		String json = changeArrayDateToUpdataJson(updataAppList);
		return json;
	}
	
	public static String getCrackInfo(Context context){
		List<CrackAppInfo> CrackAppInfoList = AppUtils.getSysAllCrackAppInfo(context);
		String json  = changeArrayDateToCrackJson(CrackAppInfoList);
		return json;
	}

	/**
	 * Same shape as the update JSON, but with "name" in place of "version".
	 */
	public static String changeArrayDateToCrackJson(
			List<CrackAppInfo> CrackAppList) {
		JSONArray Array ;
		try {
			int  length;
			CrackAppInfo appinfo;
			Array = new JSONArray();
			length = CrackAppList.size();
			for (int i = 0;i<length;i++) {
				appinfo = CrackAppList.get(i);
				JSONObject Object = new JSONObject();
				Object.put("name",appinfo.getName());//应用名
				Object.put("packagename",appinfo.getPackagename());/*应用包名*/
				Array.put(Object);
			}
			return Array.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveInfoToShareP(final Context context){
		String updataInfo = getUpdataInfo(context);
		String crackInfo = getCrackInfo(context);
		/**
		 * 获取能够更新的应用数量
		 */
		Map<String,Object> mapup = new HashMap<String,Object>();
		mapup.put("param",updataInfo);
		mapup.put("version", Constant.VERSION_CODE);
		mapup.put("qudao", Constant.VQS_QUDAO);
		String urlup = Constant.CAN_UPDATA;
		HttpUtil.Get(urlup, mapup, new VqsCallback<String>(context, null) {
			@Override
			public void onSuccess(String result) {
					try {
						int countup;
						// Any failure in this chain, such as a response without a parsable data
						// array, lands in the catch block, which sets the count to 0 and leaves
						// the previously stored response data as it was.
						String jsonResult = com.alibaba.fastjson.JSONObject.parseObject(result).getString("data");	
						List<VqsAppInfo> parseArray = com.alibaba.fastjson.JSONArray.parseArray(jsonResult, VqsAppInfo.class);
						// Example: a data array of three entries stores updataCount 3.
						countup= parseArray.size();
						SharedPreferencesUtils.setIntDate("updataCount", countup);
						SharedPreferencesUtils.setStringDate("updataCountData", result);
					} catch (Exception e) {
						SharedPreferencesUtils.setIntDate("updataCount", 0);
					}
			}
		});
		/**
		 * 获取能够破解的应用数量
		 */
		Map<String,Object> mapcrack = new HashMap<String,Object>();
		mapcrack.put("param",crackInfo);
		mapcrack.put("version", Constant.VERSION_CODE);
		mapcrack.put("qudao", Constant.VQS_QUDAO);
		String urlcrack = Constant.CAN_CRACK;
		// Runs independently of the update request above; the count and raw response go under the
		// crack keys, with the same 0 fallback on parse failure.
		HttpUtil.Get(urlcrack, mapcrack, new VqsCallback<String>(context, null) {
			@Override
			public void onSuccess(String result) {
					int countcrack;
					try {
						String jsonResult = com.alibaba.fastjson.JSONObject.parseObject(result).getString("data");	
						List<VqsAppInfo> parseArray = com.alibaba.fastjson.JSONArray.parseArray(jsonResult, VqsAppInfo.class);
						countcrack= parseArray.size();
						
						SharedPreferencesUtils.setIntDate("crackCount", countcrack);
						SharedPreferencesUtils.setStringDate("crackCountData", result);
					} catch (Exception e) {
						SharedPreferencesUtils.setIntDate("crackCount", 0);
					}
				
			}
		});
	}
}
