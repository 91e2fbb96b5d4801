// Stand-in for the launcher's favorites provider (part of the launcher, a host program not here):
// keeps the rows inserted into it and answers a query with the asked columns of those rows.
package com.android.launcher2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class FavoritesProvider extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Ignores selection and sort order, unlike the launcher's provider, which applies them.
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : rows) {
			MatrixCursor.RowBuilder builder = cursor.newRow();
			for (String column : projection) {
				builder.add(row.get(column));
			}
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(new ContentValues(values));
		return uri;
	}

	@Override
	public String getType(Uri uri) {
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
}
