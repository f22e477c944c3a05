package velvazo.helloworld;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;

/**
 * Position 0 opens the file as text/plain in another app through BackupFileProvider's content
 * Uri. Position 1 deletes it, and says so only once it is gone. Other positions do nothing.
 */
class FileActionListener implements DialogInterface.OnClickListener{

	final RestoreFileListener restoreFileListener;
	final int fileIndex;
	
	FileActionListener(RestoreFileListener restoreFileListener, int fileIndex) {
		this.restoreFileListener = restoreFileListener;
		this.fileIndex = fileIndex;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		switch(which){
		case 0:
			Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    String type = "text/plain";
		    File file = restoreFileListener.files[fileIndex];
		    intent.setDataAndType(BackupFileProvider.getUri(file), type);
		    restoreFileListener.backupOptionListener.backupClickListener.activity.startActivity(intent);
			break;
		case 1:
			File f = restoreFileListener.files[fileIndex];
			if(f.delete()){
				Toast.makeText(restoreFileListener.backupOptionListener.backupClickListener.activity, restoreFileListener.backupOptionListener.backupClickListener.resources.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
