package com.admin.sole.raiskid.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store for the tests (Robolectric has none): the rows of the pictures and videos a test made on
 * disk, answered to the app's queries on content://media/... with the columns it asks for.
 */
public class MediaStoreRows extends ContentProvider {

	private static final Map<String, List<Map<String, Object>>> TABLES = new LinkedHashMap<>();
	private static long nextId = 1;

	/** Registers the store with the app's content resolver, empty. */
	public static void install() {
		TABLES.clear();
		Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
	}

	/** Writes a picture to the file and adds it to the store under the album (bucket); returns its content URI. */
	public static Uri addImage(Bitmap bitmap, File file, String album) throws IOException {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		}
		Map<String, Object> row = row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (Long) row.get("_id"));
	}

	/** Adds a video file (and its thumbnail picture) to the store; returns its content URI. */
	public static Uri addVideo(File file, long durationMillis, File thumbnail) {
		Map<String, Object> row = row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file);
		row.put(MediaStore.Video.Media.DURATION, durationMillis);
		row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		if (thumbnail != null) {
			Map<String, Object> thumb = row(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbnail);
			thumb.put(MediaStore.Video.Thumbnails.VIDEO_ID, row.get("_id"));
		}
		return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, (Long) row.get("_id"));
	}

	private static Map<String, Object> row(Uri table, File file) {
		Map<String, Object> row = new LinkedHashMap<>();
		long id = nextId++;
		row.put("_id", id);
		row.put("_data", file.getAbsolutePath());
		row.put("_display_name", file.getName());
		row.put("_size", file.length());
		row.put("date_added", id);
		TABLES.computeIfAbsent(table.toString(), k -> new ArrayList<>()).add(row);
		return row;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = uri.toString();
		String id = null;
		if (!TABLES.containsKey(table) && uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
			id = uri.getLastPathSegment();
			table = table.substring(0, table.lastIndexOf('/'));
		}
		List<Map<String, Object>> rows = new ArrayList<>(TABLES.getOrDefault(table, new ArrayList<>()));
		if (sortOrder != null && sortOrder.toLowerCase().contains("desc")) java.util.Collections.reverse(rows);
		String[] columns = projection;
		if (columns == null) {
			columns = rows.isEmpty() ? new String[]{"_id", "_data"} : rows.get(0).keySet().toArray(new String[0]);
		}
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Map<String, Object> row : rows) {
			if (id != null && !id.equals(String.valueOf(row.get("_id")))) continue;
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
			cursor.addRow(values);
		}
		return cursor;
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	/** A folder of this test run for the files it makes (the device's storage). */
	public static File dir(String name) {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		dir.mkdirs();
		return dir;
	}
}
