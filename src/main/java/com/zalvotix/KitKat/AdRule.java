/*
 * Lists the display rules a client can set for a banner, each with the parameter string that
 * getParam returns. The constants travel through a Parcel as their ordinal and are rebuilt by
 * indexing values().
 */
package com.zalvotix.KitKat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * Вспомогательный класс, представляющий все возможные правила показа рекламного баннера на клиенте
 * </p>
 */
public enum AdRule implements Parcelable
{
    /**
     * Возможность разворачивать рекламный баннер
     */
    RULE_ENABLE_EXPAND("expand");

    private String mUrlParam;

    AdRule(String urlParam)
    {
        mUrlParam = urlParam;
    }

    public String getParam()
    {
        return mUrlParam;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only the ordinal is written, so the writing and reading sides must declare the constants
        // in the same order.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<AdRule> CREATOR = new Parcelable.Creator<AdRule>()
    {
        @Override
        public AdRule createFromParcel(Parcel in)
        {
            // With a single constant, 0 is the only index that values() accepts.
            return values()[in.readInt()];
        }

        @Override
        public AdRule[] newArray(int size)
        {
            return new AdRule[size];
        }
    };
}
