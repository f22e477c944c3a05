/*
 * Handles the backup button of LookupTextHistoryActivity by opening a list dialog whose entries
 * come from the backup_text_selection array. It holds the activity, the landscapeMode flag and
 * resources, and BackupOptionListener and every dialog after it read those back through this
 * object.
 */
package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;

class BackupClickListener implements OnClickListener{

	final LookupTextHistoryActivity activity;
	final boolean landscapeMode;
	final Resources resources;
	
	BackupClickListener(LookupTextHistoryActivity activity, boolean landscapeMode, Resources resources) {
		this.activity = activity;
		this.landscapeMode = landscapeMode;
		this.resources = resources;
	}

	@Override
	public void onClick(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		// The option listener gets this object rather than the activity, which is how the whole
		// dialog chain reaches activity, landscapeMode and resources.
		BackupOptionListener listener = new BackupOptionListener(this);

		builder.setItems(resources.getStringArray(R.array.backup_text_selection), listener);
		builder.show();
	}
}
