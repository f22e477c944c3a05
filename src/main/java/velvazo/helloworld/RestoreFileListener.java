/*
 * Handles a tap in the backup file list by opening a second list of file actions from the
 * operate_textfile_selection array. The tapped position indexes files, the sorted array whose
 * names filled the list, and it is passed with this object to FileActionListener.
 */
package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

class RestoreFileListener implements DialogInterface.OnClickListener{

	final BackupOptionListener backupOptionListener;
	final File[] files;
	
	RestoreFileListener(BackupOptionListener backupOptionListener, File[] files) {
		this.backupOptionListener = backupOptionListener;
		this.files = files;
	}

	public void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder builderOperate = new AlertDialog.Builder(backupOptionListener.backupClickListener.activity);
		DialogInterface.OnClickListener listenerOperate = new FileActionListener(this, which);
		builderOperate.setItems(backupOptionListener.backupClickListener.resources.getStringArray(R.array.operate_textfile_selection), listenerOperate);
		builderOperate.show();
	}
}
