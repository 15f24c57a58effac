/*
 * Describes one hyperlink found on a page (its kind, target string, hit rectangle and the page it
 * points to) and carries it between processes as a Parcelable. writeToParcel and readFromParcel
 * must keep the same field order: three ints, the target string, the bounds Rect, a flag byte,
 * then width and height.
 */
package com.lordedor.office.service.common;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class HyperLinkInfo implements Parcelable {
    /**
     * Values for linkType; the default of 0 set below matches none of them.
     */
    public final static int HYPERLINK_BOOKMARK = 1;
    public final static int HYPERLINK_URL = 2;
    public final static int HYPERLINK_EMAIL = 3;
    public final static int HYPERLINK_GOTO_PAGE = 4;
    public final static int HYPERLINK_EXTERNAL_FILE = 5;
    public final static int HYPERLINK_EMBEDDED_FILE = 6;

    public int callPageNum;
    public int pageNum;
    public int linkType = 0;
    public String target;
    public Rect bounds;

    public int width;
    public int height;

    public HyperLinkInfo() {
    }

    public HyperLinkInfo(int callPageNum, int pageNum, int linkType, String target, Rect bounds) {
        super();
        this.callPageNum = callPageNum;
        this.pageNum = pageNum;
        this.linkType = linkType;
        this.target = target;
        this.bounds = bounds;
    }

    public HyperLinkInfo(int callPageNum, int pageNum, int linkType, String target, Rect bounds,
                         int width, int height) {
        super();
        this.callPageNum = callPageNum;
        this.pageNum = pageNum;
        this.linkType = linkType;
        this.target = target;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    public HyperLinkInfo(Parcel pc) {
        readFromParcel(pc);
    }

    /**
     * Rebuilds instances through the Parcel constructor, which delegates to readFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public HyperLinkInfo createFromParcel(Parcel source) {
            return new HyperLinkInfo(source);
        }

        @Override
        public HyperLinkInfo[] newArray(int size) {
            return new HyperLinkInfo[size];
        }
    };

    public Rect getBounds() {
        return bounds;
    }

    public int getImageHeight() {
        return height;
    }

    public int getImageWidth() {
        return width;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reuses an existing bounds Rect when one is present, so reading into a live object updates
     * that Rect in place instead of replacing it.
     */
    public void readFromParcel(Parcel pc) {
        this.callPageNum = pc.readInt();
        this.pageNum = pc.readInt();
        this.linkType = pc.readInt();
        this.target = pc.readString();
        if (bounds == null) {
            bounds = new Rect();
        }
        bounds.readFromParcel(pc);

        // A flag byte of 1 means width and height follow; any other value, or any exception while
        // reading this tail, leaves both at zero.
        try {
            byte isImage = pc.readByte();
            if(isImage == 1){
                width = pc.readInt();
                height = pc.readInt();
            }else{
                width = 0;
                height = 0;
            }
        } catch (Exception e) {
            width = 0;
            height = 0;
        }
    }

    public void setImageResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void writeToParcel(Parcel pc, int flags) {
        pc.writeInt(this.callPageNum);
        pc.writeInt(this.pageNum);
        pc.writeInt(this.linkType);
        pc.writeString(this.target);
        // bounds must be non-null here. The flag is always written as 1, so a round trip through
        // readFromParcel keeps width and height even when both are zero.
        this.bounds.writeToParcel(pc, flags);
        pc.writeByte((byte)1);
        pc.writeInt(width);
        pc.writeInt(height);

    }
}
