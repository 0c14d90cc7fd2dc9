// Stand-in for JPush (push service, not rebuilt): a local notification.
package cn.jpush.android.data;

public class JPushLocalNotification {
    private long builderId;
    private String title;
    private String content;
    private long notificationId;
    private long broadcastTime;

    /**
     * builderId is stored but never read here, whereas in JPush it selects the builder used to
     * display the notification.
     */
    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }
}
