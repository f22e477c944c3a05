/*
 * Orders the backup folder listing for the file dialog: directories come before files, and within
 * each group names sort in descending order.
 */
package velvazo.helloworld;

import java.io.File;
import java.util.Comparator;

class BackupFileComparator implements Comparator<File>{

	final BackupOptionListener backupOptionListener;
	
	BackupFileComparator(BackupOptionListener backupOptionListener) {
		this.backupOptionListener = backupOptionListener;
	}
	
	@Override
	public int compare(File lhs, File rhs) {
	  // Names compare rhs against lhs, so for "a.txt" and "b.txt" the result is positive and
	  // "b.txt" sorts first.
	  if (lhs.isDirectory() && rhs.isFile())
         return -1;
        else if (lhs.isFile() && rhs.isDirectory())
         return 1;
        else
        return rhs.getName().compareTo(lhs.getName());
	}
}
