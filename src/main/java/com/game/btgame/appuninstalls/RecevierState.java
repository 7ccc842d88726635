/*
 * Pairs each broadcast state with a numeric code and an action string. Only the code is stored;
 * value() returns it as text, and valueOf(int) maps a code back to its constant.
 */
package com.game.btgame.appuninstalls;

/**
 * Receiver 广播控制返回码与广播Action
 */
public enum RecevierState {

    DOWNSUCCESS(1030702, "com.sydera.ihponeassess.downLoadSuccess"),//游戏下载完成
    ADDNEWDOWNLOAD(1050504, "com.sydera.ihponeassess.addNewDownLoad"),//开始下载新游戏
    INSTALLSUC(1060405, "com.sydera.ihponeassess.installSuc"),//游戏安装成功
    UNINSTALLSUC(1070306, "com.game.btgame.uninstallSuc"),//游戏卸载成功
    CHANGEAPPSTATE(1080207, "com.game.btgame.change_app_state"),//应用数据状态改变
    CONNECTIVITY_CHANGE(1090108, "com.sydera.ihponeassess.CONNECTIVITY_CHANGE"),//网络发生改变
    UPDATA_APP(10110012, "com.game.btgame.update_app"),//批量更新软件
    UPDATA_APP_COUNT(10110013, "com.game.btgame.update_app_count"),//可升级软件数量
    REMOVEDOWNLOADTASK(10110014, "com.sydera.ihponeassess.removedownloadtast");//取消下载
	
	private int mValue;
	
	RecevierState(int value, String action) {
		this.mValue = value;
	}
	
	/**
	 * For example, INSTALLSUC.value() returns "1060405".
	 */
	public String value() {
		return String.valueOf(this.mValue);
	}
	
	/**
	 * This overload sits beside the enum's built-in valueOf(String). Any code without a case
	 * returns null, 10110014 among them, so callers must handle null.
	 */
	public static RecevierState valueOf(int value) {
		RecevierState state = null;
		switch (value) {
			case 1030702:
				state = DOWNSUCCESS;
				break;
			case 1050504:
				state = ADDNEWDOWNLOAD;
				break;
			case 1060405:
				state = INSTALLSUC;
				break;
			case 1070306:
				state = UNINSTALLSUC;
				break;
			case 1080207:
				state = CHANGEAPPSTATE;
				break;
			case 1090108:
				state = CONNECTIVITY_CHANGE;
				break;
			case 10110012:
				state = UPDATA_APP;
				break;
			case 10110013:
				state = UPDATA_APP_COUNT;
				break;
		}
		
		return state;
	}
}
