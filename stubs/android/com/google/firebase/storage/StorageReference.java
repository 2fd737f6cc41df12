// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which is not served by the
// package registry here. An object path; its bytes live in a file under FirebaseStorage's folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StorageReference {

    private final FirebaseStorage storage;
    private final List<String> path;

    StorageReference(FirebaseStorage storage, List<String> path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) p.add(part);
        }
        return new StorageReference(storage, p);
    }

    public String getPath() {
        return "/" + String.join("/", path);
    }

    private File file() {
        File f = storage.rootDir();
        for (String part : path) f = new File(f, part);
        return f;
    }

    /** Copies a file:// Uri into the store; the task is complete when this returns. */
    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        File target = file();
        try {
            if (uri == null || !"file".equals(uri.getScheme()) || uri.getPath() == null) {
                throw new FileNotFoundException("Cannot read " + uri);
            }
            File parent = target.getParentFile();
            if (parent != null) parent.mkdirs();
            try (InputStream in = new FileInputStream(uri.getPath());
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return UploadTask.succeeded(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            return UploadTask.failed(e);
        }
    }

    /** A file:// Uri of the stored object; fails when nothing is stored at this path. */
    public Task<Uri> getDownloadUrl() {
        File f = file();
        if (!f.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location " + getPath()));
        }
        return Tasks.forResult(Uri.fromFile(f));
    }

    public Task<Void> delete() {
        File f = file();
        if (!f.isFile() || !f.delete()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location " + getPath()));
        }
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "gs://stand-in" + getPath();
    }
}
