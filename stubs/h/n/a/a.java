// Stand-in for the document-file helper: one document over a tree grant, its existence check and folder/file creation.
package h.n.a;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

public class a {

    private final Context context;
    private final Uri uri;

    private a(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** One document. */
    public static a d(Context context, Uri documentUri) {
        return new a(context, documentUri);
    }

    /** A folder inside a tree grant, addressed by its document URI in the tree. */
    public static a e(Context context, Uri treeDocumentUri) {
        return new a(context, treeDocumentUri);
    }

    /** True when the provider answers a row for this document. */
    public boolean c() {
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
    public a a(String name) {
        return create(DocumentsContract.Document.MIME_TYPE_DIR, name);
    }

    /** Makes a file inside this folder; null when the provider refuses. */
    public a b(String mimeType, String name) {
        return create(mimeType, name);
    }

    private a create(String mimeType, String name) {
        try {
            Uri child = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, name);
            return child == null ? null : new a(context, child);
        } catch (Exception e) {
            return null;
        }
    }
}
