// Stand-in for Play services' MetadataChangeSet (not served): the title and MIME type of a new file.
package com.google.android.gms.drive;

/**
 * Keeps only title and MIME type; the Play services builder sets much more metadata.
 */
public final class MetadataChangeSet {

    private final String title;
    private final String mimeType;

    private MetadataChangeSet(Builder builder) {
        this.title = builder.title;
        this.mimeType = builder.mimeType;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public static final class Builder {

        private String title;
        private String mimeType;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(this);
        }
    }
}
