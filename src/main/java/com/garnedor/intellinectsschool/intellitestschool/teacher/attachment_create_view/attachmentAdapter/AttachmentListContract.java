/*
 * Holds one picked file's path and byte size and carries them across a Parcel. writeToParcel and
 * CREATOR.createFromParcel form a pair that must keep the same order, string then long. If one
 * side changes without the other, the values land in the wrong fields or the read fails.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attachment_create_view.attachmentAdapter;

import android.os.Parcel;
import android.os.Parcelable;

/** One file picked for sending: its local copy and size in bytes. Parcelable so a screen can save its list. */
public class AttachmentListContract implements Parcelable {

    private final String filePath;
    private final long fileSize;

    public AttachmentListContract(String filePath, long fileSize) {
        this.filePath = filePath;
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public int describeContents() {
        // The value is 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeLong(fileSize);
    }

    public static final Creator<AttachmentListContract> CREATOR = new Creator<AttachmentListContract>() {
        @Override
        public AttachmentListContract createFromParcel(Parcel in) {
            // This reads the values in the order writeToParcel wrote them.
            return new AttachmentListContract(in.readString(), in.readLong());
        }

        @Override
        public AttachmentListContract[] newArray(int size) {
            // Parcel uses this to build typed arrays when a list of these is read back.
            return new AttachmentListContract[size];
        }
    };
}
