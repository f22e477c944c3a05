package velvazo.helloworld;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the files of the backup folder read-only as content:// Uris, so that FileActionListener can
 * hand them to a viewer app (Android 7+ refuses file:// Uris in intents).
 */
public class BackupFileProvider extends ContentProvider{

	static final String AUTHORITY = "velvazo.helloworld.backupfiles";

	/**
	 * Returns the content Uri of a file in the backup folder, for example
	 * content://velvazo.helloworld.backupfiles/a.txt.
	 */
	static Uri getUri(File file){
		return Uri.parse("content://"+AUTHORITY+"/"+Uri.encode(file.getName()));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException{
		return ParcelFileDescriptor.open(new File(CalcDatabase.getBackupDirectory(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri){
		return "text/plain";
	}

	@Override
	public boolean onCreate(){
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values){
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs){
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs){
		return 0;
	}
}
