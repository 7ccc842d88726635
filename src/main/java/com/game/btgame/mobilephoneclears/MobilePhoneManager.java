/*
 * Scans device storage for cleanable data in four concurrent jobs and reports each result to a
 * Handler. The jobs cover app caches plus system and image caches (what 1), log files (what 2),
 * APK archives (what 3) and leftover Android/data and obb folders of packages that are not
 * installed (what 4). Each job sends a list of CacheEntity items with a size, and every path found
 * along the way is also streamed as a path (what -1) followed by its size (what -2). Recursive
 * walks either run inline or fan out onto four fixed ten-thread pools, one pool per walker family.
 * Each job waits for its pool by polling task counts and then shuts it down, and stopScan clears
 * the flag that every walk checks.
 */
package com.game.btgame.mobilephoneclears;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.game.btgame.R;
import com.game.btgame.app.VqsApp;
import com.game.btgame.appuninstalls.InstalledAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.BitmapChange;
import com.game.btgame.util.FileUtils;
import com.game.btgame.util.HandlerUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SDCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：手机清理文件管理类
 */

public class MobilePhoneManager {

    //所有线程池
    public static ExecutorService sExecutorService = Executors.newCachedThreadPool();
    //所有的通知handler
    private Handler handler;
    //总路径过滤list
    private List<String> filterFilePathList;
    /**
     * Cleared by stopScan and read through isRunStop; nothing sets it back to true, so a stopped
     * instance cannot scan again.
     */
    private boolean isScanRun = true;
    private Context context;
    /**
     * Root of the removable card from SDCardUtils, or null when there is none; each null check on
     * it decides whether the second card is scanned.
     */
    private File outSDPath;

    /**
     * Builds the skip list for the name-matching walks and then hands the four scan jobs to the
     * shared pool. The pool fields are created by their initializers before this body runs, so
     * they already exist when the jobs submit work.
     */
    public MobilePhoneManager(Handler handler, final Context context, List<MobilePhoneClearItemEntity> phoneClearList) {
        this.handler = handler;
        this.context = context;
        filterFilePathList = new ArrayList<String>();
        // Walkers test this list with contains on the exact path string, so only a visited path
        // equal to an entry is skipped with its subtree; it is not a prefix match.
        filterFilePathList.add(GlobalFilePath.SD_CARD_PATH + GlobalFilePath.SD_ANADROID_PATH);
        outSDPath = SDCardUtils.getOutsideStoragePath();
        if (outSDPath != null) {
            filterFilePathList.add(outSDPath.getAbsolutePath() + GlobalFilePath.SD_ANADROID_PATH);
        }
        // Each init call hands its work to another thread and returns at once, so the four jobs
        // run side by side and their handler messages arrive in whatever order they finish.
        Thread thread = new Thread() {
            @Override
            public void run() {
                //1、应用缓存扫描
                initCacheLitter();
                //2、系统日志文件扫描
                initSystemLogFilePath();
                //3、剩余应用数据
                initRemnantsAppData();
                //4、剩余安装包
                initSurplusApkInstall();
            }
        };
        // The pool is static and shared by every instance. The Thread subclass is used only as a
        // Runnable, so its run method executes on a pool thread.
        sExecutorService.execute(thread);
    }

    /**
     * 判断是否退出扫描【多线程控制】
     *
     * @return true:表示退出扫描、false:表示没有退出
     */
    public boolean isRunStop() {
        // Reads the flag under the class lock; returns true once stopScan has run.
        synchronized (MobilePhoneManager.class) {
            return !isScanRun;
        }
    }

    /**
     * 退出扫描
     */
    public void stopScan() {
        isScanRun = false;
    }

    int i = 0;

