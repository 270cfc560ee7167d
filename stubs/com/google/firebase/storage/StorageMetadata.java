// Stand-in for Firebase Storage's StorageMetadata.
package com.google.firebase.storage;

public class StorageMetadata {
    private final String md5Hash;
    private final long sizeBytes;
    private final long updatedTimeMillis;

    StorageMetadata(String md5Hash, long sizeBytes, long updatedTimeMillis) {
        this.md5Hash = md5Hash;
        this.sizeBytes = sizeBytes;
        this.updatedTimeMillis = updatedTimeMillis;
    }

    /** Base64 of the MD5 digest of the object's bytes, as Firebase gives it. */
    public String getMd5Hash() { return md5Hash; }
    public long getSizeBytes() { return sizeBytes; }
    public long getUpdatedTimeMillis() { return updatedTimeMillis; }
}
