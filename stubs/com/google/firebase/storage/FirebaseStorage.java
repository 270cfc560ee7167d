// Stand-in for Firebase Storage; the cloud is not here.
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() { return INSTANCE; }
    public StorageReference getReference() { return new StorageReference(""); }

    /** For https://firebasestorage.googleapis.com/v0/b/BUCKET/o/PATH?alt=media URLs; PATH is URL-encoded. */
    public StorageReference getReferenceFromUrl(String url) {
        int start = url.indexOf("/o/");
        int end = url.indexOf('?', start);
        return start < 0 ? getReference() : getReference().child(Uri.decode(url.substring(start + 3, end < 0 ? url.length() : end)));
    }
}