    /**
     * 扫描应用缓存[第一步]
     */
    public void initCacheLitter() {
        //扫描缓存
        Thread thread = new Thread() {
            // The per-app scan runs first on this thread and fills cacheList.
            // getSystemCacheFilePath then gets the same list and sends it, so the app entries must
            // be present before it is called.
            @Override
            public void run() {
                try {
                    List<CacheEntity> cacheList = new ArrayList<CacheEntity>();
                    //1、扫描应用缓存[包括应用的cache文件夹]
                    scanAppData(cacheList);
                    //2、扫描系统缓存[返回扫描结果】]
                    getSystemCacheFilePath(cacheList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        sExecutorService.execute(thread);
    }

    /**
     * Walks every installed app and adds one entity for each app whose internal and card cache
     * folders together hold data. An exception for one app is logged and the loop moves on.
     */
    private void scanAppData(List<CacheEntity> cacheList) {
        //应用信息获取
        List<InstalledAppInfo> installAppList = AppUtils.getSysAllAppInfo(VqsApp.getContext());
        // When OtherUtils.isEmpty reports the app list empty, nothing is added and the
        // system-cache step still runs afterwards.
        if (OtherUtils.isEmpty(installAppList)) {
            return;
        }

        for (int i = 0, len = installAppList.size(); i < len; i++) {
            try {
                // Checked before each app, so a stop takes effect between apps rather than inside
                // one app's walk.
                if (isRunStop()) {
                    return;
                }
                // Packages whose name contains the fixed prefix in the test below are left out of
                // the cache scan entirely.
                InstalledAppInfo installApp = installAppList.get(i);
                //跳过腾讯系列
                if (!installApp.getPackageName().contains("com.tencent")) {
                    //手机缓存目录
                    String path = GlobalFilePath.DATA_PATH + installApp.getPackageName() + "/" + "cache";
                    //sd卡缓存目录
                    String path2 = null;
                    // The card path is built from the card root, DATA_PATH_NAME, the package name
                    // and "cache". It stays null when there is no card, and getAppInfoCache then
                    // adds no size for it.
                    if (outSDPath != null) {
                        path2 = outSDPath.getAbsolutePath() + GlobalFilePath.DATA_PATH_NAME + installApp.getPackageName() + "/" + "cache";
                    }
                    getAppInfoCache(cacheList, installApp.getAppIcon(), installApp.getAppName(), path, path2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums both folders and adds an entity only when the total is above zero, preselected for
     * clearing. For example, 0 bytes internal and 4096 on the card gives one entity of 4096. The
     * file list is then filled by findPathAllFiles, which also streams progress messages.
     */
    private void getAppInfoCache(List<CacheEntity> appCacheList, String appIcon, String appName, String path, String outPath) throws Exception {
        long cacheSize = FileUtils.getFileOrDirSize(path);
        if (outPath != null) {
            cacheSize = cacheSize + FileUtils.getFileOrDirSize(outPath);
        }
        if (cacheSize > 0) {
            CacheEntity entity = new CacheEntity();
            entity.setTitleName(appName);
            // The icon arrives as a string and is converted to a Drawable; when OtherUtils.isEmpty
            // reports the result empty, the bundled default icon is used.
            Drawable icon = BitmapChange.byteToDrawable(appIcon);
            if (OtherUtils.isEmpty(icon)) {
                icon = BitmapChange.getDrawableById(context, R.drawable.def_app_item_icon);
            }
            entity.setIcon(icon);
            entity.setCacheSize(cacheSize);
            entity.setClear(true);
            List<String> filePathList = new ArrayList<String>();
            findPathAllFiles(filePathList, path, handler);
            findPathAllFiles(filePathList, outPath, handler);
            entity.setFilePaths(filePathList);
            appCacheList.add(entity);
        }
    }

    /**
     * 获取系统缓存文件路径
     */
    public void getSystemCacheFilePath(final List<CacheEntity> cacheList) {
        // Collects two path lists, one for the system cache and one for the image cache, and turns
        // each non-empty list into a single entity placed ahead of the per-app entries.
        Thread thread = new Thread() {
            @Override
            public void run() {
                //全局系统文件
                ArrayList<String> cacheFilePaths = new ArrayList<String>();
                //图片缓存文件
                ArrayList<String> imageCacheFilePaths = new ArrayList<String>();
                try {
                    //系统缓存文件：如"/mnt/sdcard/"下所有的包含：cache、tmp字样的文件夹和文件
                    //get基本目录和文件：系统缓存[cache\tmp]字样的
                    getSystemAllLogOrCache_text(cacheFilePaths, GlobalFilePath.SD_CARD_PATH, "cache|tmp", handler, filterFilePathList);
                    //图片缓存
                    findPathAllFiles(imageCacheFilePaths, GlobalFilePath.SD_CARD_PATH + GlobalFilePath.IMAGE_CACHE_PATH_NAME, handler);
                    //存在sd卡
                    if (outSDPath != null && outSDPath.exists()) {
                        // On the removable card the name match runs inline through
                        // getSystemAllLogOrCache, while the internal walk above runs as pool
                        // tasks. Both append to cacheFilePaths under its lock.
                        getSystemAllLogOrCache(cacheFilePaths, outSDPath.getAbsolutePath(), "cache|tmp", handler, filterFilePathList);
                        findPathAllFiles(imageCacheFilePaths, outSDPath.getAbsolutePath() + GlobalFilePath.IMAGE_CACHE_PATH_NAME, handler);
                    }
                    //系统目录下所有以tmp前缀的文件夹和文件
                    findPathAllFiles(cacheFilePaths, GlobalFilePath.SYSTEM_TMP_PATH, handler);
                    //系统目录下所有以_anr前缀的文件夹文件夹和文件
                    findPathAllFiles(cacheFilePaths, GlobalFilePath.SYSTEM_ANR_CACHE, handler);

                    //sd卡临时目录
                    findPathAllFiles(cacheFilePaths, GlobalFilePath.SD_CARD_PATH + GlobalFilePath.SD_TMP_PATH, handler);
                    //等待线程池全部完毕
                    while (executorService_getSystemAllLogOrCache.getTaskCount() != executorService_getSystemAllLogOrCache.getCompletedTaskCount()) {
                        // Each walker task submits its children before it completes, so the task
                        // count stays ahead of the completed count while the tree is still being
                        // walked. The loop checks once a second until the two are equal.
                        Thread.sleep(1000);
                    }
                    // After shutdown the pool rejects new tasks, so this walk can run only once
                    // per instance; awaitTermination then waits at most 60 seconds.
                    executorService_getSystemAllLogOrCache.shutdown();
                    executorService_getSystemAllLogOrCache.awaitTermination(60, TimeUnit.SECONDS);
                    //----------------------------------------------------------
                    long cacheSize = 0l;
                    //过滤空值
                    if (cacheFilePaths.size() > 0) {
                        // The size is the sum over every collected path, and the entity keeps the
                        // whole path list for deletion.
                        cacheSize = FileUtils.getListFileSize(cacheFilePaths);
                        // System cache goes in at index 0 and image cache at index 1 (0 on an
                        // empty list), ahead of the per-app entries.
                        cacheList.add(0, new CacheEntity("系统缓存", context.getResources().getDrawable(R.drawable.phone_clear_file_path_icon), true, cacheSize, cacheFilePaths));
                    }
                    //过滤空值
                    if (imageCacheFilePaths.size() > 0) {
                        cacheSize = FileUtils.getListFileSize(imageCacheFilePaths);
                        // When there is no system entry, the image entry lands after the first app
                        // entry: [appA, appB] becomes [appA, image, appB].
                        cacheList.add(Math.min(1, cacheList.size()), new CacheEntity("图片缓存", context.getResources().getDrawable(R.drawable.phone_clear_image_cache_icon), true, cacheSize, imageCacheFilePaths));
                    }
                } catch (Exception e) {
                } finally {
                    // what = 1 carries the cache list and its total size; sent even after a failure.
                    HandlerUtils.sendObjes(handler, 1, cacheList, getCacheListSize(cacheList));
                }
                // The thread was built without a Runnable, so super.run() does nothing here.
                super.run();
            }
        };
        sExecutorService.execute(thread);
    }


    /**
     * 日志文件
     */
    public void initSystemLogFilePath() {
        // Runs in three phases. First it walks both storage roots for names containing "log" and
        // waits for that pool. Then it walks three fixed log folders file by file and waits for a
        // second pool. Finally it turns every collected path into its own entity.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // If an exception is thrown before the list is created, null is sent, and
                // getCacheListSize turns a null list into size 0.
                List<CacheEntity> cacheList = null;
                try {
                    cacheList = new ArrayList<CacheEntity>();
                    ArrayList<String> cacheFilePaths = new ArrayList<String>();
                    // "log" is a regex found anywhere in the lowercased name, so "catalog" or
                    // "blog" match as well. A matched folder is added as one path and is not
                    // entered.
                    getSystemAllLogOrCache_text2(cacheFilePaths, GlobalFilePath.SD_CARD_PATH, "log", handler, filterFilePathList);

                    if (outSDPath != null && outSDPath.exists()) {
                        getSystemAllLogOrCache_text2(cacheFilePaths, outSDPath.getAbsolutePath(), "log", handler, filterFilePathList);
                    }
                    //等待线程池全部完毕
                    while (executorService_getSystemAllLogOrCache2.getTaskCount() != executorService_getSystemAllLogOrCache2.getCompletedTaskCount()) {
                        Thread.sleep(1000);
                    }
                    executorService_getSystemAllLogOrCache2.shutdown();
                    executorService_getSystemAllLogOrCache2.awaitTermination(60, TimeUnit.SECONDS);

                    // These walks add individual non-empty files, so the final list mixes whole
                    // matched folders from phase one with single files from here.
                    findPathAllFiles_thread(cacheFilePaths, GlobalFilePath.SYSTEM_LOG_PATH, handler);
                    findPathAllFiles_thread(cacheFilePaths, GlobalFilePath.SYSTEM_DEV_LOG, handler);
                    findPathAllFiles_thread(cacheFilePaths, GlobalFilePath.SD_CARD_PATH + GlobalFilePath.SD_LOG_PATH, handler);
                    //等待线程池全部完毕
                    while (executorService_findPathAllFiles.getTaskCount() != executorService_findPathAllFiles.getCompletedTaskCount()) {
                        Thread.sleep(1000);
                    }
                    executorService_findPathAllFiles.shutdown();
                    executorService_findPathAllFiles.awaitTermination(60, TimeUnit.SECONDS);
                    // Each log file or folder becomes its own entry, using its total size. Paths
                    // whose file has disappeared since the walk are dropped.
                    if (cacheFilePaths.size() > 0) {
                        for (int i = 0, len = cacheFilePaths.size(); i < len; i++) {
                            File file = new File(cacheFilePaths.get(i));
                            if (file != null && file.exists()) {
                                CacheEntity cacheEntity = new CacheEntity(file.getName(), context.getResources().getDrawable(R.drawable.clean_icon_log_file), true, FileUtils.getFileOrDirSize(file.getAbsolutePath()), null);
                                cacheEntity.addFilePath(file.getAbsolutePath());
                                cacheList.add(cacheEntity);
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Sent from finally with what 2, so the handler is notified even when the scan
                    // throws, carrying whatever was gathered.
                    HandlerUtils.sendObjes(handler, 2, cacheList, getCacheListSize(cacheList));
                }
            }
        };
        sExecutorService.execute(thread);
    }

    /**
     * 扫描剩余安装包信息
     */
    public void initSurplusApkInstall() {
        // Collects every APK on both storage roots, reads each archive's package info, and reports
        // a size that counts only preselected entries.
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<CacheEntity> cacheList = null;
                long selectSize = 0;
                try {
                    List<File> list = new ArrayList<File>();
                    // The root of the removable card may be null; findAllApkFile checks that
                    // inside its task and ends at once.
                    findAllApkFile(list, new File(GlobalFilePath.SD_CARD_PATH));
                    findAllApkFile(list, outSDPath);
                    //等待线程池全部完毕
                    while (executorService_findAllApkFile.getTaskCount() != executorService_findAllApkFile.getCompletedTaskCount()) {
                        Thread.sleep(1000);
                    }
                    executorService_findAllApkFile.shutdown();
                    executorService_findAllApkFile.awaitTermination(60, TimeUnit.SECONDS);

                    if (list != null && list.size() > 0) {
                        cacheList = getFileAppInfo(context, list);
                        if (cacheList != null && cacheList.size() > 0) {
                            for (int i = 0, len = cacheList.size(); i < len; i++) {
                                CacheEntity entity = cacheList.get(i);
                                // Only entries marked clear are counted. For example, a 10 MB APK
                                // of an installed app plus a 5 MB APK of an app that is not
                                // installed sends 10 MB.
                                if (entity.isClear()) {
                                    selectSize = selectSize + entity.getCacheSize();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // cacheList stays null when no APK was found or the scan failed before the
                    // lookup, so the handler can receive null with size 0.
                    HandlerUtils.sendObjes(handler, 3, cacheList, selectSize);
                }
            }
        };
        sExecutorService.execute(thread);
    }

    /**
     * 获取剩余APK title、icon、size
     */
    public List<CacheEntity> getFileAppInfo(Context context, List<File> paths) {
        // Builds one entity per readable archive. A failure on one file, including
        // OutOfMemoryError while loading its icon, skips only that file.
        List<CacheEntity> list = null;
        try {
            PackageManager pm = context.getPackageManager();
            list = new ArrayList<CacheEntity>();
            for (int i = 0, len = paths.size(); i < len; i++) {
                try {
                    File file = paths.get(i);
                    // A file the package manager cannot parse as a package gives null and is
                    // skipped without any progress message.
                    PackageInfo packInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    if (packInfo == null)
                        continue;
                    // Pointing both source paths at the archive lets loadLabel and loadIcon read
                    // the label and icon from the uninstalled file.
                    packInfo.applicationInfo.sourceDir = file.getAbsolutePath();
                    packInfo.applicationInfo.publicSourceDir = file.getAbsolutePath();
                    CacheEntity item = new CacheEntity();
                    item.setCacheSize(file.length());
                    // Preselected for clearing only when a package with the same name is already
                    // installed; otherwise the entry appears unchecked.
                    if (AppUtils.queryPackageInfo(pm, packInfo.packageName) != null) {
                        item.setClear(true);
                    } else {
                        item.setClear(false);
                    }
                    item.setTitleName(packInfo.applicationInfo.loadLabel(pm).toString());
                    item.setIcon(packInfo.applicationInfo.loadIcon(pm).getCurrent());
                    item.addFilePath(file.getAbsolutePath());
                    list.add(item);
                    // Progress is sent only after the entity was added, as a path followed by the
                    // file length.
                    HandlerUtils.send(handler, -1, file.getAbsolutePath());
                    HandlerUtils.send(handler, -2, file.length());
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                    //oom
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 扫描剩余应用数据
     */
    public void initRemnantsAppData() {
        // Lists folders left in Android/data and Android/obb by packages that are not installed,
        // and adds each non-empty one as its own preselected entity.
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<CacheEntity> cacheList = null;
                try {
                    cacheList = new ArrayList<CacheEntity>();
                    List<File> files = getRemnantsAppDataFile();
                    if (files != null && files.size() > 0) {
                        File file;
                        for (int i = 0, len = files.size(); i < len; i++) {
                            file = files.get(i);
                            if (file != null) {
                                long fileLength = FileUtils.getFileOrDirSize(file.getAbsolutePath());
                                // Empty leftover folders are not listed, although scanDataOrObb
                                // already returned them.
                                if (fileLength > 0) {
                                    CacheEntity cacheEntity = new CacheEntity(file.getName(), context.getResources().getDrawable(R.drawable.phone_clear_file_path_icon), true, fileLength, null);
                                    cacheEntity.addFilePath(file.getAbsolutePath());
                                    cacheList.add(cacheEntity);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    HandlerUtils.sendObjes(handler, 4, cacheList, getCacheListSize(cacheList));
                }
            }
        };
        // Started as a new thread directly, not through the shared pool used by the other jobs.
        thread.start();
    }

    /**
     * 获取剩余应用数据
     */
    public List<File> getRemnantsAppDataFile() {
        // Returns the leftovers of internal storage followed by those of the removable card. It
        // returns an empty list, never null, when the lookups fail.
        List<File> remnantsAppDataList = null;
        try {
            remnantsAppDataList = new ArrayList<File>();
            // Internal storage here comes from Environment, while the other scans use
            // GlobalFilePath.SD_CARD_PATH as the internal root.
            List<File> tmpList = scanDataOrObb(Environment.getExternalStorageDirectory().getAbsolutePath(), context);
            if (tmpList != null && tmpList.size() > 0) {
                remnantsAppDataList.addAll(tmpList);
            }
            //存在sd卡找sd
            if (SDCardUtils.getOutsideStoragePath() != null) {
                // The card root is looked up again through SDCardUtils rather than read from
                // outSDPath.
                tmpList = scanDataOrObb(SDCardUtils.getOutsideStoragePath().getAbsolutePath(), context);
                if (tmpList != null && tmpList.size() > 0) {
                    remnantsAppDataList.addAll(tmpList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remnantsAppDataList;
    }

    /**
     * 查找剩余的data、obb文件
     */
    public List<File> scanDataOrObb(String path, Context context) {
        // Any child folder of Android/data or Android/obb whose name is not in the installed-name
        // list counts as leftover. For example, with folders com.a.b and com.x.y and only com.a.b
        // installed, com.x.y is returned.
        List<File> list = null;
        List<String> allAppName = null;
        try {
            list = new LinkedList<File>();
            allAppName = AppUtils.findAllInstallAppName(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null when the installed names cannot be read, so no folder under this root
            // is reported.
            return null;
        }
        try {
            //扫描data路径，比已安装包列表多的就是剩余数据
            //Android/data/
            File dataPath = new File(path + GlobalFilePath.DATA_PATH_NAME);
            File[] dataFiles = dataPath.listFiles();
            if (dataFiles != null) {
                for (int i = 0, len = dataFiles.length; i < len; i++) {
                    // The match is an exact string comparison against the list, so a folder whose
                    // name differs from an installed package name in any way counts as leftover.
                    if (!allAppName.contains(dataFiles[i].getName())) {
                        list.add(dataFiles[i]);
                        // A progress message is sent only when the folder size is above zero, but
                        // the folder is added to the list either way.
                        sendFilesAndSize(dataFiles[i].getAbsolutePath(), handler);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //扫描obb路径，比已安装包列表多的就是剩余数据
            //Android/obb
            File obbPath = new File(path + GlobalFilePath.OBB_PATH_NAME);
            File[] obbFiles = obbPath.listFiles();
            if (obbFiles != null) {
                for (int i = 0, len = obbFiles.length; i < len; i++) {
                    if (!allAppName.contains(obbFiles[i].getName())) {
                        list.add(obbFiles[i]);
                        sendFilesAndSize(obbFiles[i].getAbsolutePath(), handler);
                    }
                }
                // Both branches return the same list, which holds whatever data-folder leftovers
                // were already found when obb cannot be listed.
                return list;
            } else {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }


    /**
     * 构建子线程查找所有路径文件
     */
    private void findPathAllFiles_thread(final List<String> list, final String path, final Handler handler) {
        // Threaded form of findPathAllFiles on executorService_findPathAllFiles. Each directory
        // entry becomes its own task, so the order in which paths are added is not fixed.
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (isRunStop() || OtherUtils.isEmpty(path)) {
                    super.run();
                    return;
                }
                File file = new File(path);
                if (file != null && file.exists()) {
                    if (file.isFile() && file.length() > 0) {
                        if (list != null) {
                            // Many pool threads append to the same list at once, so each add holds
                            // the list's lock.
                            synchronized (list) { list.add(file.getAbsolutePath()); }
                        }
                        if (handler != null) {
                            HandlerUtils.send(handler, -1, file.getAbsolutePath());
                            HandlerUtils.send(handler, -2, file.length());
                        }
                    } else if (file.isDirectory()) {
                        try {
                            File[] files = file.listFiles();
                            if (files != null && files.length > 0) {
                                for (int i = 0, len = files.length; i < len; i++) {
                                    if (isRunStop()) {
                                        break;
                                    }
                                    // The child is submitted to the pool rather than walked
                                    // inline; the stop check before each submission ends the
                                    // fan-out early.
                                    findPathAllFiles_thread(list, files[i].getAbsolutePath(), handler);
                                }
                            }
                        } catch (Throwable t) {
                        }
                    }
                }
                super.run();
            }
        };
        executorService_findPathAllFiles.execute(thread);
    }

    /**
     * 查找所有路径文件
     */
    private void findPathAllFiles(List<String> list, String path, Handler handler) {
        // Walks the tree inline on the caller's thread. Only non-empty files are added, and
        // directories themselves are never added.
        if (isRunStop() || OtherUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file != null && file.exists()) {
            // Zero-length files are neither listed nor reported to the handler.
            if (file.isFile() && file.length() > 0) {
                if (list != null) {
                    synchronized (list) { list.add(file.getAbsolutePath()); }
                }
                if (handler != null) {
                    HandlerUtils.send(handler, -1, file.getAbsolutePath());
                    HandlerUtils.send(handler, -2, file.length());
                }
            } else if (file.isDirectory()) {
                // Any Throwable raised while listing or walking this folder ends its walk
                // silently, and the files already added stay in the list.
                try {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0, len = files.length; i < len; i++) {
                            if (isRunStop()) {
                                break;
                            }
                            findPathAllFiles(list, files[i].getAbsolutePath(), handler);
                        }
                    }
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * 构建子线程查找名称匹配的日志或缓存文件[text]
     */
    private void getSystemAllLogOrCache_text(final List<String> list,
                                             final String path,
                                             final String MatchingStr,
                                             final Handler handler,
                                             final List<String> filterFilePathList) {
        // Pool-based name match. A file or folder whose lowercased name matches is added as a
        // whole and is not entered, while a folder that does not match is walked further.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Paths in the skip list end the task, so that whole subtree is not visited.
                if (isRunStop() || OtherUtils.isEmpty(path) || filterFilePathList.contains(path)) {
                    super.run();
                    return;
                }
                File file = new File(path);
                if (file != null && file.exists()) {
                    String name = file.getName().toLowerCase();
                    // The pattern is compiled again for every visited path. find matches a
                    // substring, so "imagecache" matches "cache|tmp".
                    Pattern pat = Pattern.compile(MatchingStr);
                    Matcher mat = pat.matcher(name);
                    if (mat.find()) {
                        // The size covers the whole subtree. A match with size zero is dropped and
                        // not entered either, so nested matches inside it are never seen.
                        long fileLen = FileUtils.getFileOrDirSize(file.getAbsolutePath());
                        if (fileLen > 0) {
                            synchronized (list) { list.add(file.getAbsolutePath()); }
                            if (handler != null) {
                                HandlerUtils.send(handler, -1, file.getAbsolutePath());
                                HandlerUtils.send(handler, -2, fileLen);
                            }
                        }
                    } else if (file.isDirectory()) {
                        try {
                            File[] files = file.listFiles();
                            if (files != null && files.length > 0) {
                                for (int i = 0, len = files.length; i < len; i++) {
                                    if (isRunStop()) {
                                        break;
                                    }
                                    getSystemAllLogOrCache_text(list, files[i].getAbsolutePath(), MatchingStr, handler, filterFilePathList);
                                }
                            }
                        } catch (Throwable t) {
                        }
                    }
                }
                super.run();
            }
        };
        executorService_getSystemAllLogOrCache.execute(thread);
    }

    /**
     * Each fixed pool of ten threads serves exactly one walker and is shut down by the job that
     * waits on it, so each can be used for one scan only.
     */
    private ThreadPoolExecutor executorService_getSystemAllLogOrCache = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
    private ThreadPoolExecutor executorService_getSystemAllLogOrCache2 = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
    private ThreadPoolExecutor executorService_findAllApkFile = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
    private ThreadPoolExecutor executorService_findPathAllFiles = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);

    /**
     * 构建子线程查找名称匹配的日志或缓存文件[text2]
     */
    private void getSystemAllLogOrCache_text2(final List<String> list,
                                              final String path,
                                              final String MatchingStr,
                                              final Handler handler,
                                              final List<String> filterFilePathList) {
        // Same matching rules as getSystemAllLogOrCache_text, but tasks go to
        // executorService_getSystemAllLogOrCache2, so the log scan can wait on its own pool
        // without waiting on the cache walk.
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (isRunStop() || OtherUtils.isEmpty(path) || filterFilePathList.contains(path)) {
                    super.run();
                    return;
                }
                File file = new File(path);
                if (file != null && file.exists()) {
                    String name = file.getName().toLowerCase();
                    Pattern pat = Pattern.compile(MatchingStr);
                    Matcher mat = pat.matcher(name);
                    if (mat.find()) {
                        long fileLen = FileUtils.getFileOrDirSize(file.getAbsolutePath());
                        if (fileLen > 0) {
                            synchronized (list) { list.add(file.getAbsolutePath()); }
                            if (handler != null) {
                                HandlerUtils.send(handler, -1, file.getAbsolutePath());
                                HandlerUtils.send(handler, -2, fileLen);
                            }
                        }
                    } else if (file.isDirectory()) {
                        try {
                            File[] files = file.listFiles();
                            if (files != null && files.length > 0) {
                                for (int i = 0, len = files.length; i < len; i++) {
                                    if (isRunStop()) {
                                        break;
                                    }
                                    getSystemAllLogOrCache_text2(list, files[i].getAbsolutePath(), MatchingStr, handler, filterFilePathList);
                                }
                            }
                        } catch (Throwable t) {
                        }
                    }
                }
                super.run();
            }
        };
        executorService_getSystemAllLogOrCache2.execute(thread);
    }

    /**
     * 查找名称匹配的日志或缓存文件
     */
    private void getSystemAllLogOrCache(List<String> list,
                                        String path,
                                        String MatchingStr,
                                        Handler handler,
                                        List<String> filterFilePathList) {
        // Inline variant of the name match, run on the caller's thread; it checks the stop flag
        // before each child.
        if (isRunStop() || OtherUtils.isEmpty(path) || filterFilePathList.contains(path)) {
            return;
        }
        File file = new File(path);
        if (file != null && file.exists()) {
            String name = file.getName().toLowerCase();
            Pattern pat = Pattern.compile(MatchingStr);
            Matcher mat = pat.matcher(name);
            if (mat.find()) {
                long fileLen = FileUtils.getFileOrDirSize(file.getAbsolutePath());
                if (fileLen > 0) {
                    synchronized (list) { list.add(file.getAbsolutePath()); }
                    if (handler != null) {
                        HandlerUtils.send(handler, -1, file.getAbsolutePath());
                        HandlerUtils.send(handler, -2, fileLen);
                    }
                }
            } else if (file.isDirectory()) {
                try {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0, len = files.length; i < len; i++) {
                            if (isRunStop()) {
                                break;
                            }
                            getSystemAllLogOrCache(list, files[i].getAbsolutePath(), MatchingStr, handler, filterFilePathList);
                        }
                    }
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * 获取list总大小
     */
    public long getCacheListSize(List<CacheEntity> cacheList) {
        // Adds the sizes of all non-null entries, whether or not they are marked for clearing; a
        // null list gives 0.
        long dataSize = 0;
        if (cacheList != null) {
            for (int i = 0, size = cacheList.size(); i < size; i++) {
                CacheEntity entity = cacheList.get(i);
                if (entity != null) {
                    dataSize = dataSize + entity.getCacheSize();
                }
            }
            return dataSize;
        } else {
            return 0;
        }
    }


    /**
     * 发送文件、文件size
     */
    private void sendFilesAndSize(String filePath, Handler handler) {
        // Without a handler nothing is sent. A size of zero or less sends nothing, and a failure
        // is only logged.
        if (handler == null)
            return;
        try {
            long tmpValue = FileUtils.getFileOrDirSize(filePath);
            if (tmpValue > 0) {
                HandlerUtils.send(handler, -1, filePath);
                HandlerUtils.send(handler, -2, tmpValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建子线程查找所有安装包
     */
    private void findAllApkFile(final List<File> list, final File path) {
        // Each directory is one pool task. Files are tested inline with FileUtils.isApkFile, and
        // subfolders are submitted as new tasks.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // A null path, such as a missing removable card, ends the task before any listing.
                if (path == null || list == null)
                    return;
                try {
                    if (path.isDirectory()) {
                        File[] files = path.listFiles();
                        if (files != null && files.length > 0) {
                            for (int i = 0, len = files.length; i < len; i++) {
                                if (isRunStop()) {
                                    break;
                                }
                                try {
                                    // An exception on one entry skips only that entry; the loop
                                    // continues with the next file.
                                    if (files[i].isDirectory()) {
                                        findAllApkFile(list, files[i]);
                                    } else {
                                        if (FileUtils.isApkFile(files[i].getName())) {
                                            synchronized (list) { list.add(files[i]); }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        if (FileUtils.isApkFile(path.getName())) {
                            synchronized (list) { list.add(path); }
                        }
                    }
                } catch (Throwable t) {
                }
            }
        };
        executorService_findAllApkFile.execute(thread);
    }


    /**
     * 打开应用设置详情
     */
    public void showInstalledAppDetails(Context context, String packageName) {
        // From API 9 it opens the application details settings screen with a package: URI. Older
        // levels start the settings app's InstalledAppDetails component with the package name
        // under the extra key chosen below.
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
        } else {
            // API 8 uses the key "pkg"; lower levels use the longer key.
            final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }
}
