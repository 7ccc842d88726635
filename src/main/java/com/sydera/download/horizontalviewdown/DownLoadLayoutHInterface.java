/*
 * Contract for a download button: one call shows a state given as a raw number, and the other
 * binds the record and the holder that its click acts on.
 */
package com.sydera.download.horizontalviewdown;

import com.sydera.download.DownloadInfo;

/**
 * Contract for a download-manager button: shows a state and acts on one download record.
 */
public interface DownLoadLayoutHInterface {

	public void setUpdateState(int downloadState);

	public void setOnClick(DownloadInfo info, BaseDownloadHViewHolder viewHolder);
}
