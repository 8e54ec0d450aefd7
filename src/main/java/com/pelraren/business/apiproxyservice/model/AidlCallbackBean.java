/*
 * Carries an int code and a string result across a Parcel. writeToParcel writes code then result,
 * and the protected constructor reads them back in that order, so the two must stay matched.
 * CREATOR lets Android rebuild instances and arrays. Outside code can only read the fields.
 */
package com.pelraren.business.apiproxyservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AidlCallbackBean implements Parcelable
{
    private int code;
    private String result;

    public int getCode()
    {
        return code;
    }

    public String getResult()
    {
        return result;
    }

    public static final Creator<AidlCallbackBean> CREATOR = new Creator<AidlCallbackBean>()
    {
        @Override
        public AidlCallbackBean createFromParcel(Parcel in)
        {
            return new AidlCallbackBean(in);
        }

        @Override
        public AidlCallbackBean[] newArray(int size)
        {
            return new AidlCallbackBean[size];
        }
    };

    protected AidlCallbackBean(Parcel in)
    {
        code = in.readInt();
        result = in.readString();
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are carried, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(code);
        dest.writeString(result);
    }
}
