/*
 * Holds shared storage path constants: absolute system directories, relative names meant to be
 * appended to the external storage root, and a few full paths built from that root when the class
 * loads.
 */
package com.game.btgame.mobilephoneclears;

import android.os.Environment;

/**
 * </p>系统中所有目录的路径
 * 
 */
public class GlobalFilePath {

	public static String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	/*系统日志目录*/
	public static String SYSTEM_LOG_PATH = "/data/local/log";
	/*系统临时目录*/
	public static String SYSTEM_TMP_PATH = "/data/local/tmp";
	/*系统引起故障的日志*/
	public static String SYSTEM_ANR_CACHE = "/data/anr/";
	/*缓存文件目录*/
	public static String IMAGE_CACHE_PATH_NAME = "/DCIM/.thumbnails";
	/*内存卡上日志目录名称*/
	public static String SD_LOG_PATH = "/logs";
	/*SD卡临时目录*/
	public static String SD_TMP_PATH = "/tmp";
	public static String SYSTEM_DEV_LOG = "/dev/log/";
	public static String DATA_PATH_NAME = "/Android/data/";
	/**
	 * Built once at class initialization from SD_CARD_PATH, which is declared above and so already
	 * set; reassigning SD_CARD_PATH later does not change this value.
	 */
	public static String DATA_PATH = SD_CARD_PATH+DATA_PATH_NAME;
	public static String OBB_PATH_NAME = "/Android/obb/";
	public static String OBB_PATH = SD_CARD_PATH+OBB_PATH_NAME;
	/*音频文件目录*/
	public static String AudioPath =SD_CARD_PATH +"/VQS/Audio/";
	public static String	SD_ANADROID_PATH="/Android";
	
}
