// Stand-in for cn.jpush.android.api.NotificationMessage (JPush push SDK, not served here): a
// notification; the app only logs it.
package cn.jpush.android.api;

/**
 * No fields here, unlike JPush, which carries the notification title and content.
 */
public class NotificationMessage {
}
