// Stand-in for AndroidX's DocumentFile: one document over a tree grant, its existence check and folder/file creation.
package androidx.documentfile.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

public class DocumentFile {

    private final Context context;
    private final Uri uri;

    private DocumentFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** One document. */
    public static DocumentFile fromSingleUri(Context context, Uri documentUri) {
        return new DocumentFile(context, documentUri);
    }

    /** A folder inside a tree grant, addressed by its document URI in the tree. */
    public static DocumentFile fromTreeUri(Context context, Uri treeDocumentUri) {
        return new DocumentFile(context, treeDocumentUri);
    }

    /** True when the provider answers a row for this document. */
    public boolean exists() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Makes a folder inside this one; null when the provider refuses. */
    public DocumentFile createDirectory(String name) {
        return create(DocumentsContract.Document.MIME_TYPE_DIR, name);
    }

    /** Makes a file inside this folder; null when the provider refuses. */
    public DocumentFile createFile(String mimeType, String name) {
        return create(mimeType, name);
    }

    private DocumentFile create(String mimeType, String name) {
        try {
            Uri child = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, name);
            return child == null ? null : new DocumentFile(context, child);
        } catch (Exception e) {
            return null;
        }
    }
}
