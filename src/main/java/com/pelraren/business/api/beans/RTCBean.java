/*
 * Describes one timed alarm as a type, an hour and minute, and an optional day table, and passes
 * it between processes as a Parcelable. The four-argument constructor accepts its values only when
 * the table length suits the type; otherwise the object keeps its defaults. getCalendarToString
 * and toString turn the fields into comma-separated text.
 */
package com.pelraren.business.api.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class RTCBean implements Parcelable {

    public static final Creator<RTCBean> CREATOR = new Creator<RTCBean>() {
        @Override
        public RTCBean createFromParcel(Parcel in) {
            return new RTCBean(in);
        }

        @Override
        public RTCBean[] newArray(int size) {
            return new RTCBean[size];
        }
    };

    /**
     * 定时开关机类型
     */
    private EnumAlarmType type = null;

    /**
     * 定时小时 (0~23)
     */
    private int hour = -1;

    /**
     * 定时分钟(0~59)
     */
    private int min = -1;

    /**
     * 星期表，数组长度应该是7
     * 或
     * 月表，数组长度应该是31
     */
    private boolean[] calendar = null;

    /**
     * Reads hour, min, calendar and type in the order writeToParcel writes them.
     */
    protected RTCBean(Parcel in) {
        hour = in.readInt();
        min = in.readInt();
        calendar = in.createBooleanArray();
        type = (EnumAlarmType) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hour);
        dest.writeInt(min);
        dest.writeBooleanArray(calendar);
        dest.writeSerializable(type);
    }

    public RTCBean(EnumAlarmType type, int hour, int min, boolean[] calendar) {
        // Weekly needs exactly 7 entries and Monthly exactly 31, while Daily, Once or a null type
        // pass with any table. On a mismatch nothing is assigned, so Weekly with 5 entries yields
        // type null, hour -1, min -1 and calendar null. Weekly or Monthly with a null calendar
        // throws NullPointerException on calendar.length.
        if (type == EnumAlarmType.Weekly ? calendar.length == 7 : type != EnumAlarmType.Monthly || calendar.length == 31) {
            this.type = type;
            this.hour = hour;
            this.min = min;
            this.calendar = calendar;
        }
    }

    public EnumAlarmType getType() {
        return type;
    }

    public void setType(EnumAlarmType type) {
        this.type = type;
    }

    /**
     * Gives 0 for Daily, 1 for Once, 2 for Weekly and 3 for Monthly, so reordering the enum
     * changes these numbers. It throws NullPointerException when type is null, as after a rejected
     * constructor.
     */
    public int getTypeOrdinal() {
        return type.ordinal();
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public boolean[] getCalendar() {
        return calendar;
    }

    /**
     * Writes 1 or 0 per day, each followed by a comma, so {true,false,true} gives "1,0,1,"; a null
     * table gives an empty string.
     */
    public String getCalendarToString() {
        StringBuilder optionWeek = new StringBuilder();
        if (calendar == null) {
            optionWeek.append("");
        } else {
            for (boolean b : calendar) {
                if (b) {
                    optionWeek.append("1,");
                } else {
                    optionWeek.append("0,");
                }
            }
        }
        return optionWeek.toString();
    }

    public void setCalendar(boolean[] calendar) {
        this.calendar = calendar;
    }

    @Override
    public String toString() {
        // Puts the minute before the hour, after a fixed "00" field, so hour 7 and minute 30 give
        // "00,30,7"; unset values print as -1.
        StringBuilder builder = new StringBuilder();
        builder.append("00");
        builder.append(",");
        builder.append(getMin());
        builder.append(",");
        builder.append(getHour());
        return builder.toString();
    }

    public static enum EnumAlarmType {
        Daily,
        Once,
        Weekly,
        Monthly
    }
}
