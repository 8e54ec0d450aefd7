/*
 * Carries one firmware update's version name, update text, source package and download location
 * between components as a Parcelable. The public constructor and the setters fill the four
 * strings. writeToParcel and the Parcel constructor move them across a process boundary, and
 * CREATOR lets Android rebuild single instances and arrays from a Parcel.
 */
package com.pelraren.business.api.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class FirmwareUpdateBean implements Parcelable {

    public static final Creator<FirmwareUpdateBean> CREATOR = new Creator<FirmwareUpdateBean>() {
        @Override
        public FirmwareUpdateBean createFromParcel(Parcel in) {
            return new FirmwareUpdateBean(in);
        }

        @Override
        public FirmwareUpdateBean[] newArray(int size) {
            return new FirmwareUpdateBean[size];
        }
    };

    /**
     * 来源渠道包
     */
    private String fromPackage;

    /**
     * 本次更新内容
     */
    private String updateInfo;

    /**
     * 下载固件包的地址
     */
    private String uri;

    /**
     * 版本号
     */
    private String versionName;

    /**
     * Takes fromPackage second and the update text third, which differs from the field order, so
     * callers must follow this parameter order rather than the parcel order.
     */
    public FirmwareUpdateBean(String versionName, String fromPackage, String updateContent, String uri) {
        this.setVersionName(versionName);
        this.setUpdateInfo(updateContent);
        this.setFromPackage(fromPackage);
        this.setUri(uri);
    }

    public String getFromPackage() {
        return fromPackage;
    }

    public void setFromPackage(String fromPackage) {
        this.fromPackage = fromPackage;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Reads versionName, updateInfo, fromPackage and uri in exactly the order writeToParcel writes
     * them; reordering either side would swap the values on arrival.
     */
    protected FirmwareUpdateBean(Parcel in) {
        versionName = in.readString();
        updateInfo = in.readString();
        fromPackage = in.readString();
        uri = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeString(updateInfo);
        dest.writeString(fromPackage);
        dest.writeString(uri);
    }


}
