/*
 * Checks the four video sort orders on real temp files, so each comparator must read the file's
 * length, its date or the duration rather than the size and date texts. Each item gets a distinct
 * name, length, date and duration. One list is sorted four times and its names are checked after
 * each sort.
 */
package app.media.model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The sort orders of the video lists: name ignoring case, file date, file length, duration. */
public class ComparatorsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the given number of zero bytes and sets the file's date, so File.length() equals
     * bytes and lastModified() equals modified.
     */
    private VideoItem video(String name, int bytes, long modified, Long millis) throws IOException {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        // The dates are milliseconds since the epoch: c at 1,000,000, A at 2,000,000 and b at
        // 3,000,000. Ascending date order is therefore c, A, b.
        file.setLastModified(modified);
        // size and date texts are deliberately out of order: sorting must use the file
        return new VideoItem(name, "text", bytes + " B", file.getPath(), file, null, "00:00", millis);
    }

    private static List<String> names(List<VideoItem> items) {
        List<String> names = new ArrayList<>();
        for (VideoItem item : items) {
            names.add(item.name);
        }
        return names;
    }

    @Test
    public void sortsByNameDateSizeAndDuration() throws IOException {
        VideoItem b = video("b.mp4", 900, 3_000_000L, 5_000L);
        VideoItem a = video("A.mp4", 20, 2_000_000L, null);
        VideoItem c = video("c.mp4", 100, 1_000_000L, 60_000L);
        List<VideoItem> list = new ArrayList<>(Arrays.asList(b, a, c));

        Collections.sort(list, new BucketNameComparator());
        assertEquals(Arrays.asList("A.mp4", "b.mp4", "c.mp4"), names(list));

        Collections.sort(list, new DateComparator());
        assertEquals(Arrays.asList("c.mp4", "A.mp4", "b.mp4"), names(list));

        // Reversing the size comparator gives the longest file first: b (900 bytes), then c (100),
        // then A (20).
        Collections.sort(list, Collections.reverseOrder(new SizeComparator()));
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "A.mp4"), names(list));

        // an unknown duration sorts as 0
        Collections.sort(list);
        // VideoItem's natural order is by duration: A has null, taken as 0, then b at 5,000 ms,
        // then c at 60,000 ms.
        assertEquals(Arrays.asList("A.mp4", "b.mp4", "c.mp4"), names(list));
    }
}
