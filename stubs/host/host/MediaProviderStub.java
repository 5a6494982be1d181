/*
 * Stand-in for the phone's media provider (authority "media"), which belongs to the host, not to the
 * app. It answers MediaStore video and file queries from the video files that are really on the
 * device storage, forgets the rows the app deletes until the app asks for a media scan of that path,
 * and runs the app's selection and sort order through SQLite like the real provider.
 */
package host;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MediaProviderStub extends ContentProvider {
    static final String[] VIDEO_TYPES = {".mp4", ".mkv", ".3gp", ".avi", ".webm", ".mov", ".m4v"};
    final Set<String> deleted = new HashSet<>();

    /** Registers the provider under the media authority, as the phone has it. */
    public static MediaProviderStub install() {
        return Robolectric.setupContentProvider(MediaProviderStub.class, "media");
    }

    @Override
    public boolean onCreate() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deleted.remove(intent.getData().getPath());
            }
        }, filter);
        return true;
    }

    /** One table of the video files on the storage now, as the media scanner would have them. */
    SQLiteDatabase scan() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_display_name TEXT, bucket_id TEXT, mime_type TEXT, _size INTEGER, duration INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, width INTEGER, height INTEGER)");
        add(db, Environment.getExternalStorageDirectory());
        return db;
    }

    void add(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                add(db, f);
                continue;
            }
            String name = f.getName();
            String lower = name.toLowerCase();
            boolean video = false;
            for (String type : VIDEO_TYPES) video |= lower.endsWith(type);
            if (!video || deleted.contains(f.getAbsolutePath())) continue;
            ContentValues row = new ContentValues();
            row.put("_data", f.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", name.substring(0, name.lastIndexOf('.')));
            row.put("bucket_display_name", f.getParentFile().getName());
            row.put("bucket_id", String.valueOf(f.getParent().hashCode()));
            row.put("mime_type", "video/" + lower.substring(lower.lastIndexOf('.') + 1));
            row.put("_size", f.length());
            row.put("duration", duration(f));
            row.put("date_added", f.lastModified() / 1000);
            row.put("date_modified", f.lastModified() / 1000);
            row.put("datetaken", f.lastModified());
            db.insert("files", null, row);
        }
    }

    static long duration(File f) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(f.getAbsolutePath());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return scan().query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = scan();
        Cursor rows = db.query("files", new String[]{"_data"}, selection, selectionArgs, null, null, null);
        int count = 0;
        while (rows.moveToNext()) {
            deleted.add(rows.getString(0));
            count++;
        }
        rows.close();
        db.close();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
