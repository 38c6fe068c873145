// Stand-in for the system's documents provider (authority com.android.externalstorage.documents): external storage as documents "primary:<path>".
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ExternalStorageProvider extends ContentProvider {

    private static final String ROOT_PREFIX = "primary:";
    private static final String METHOD_CREATE_DOCUMENT = "android:createDocument";
    private static final String EXTRA_URI = "uri";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                DocumentsContract.Document.COLUMN_DISPLAY_NAME});
        String docId = documentIdOf(uri);
        File file = fileOf(docId);
        if (file != null && file.exists()) {
            cursor.addRow(new Object[]{docId, file.getName()});
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!METHOD_CREATE_DOCUMENT.equals(method)) {
            // Only document creation is handled here; the system provider's call also serves
            // rename, delete, copy and move.
            throw new UnsupportedOperationException("Unsupported call: " + method);
        }
        Uri parentUri = extras.getParcelable(EXTRA_URI);
        String mimeType = extras.getString(DocumentsContract.Document.COLUMN_MIME_TYPE);
        String name = extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);

        String parentId = documentIdOf(parentUri);
        File parent = fileOf(parentId);
        if (parent == null || !parent.isDirectory()) {
            throw new IllegalStateException("Parent is not a folder: " + parentId);
        }
        File child = new File(parent, name);
        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType)) {
            // An existing file or folder of that name is reused, where the system provider makes a
            // unique name instead.
            if (!child.isDirectory() && !child.mkdir()) {
                throw new IllegalStateException("Failed to make folder " + child);
            }
        } else {
            try {
                if (!child.isFile() && !child.createNewFile()) {
                    throw new IllegalStateException("Failed to make file " + child);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Failed to make file " + child, e);
            }
        }

        // "primary:" is the root itself; anything below it is joined with a single slash.
        String base = parentId;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String childId = base.endsWith(":") ? base + name : base + "/" + name;
        Uri childUri = DocumentsContract.isTreeUri(parentUri)
                ? DocumentsContract.buildDocumentUriUsingTree(parentUri, childId)
                : DocumentsContract.buildDocumentUri(parentUri.getAuthority(), childId);
        Bundle out = new Bundle();
        out.putParcelable(EXTRA_URI, childUri);
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String docId = documentIdOf(uri);
        File file = fileOf(docId);
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException("Missing file for " + docId);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Always null, unlike the system provider, which answers each document's MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert is not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns 0, where the system documents provider throws UnsupportedOperationException.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    // The document part when the uri has one (document/<id> or tree/<id>/document/<id>), else the tree's id.
    private static String documentIdOf(Uri uri) {
        List<String> paths = uri.getPathSegments();
        boolean hasDocument = (paths.size() >= 2 && "document".equals(paths.get(0)))
                || (paths.size() >= 4 && "tree".equals(paths.get(0)) && "document".equals(paths.get(2)));
        return hasDocument ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
    }

    // null for ids outside the primary root.
    private static File fileOf(String docId) {
        if (docId == null || !docId.startsWith(ROOT_PREFIX)) {
            return null;
        }
        String path = docId.substring(ROOT_PREFIX.length());
        File root = Environment.getExternalStorageDirectory();
        return path.isEmpty() ? root : new File(root, path);
    }
}
