package com.fenvidor.android.common.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One format choice of the save-as screen: an id, the title string and the extension filter
 * (e.g. ".docx"). It travels to the screen inside the intent, so it is Parcelable.
 */
public class SaveAsRadioItem implements Parcelable {
    private final int id;
    private final int titleResId;
    private final String extensionFilter;

    public SaveAsRadioItem(int id, int titleResId, String extensionFilter) {
        this.id = id;
        this.titleResId = titleResId;
        this.extensionFilter = extensionFilter;
    }

    public int getId() {
        return id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getExtensionFilter() {
        return extensionFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(titleResId);
        dest.writeString(extensionFilter);
    }

    public static final Creator<SaveAsRadioItem> CREATOR = new Creator<SaveAsRadioItem>() {
        @Override
        public SaveAsRadioItem createFromParcel(Parcel source) {
            return new SaveAsRadioItem(source.readInt(), source.readInt(), source.readString());
        }

        @Override
        public SaveAsRadioItem[] newArray(int size) {
            return new SaveAsRadioItem[size];
        }
    };
}
