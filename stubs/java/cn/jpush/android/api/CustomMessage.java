// Stand-in for cn.jpush.android.api.CustomMessage (JPush push SDK, not served here): a custom message;
// the app only logs it.
package cn.jpush.android.api;

/**
 * No fields here, unlike JPush, which carries the message text.
 */
public class CustomMessage {
}
