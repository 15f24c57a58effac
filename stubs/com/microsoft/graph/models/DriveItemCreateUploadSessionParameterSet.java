// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): the parameters of an upload session.
package com.microsoft.graph.models;

public class DriveItemCreateUploadSessionParameterSet {
    public DriveItemUploadableProperties item;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private DriveItemUploadableProperties item;

        public Builder withItem(DriveItemUploadableProperties item) {
            this.item = item;
            return this;
        }

        public DriveItemCreateUploadSessionParameterSet build() {
            DriveItemCreateUploadSessionParameterSet set = new DriveItemCreateUploadSessionParameterSet();
            set.item = item;
            return set;
        }
    }
}
