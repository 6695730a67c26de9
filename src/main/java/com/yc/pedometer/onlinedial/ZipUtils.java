package com.yc.pedometer.onlinedial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zip archives of files and folders. */
public class ZipUtils {

    /**
     * Packs the folder (or file) at srcPath into the archive zipPath, entries named from the
     * folder's own name down. An IOException leaves no archive behind.
     */
    public static void ZipFolder(String srcPath, String zipPath) {
        File src = new File(srcPath);
        File zip = new File(zipPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            zipFile(src, src.getName(), out);
        } catch (IOException e) {
            e.printStackTrace();
            zip.delete();
        }
    }

    private static void zipFile(File file, String name, ZipOutputStream out) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipFile(child, name + "/" + child.getName(), out);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }
}
