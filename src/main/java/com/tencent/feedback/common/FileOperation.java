package com.tencent.feedback.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileOperation {

	/**
	 * Zips the files in memory, each under the name at the same index. Missing files are left out.
	 *
	 * @return the zip bytes, or null on failure
	 */
	public byte[] zip(File[] files, String[] names) {
		if (files == null || names == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ZipOutputStream zos = new ZipOutputStream(bos);
			byte[] buf = new byte[4096];
			for (int i = 0; i < files.length && i < names.length; i++) {
				if (files[i] == null || !files[i].isFile()) {
					ELog.error("no file to zip: " + names[i]);
					continue;
				}
				zos.putNextEntry(new ZipEntry(names[i]));
				FileInputStream in = new FileInputStream(files[i]);
				try {
					int n;
					while ((n = in.read(buf)) != -1) {
						zos.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				zos.closeEntry();
			}
			zos.close();
		} catch (Exception e) {
			ELog.error(e.getMessage());
			return null;
		}
		return bos.toByteArray();
	}
}
