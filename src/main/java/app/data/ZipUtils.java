package app.data;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

	/** 
	 * Create file and folder instances.  
	 * @param name
	 * @param isFolder
	 * @return
	 */
	public static File prepareFile(String name, boolean isFolder) {
		// next create the file      
		File extractFile = new File(name);
		if (isFolder) {
			extractFile.mkdirs();
		} else {
			if (!extractFile.getParentFile().exists()) {
				extractFile.getParentFile().mkdirs();
				extractFile = new File(extractFile.getAbsolutePath());
			}
		}
		return extractFile;
	}

	/** 
	 * Zip extract to.  
	 * @param zipName ZIP file name.  
	 * @param newPath UNZIP directory path.  
	 * @throws IOException 
	 */
	public static void extractZip(String zipName, String newPath) throws IOException {
		OutputStream outputStream = null;
		InputStream inputStream = null;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipName);
			if (newPath == null || "".equals(newPath)) {
				newPath = zipName.substring(0, zipName.lastIndexOf("."))
						;
			}
			String basePath = new File(newPath).getCanonicalPath();
			Enumeration<?> e = zipFile.entries();

			ZipEntry zipEntry = null;
			if (e != null) {
				while (e.hasMoreElements()) {
					zipEntry = (ZipEntry) e.nextElement();
					if (zipEntry.isDirectory()) {
						// entry names hold their whole path, so the directory is not added to newPath
						System.out.println(newPath + File.separator
								+ zipEntry.getName());
					} else {
						if (zipEntry.getSize() > 0) {
							File destFile = prepareFile(checkInside(basePath, newPath + File.separator + zipEntry.getName()), false);
							outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

							inputStream = zipFile.getInputStream(zipEntry);
							byte[] buffer = new byte[4096];
							int bytes;
							while ((bytes = inputStream.read(buffer, 0, buffer.length)) >= 0) {
								outputStream.write(buffer, 0, bytes);
							}
							outputStream.flush();
							outputStream.close();
							inputStream.close();
						} else {
							prepareFile(checkInside(basePath, newPath + File.separator	+ zipEntry.getName()), false).createNewFile();
						}
					}
				}
			}
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (zipFile != null) {
				zipFile.close();
			}
		}
	}

	/**
	 * Make sure the given path resolves to a location inside the base directory.
	 * @param basePath canonical path of the UNZIP directory.
	 * @param path path of the entry to extract.
	 * @return the given path.
	 * @throws IOException if the path resolves outside of the base directory.
	 */
	private static String checkInside(String basePath, String path) throws IOException {
		String canonical = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!canonical.equals(basePath) && !canonical.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: " + path);
		}
		return path;
	}

}
