package com.sydera.download;

/**
 * 下载状态; the numbers are stored in DownloadInfo.statevalue and read raw by the grid buttons.
 */
public enum DownloadState {
	/**
	 * The numbers must stay unique, because valueOf(int) returns the first constant whose number
	 * matches.
	 */
	INIT(0), WAITING(1), STARTED(2), FINISHED(3), STOPPED(4), ERROR(5), INSTALLED(6), UPDATA(7);

	private final int value;

	DownloadState(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/** Unknown values give INIT, so a switch on the result never sees null. */
	public static DownloadState valueOf(int value) {
		// Scans the constants in declaration order and compares numbers, so a lookup takes at most
		// eight steps.
		for (DownloadState state : values()) {
			if (state.value == value) {
				return state;
			}
		}
		return INIT;
	}
}
