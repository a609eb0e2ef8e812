// Stand-in for cn.jpush.android.service.JCommonService (JPush push SDK, not served here): the service
// the app subclasses; it does no work and binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
