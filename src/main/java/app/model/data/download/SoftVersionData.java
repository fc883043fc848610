/*
 * Positioned item wrapping one DownloadRecord, which is null until setRecord runs, so readers must
 * check getRecord for null.
 */
package app.model.data.download;

import app.model.data.PositionedItem;

public class SoftVersionData extends PositionedItem {

	private DownloadRecord record = null;
	
	public void setRecord(DownloadRecord record) {
		this.record = record;
	}
	
	public DownloadRecord getRecord() {
		return this.record;
	}
}
