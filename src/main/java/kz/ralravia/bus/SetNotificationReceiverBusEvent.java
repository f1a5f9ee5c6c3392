/*
 * Carries a notification on/off setting and an interval stored in minutes, with a getter that
 * converts the interval to milliseconds.
 */
package kz.ralravia.bus;

public class SetNotificationReceiverBusEvent {
    private boolean isNotificationEnabled;
    private int notificationInterval;// minutes interval

    public SetNotificationReceiverBusEvent(boolean isNotificationEnabled, int notificationInterval){
        this.isNotificationEnabled = isNotificationEnabled;
        this.notificationInterval = notificationInterval;
    }

    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
    }

    public int getNotificationIntervalInMin(){
        return notificationInterval;
    }

    public int getNotificationIntervalInMs(){
        // Uses int arithmetic, so 15 minutes gives 900,000 ms; intervals above 35,791 minutes
        // exceed the int range.
        return notificationInterval * 60 * 1000;
    }

}
