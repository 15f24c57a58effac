// Stand-in for the Google Drive v3 client (a cloud drive): requests are built as the caller asks, and executing one
// fails as without a reachable Drive: no token is given for the credential's account (none signs in here).
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.io.OutputStream;

/**
 * No request is ever sent, unlike the Drive client, which sends each one over HTTP. Every execute
 * and media download only asks the credential for a token, and the GoogleAccountCredential stub
 * always throws IOException there, so no call reaches its placeholder result.
 */
public class Drive {
    private final GoogleAccountCredential credential;

    private Drive(GoogleAccountCredential credential) {
        this.credential = credential;
    }

    public Files files() {
        return new Files();
    }

    /** Every request needs the credential's token first; none is given here. */
    private void authorize() throws IOException {
        credential.getToken();
    }

    public static final class Builder {
        private final GoogleAccountCredential credential;

        /**
         * The transport and JSON factory are ignored, unlike the real builder, which uses them to
         * send and parse requests.
         */
        public Builder(NetHttpTransport transport, GsonFactory jsonFactory, GoogleAccountCredential credential) {
            this.credential = credential;
        }

        public Drive build() {
            return new Drive(credential);
        }
    }

    public class Files {
        public List list() { return new List(); }
        /**
         * The file ids, MIME types, metadata and media passed to these calls are dropped instead
         * of being put into a request.
         */
        public Export export(String fileId, String mimeType) { return new Export(); }
        public Get get(String fileId) { return new Get(); }
        public Delete delete(String fileId) { return new Delete(); }
        public Update update(String fileId, File content) { return new Update(); }
        public Update update(String fileId, File content, FileContent media) { return new Update(); }
        public Create create(File content, FileContent media) { return new Create(); }

        public class List {
            private String q;
            private String fields;
            private Integer pageSize;
            private String pageToken;

            public List setQ(String q) { this.q = q; return this; }
            public List setFields(String fields) { this.fields = fields; return this; }
            public List setPageSize(Integer pageSize) { this.pageSize = pageSize; return this; }
            public List setPageToken(String pageToken) { this.pageToken = pageToken; return this; }

            public FileList execute() throws IOException {
                authorize();
                return new FileList();
            }
        }

        public class Export {
            private final MediaHttpDownloader downloader = new MediaHttpDownloader();

            public MediaHttpDownloader getMediaHttpDownloader() { return downloader; }

            public void executeMediaAndDownloadTo(OutputStream out) throws IOException {
                authorize();
            }
        }

        public class Get {
            private final MediaHttpDownloader downloader = new MediaHttpDownloader();

            public MediaHttpDownloader getMediaHttpDownloader() { return downloader; }

            public void executeMediaAndDownloadTo(OutputStream out) throws IOException {
                authorize();
            }
        }

        public class Delete {
            public Void execute() throws IOException {
                authorize();
                return null;
            }
        }

        public class Update {
            public File execute() throws IOException {
                authorize();
                return new File();
            }
        }

        public class Create {
            private String fields;

            public Create setFields(String fields) { this.fields = fields; return this; }

            public File execute() throws IOException {
                authorize();
                return new File();
            }
        }
    }
}
