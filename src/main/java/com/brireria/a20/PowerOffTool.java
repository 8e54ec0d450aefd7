/*
 * Schedules a daily power-off and power-on. setLocalRuntime builds schedule strings from two
 * "HH:mm" times and enables all seven weekdays. getPowerTime turns each string into a countdown
 * from now, split into days, hours, minutes and seconds. setPowerRunTime then turns these into an
 * off delay from now and an on delay measured from the off moment. On the device "sugar-adtv" the
 * result goes out through setRuntime as a broadcast carrying absolute dates, and on other devices
 * it goes to OnOffTool. The singleton holds the two schedule strings, so setLocalRuntime must fill
 * them before setPowerRunTime reads them.
 */
package com.brireria.a20;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.brireria.gupu.ccmtpt.utlis.Utlis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PowerOffTool {
    private final static String TAG = PowerOffTool.class.getSimpleName();
    private static PowerOffTool powerOffTool = null;
    /**
     * Format is comma-separated weekdays 1 to 7, a semicolon, then HH:mm. An empty string means no
     * schedule.
     */
    private String POWER_ON = "";//开机默认时间
    private String POWER_OFF = "";//关机默认时间

    private PowerOffTool() {

    }

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static PowerOffTool getPowerOffTool() {
        if (powerOffTool == null) {
            synchronized (PowerOffTool.class) {
                if (powerOffTool == null) {
                    powerOffTool = new PowerOffTool();
                }
            }
        }
        return powerOffTool;
    }

    /**
     * Example: "08:30" becomes "1,2,3,4,5,6,7;08:30". Both timers are reprogrammed at once.
     */
    public void setLocalRuntime(String powerOn,String powerOff)
    {
        POWER_ON = "1,2,3,4,5,6,7;"+powerOn;
        POWER_OFF = "1,2,3,4,5,6,7;"+powerOff;
        setPowerRunTime();
    }


    private void setPowerRunTime(){
        Long[] powerOn = getPowerTime("on");
        Long[] powerOff = getPowerTime("off");
        if (powerOn != null && powerOff != null) {
            // Days are folded into hours, so a countdown of {1, 2, 15, 0} gives offh 26 and offm
            // 15.
            Long offh = powerOff[0] * 24 + powerOff[1];
            Long offm = powerOff[2];
            Long onh = powerOn[0] * 24 + powerOn[1];
            Long onm = powerOn[2];
            // The on time is made relative to the off time; an on time before the off time is the
            // next day's. Example: off in 2h00, on in 10h30, giving on 8h30 after off.
            if (onh * 60 + onm <= offh * 60 + offm) {
                onh += 24;
            }
            // Replaces onh and onm with the delay after the off moment. Example: off at 23h00 and
            // on at 1h00 moves on to 25h00, so the offset is 120 minutes, giving onh 2 and onm 0.
            if (onh * 60 + onm > offh * 60 + offm) {
                long offset = (onh * 60 + onm) - (offh * 60 + offm);
                onm = offset % 60;
                onh = offset / 60;
            }
            // Builds absolute dates: the off date is now plus the off delay, and the on date is
            // the off date plus the on delay. Example: at 22:00 with off 2h00 and on 8h30, off
            // falls at 00:00 and on at 08:30.
            if ("sugar-adtv".equals(Build.DEVICE)) {
                Date offDate = new Date();
                offDate.setMinutes(offDate.getMinutes() + offh.intValue() * 60 + offm.intValue());
                Date onDate = new Date();
                onDate.setTime(offDate.getTime());
                onDate.setMinutes(onDate.getMinutes() + onh.intValue() * 60 + onm.intValue());
                setRuntime(onDate, offDate);
            } else {
                // Hours and minutes are narrowed to bytes, and the on values stay relative to the
                // off moment.
                OnOffTool.setEnabled(onh.byteValue(), onm.byteValue(), offh.byteValue(), offm.byteValue());
            }
        } else {
            // A missing schedule disables power timing on whichever path this device uses.
            Log.e(TAG, "没有找到开关机时间: ");
            if ("sugar-adtv".equals(Build.DEVICE)) {
                setRuntime(null, null);
            } else {
                OnOffTool.setDisabled();
            }
        }
    }

    public void setLocalRuntimeClose() {
        if ("sugar-adtv".equals(Build.DEVICE)) {
            setRuntime(null, null);
        } else {
            OnOffTool.setDisabled();
        }
    }


    /**
     * With both dates, the broadcast carries enable true plus each date as five ints. With either
     * date null, it carries only enable false.
     */
    private void setRuntime(Date onTime, Date offTime) {
        Intent intent = new Intent("android.56iq.intent.action.setpoweronoff");
        boolean isEnable = false;
        if (onTime != null && offTime != null) {
            int[] on = new int[5];
            int[] off = new int[5];
            SimpleDateFormat yyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy_MM_dd_HH_mm");
            // Formatting with the underscore pattern and splitting yields year, month, day, hour
            // and minute in that order.
            String[] onTimeString = yyyy_MM_dd_HH_mm.format(onTime).split("_");
            String[] offTimeString = yyyy_MM_dd_HH_mm.format(offTime).split("_");
            for (int i = 0; i < 5; i++) {
                on[i] = Integer.parseInt(onTimeString[i]);
                off[i] = Integer.parseInt(offTimeString[i]);
            }
            intent.putExtra("timeon", on);
            intent.putExtra("timeoff", off);
            isEnable = true;
        }
        intent.putExtra("enable", isEnable);

        // Utlis.activity must be set before this runs, because the broadcast is sent through it.
        Utlis.activity.sendBroadcast(intent);
    }

    /**
     * 获取开关机时间
     */
    private Long[] getPowerTime(String powerType)
    {
        Long[] runTimeLong = null;
        Date currentDate = new Date();
        Integer weekDay = getWeekDay(currentDate);
        String powerOn = "";
        if(powerType.equals("on")){
            powerOn = POWER_ON;
        }else if(powerType.equals("off")){
            powerOn = POWER_OFF;
        }
        // An empty string gives null, which setPowerRunTime treats as "no schedule".
        if(powerOn != null && !powerOn.equals(""))
        {
            // onDate becomes today at HH:mm, keeping the current seconds and milliseconds.
            String[] powerOnArray =powerOn.split(";");
            String runDate = powerOnArray[0];
            String[] timeDateArray = powerOnArray[1].split(":");
            Date onDate = new Date();
            onDate.setHours(Integer.parseInt(timeDateArray[0]));
            onDate.setMinutes(Integer.parseInt(timeDateArray[1]));

            // The weekday is found by a substring search in the day list. When today is listed and
            // the time is still ahead, the countdown targets today. Otherwise it moves to the next
            // listed day.
            if(runDate.indexOf(weekDay.toString()) != -1){
                if(onDate.getTime()> currentDate.getTime()){
                    runTimeLong = formatDuring(onDate.getTime()-currentDate.getTime());
                }else {
                    Integer betweenDay = getBetweenDay(runDate,weekDay);
                    onDate.setDate(onDate.getDate()+betweenDay);
                    runTimeLong = formatDuring(onDate.getTime()-currentDate.getTime());
                }
            }else{
                Integer nextDay = getNextDay(runDate,weekDay);
                onDate.setDate(onDate.getDate()+nextDay);
                runTimeLong = formatDuring(onDate.getTime()-currentDate.getTime());
            }
        }
        return runTimeLong;
    }

    /**
     * 获取下一个开机天的间隔
     */
    private Integer getNextDay(String runDate,Integer currentWeekDay) {
        // Returns the gap to the first listed weekday greater than today, so the list is read as
        // ascending. Example: list "1,3" on day 2 gives 1, and on day 5 gives 0.
        Integer between = 0;
        String[] runDateArray = runDate.split(",");
        for(int i=0;i<runDateArray.length;i++)
        {
            Integer runDateA = Integer.parseInt(runDateArray[i]);
            if(runDateA >currentWeekDay){
                between = runDateA - currentWeekDay;
                break;
            }
        }
        return between;
    }

    /**
     * 获取当前天到下一个开机天的间隔
     */
    private Integer getBetweenDay(String runDate,Integer currentWeekDay)
    {
        Integer between = 0;
        String[] runDateArray = runDate.split(",");
        for(int i=0;i<runDateArray.length;i++)
        {
            Integer runDateA = Integer.parseInt(runDateArray[i]);
            if(runDateA == currentWeekDay)
            {
                // When today is the last listed day, the gap wraps past Sunday. Example: list
                // "1,...,7" on day 7 gives 1 + 0 = 1.
                if(i==(runDateArray.length-1))
                {
                    between = Integer.parseInt(runDateArray[0]) + (7-currentWeekDay);
                }else {
                    between = Integer.valueOf(Integer.parseInt(runDateArray[i+1])) - currentWeekDay;
                }
                break;
            }
        }
        return between;
    }

    /**
     * Example: 30,600,000 ms gives {0, 8, 30, 0}.
     */
    private Long[] formatDuring(Long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return new Long[]{days,hours,minutes,seconds};
    }

    /**
     * 获取当前是星期几
     */
    private Integer getWeekDay(Date date)
    {
        //创建时间格式对象
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE", Locale.CHINA);
        //获取星期名称
        String weekDay = dateFm.format(date);
        // The names are formatted in Chinese whatever the default locale. It returns 1 for Monday
        // through 7 for Sunday.
        Integer week = 0;
        if(weekDay.equals("星期一"))
        {
            week = 1;
        }else if(weekDay.equals("星期二"))
        {
            week = 2;
        }else if(weekDay.equals("星期三"))
        {
            week = 3;
        }else if(weekDay.equals("星期四"))
        {
            week = 4;
        }else if(weekDay.equals("星期五"))
        {
            week = 5;
        }else if(weekDay.equals("星期六"))
        {
            week = 6;
        }else if(weekDay.equals("星期日"))
        {
            week = 7;
        }
        // Stays 0 if no name matched.
        return week;
    }
}
