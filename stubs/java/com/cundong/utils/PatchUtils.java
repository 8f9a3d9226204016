// Stand-in for com.cundong.utils.PatchUtils of cundong's SmartAppUpdates (its bspatch runs in the native
// ApkPatchLibrary): the same call, done in Java with io.sigpipe:jbsdiff. Builds newApk from oldApk and a
// bsdiff patch; 0 on success, 1 on failure (as the native bspatch).
package com.cundong.utils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import io.sigpipe.jbsdiff.Patch;

public class PatchUtils {

    public static int patch(String oldApkPath, String newApkPath, String patchPath) {
        try {
            byte[] oldApk = readFile(oldApkPath);
            byte[] patch = readFile(patchPath);
            OutputStream out = new BufferedOutputStream(new FileOutputStream(newApkPath));
            try {
                Patch.patch(oldApk, patch, out);
            } finally {
                out.close();
            }
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    private static byte[] readFile(String path) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return bytes;
        } finally {
            file.close();
        }
    }
}
