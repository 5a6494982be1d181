package app.media;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups video files by content for the duplicate filter. Only files of equal length can be
 * equal, so only those are read and hashed.
 */
public class DuplicateFinder {

    /**
     * Fills out with one entry per distinct content: files with the same bytes share a key (their
     * length plus a SHA-256 of the bytes), different files never do. Each value lists absolute
     * paths in the order of files. Missing files and repeated paths are skipped; a read error is
     * thrown with the groups found so far left in out.
     */
    public static void findDuplicates(Map<String, List<String>> out, Context context, List<File> files) throws Exception {
        Map<Long, List<File>> bySize = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        for (File file : files) {
            if (!file.isFile() || !seen.add(file.getAbsolutePath())) {
                continue;
            }
            List<File> sameSize = bySize.get(file.length());
            if (sameSize == null) {
                sameSize = new ArrayList<>();
                bySize.put(file.length(), sameSize);
            }
            sameSize.add(file);
        }
        for (Map.Entry<Long, List<File>> entry : bySize.entrySet()) {
            List<File> sameSize = entry.getValue();
            if (sameSize.size() == 1) {
                // a length no other file has: nothing to compare with
                List<String> single = new ArrayList<>();
                single.add(sameSize.get(0).getAbsolutePath());
                out.put(String.valueOf(entry.getKey()), single);
                continue;
            }
            for (File file : sameSize) {
                String key = entry.getKey() + ":" + digest(file);
                List<String> group = out.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    out.put(key, group);
                }
                group.add(file.getAbsolutePath());
            }
        }
    }

    /** Hex SHA-256 of the file's bytes. */
    public static String digest(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
