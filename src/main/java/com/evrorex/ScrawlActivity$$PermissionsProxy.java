/*
 * Routes the permission library's callbacks for ScrawlActivity to the activity's sync* methods by
 * request code. Starting a request asks only for write storage. Once that request is resolved,
 * granted or denied, a read-storage request is made, so the two permissions are always asked in
 * that order. Rationale and intent callbacks are forwarded for either storage code, and any other
 * code is ignored.
 */
package com.evrorex;

import android.Manifest;

import com.joker.api.Permissions4M;
import com.joker.api.wrapper.AnnotationWrapper;

public class ScrawlActivity$$PermissionsProxy implements AnnotationWrapper.PermissionsProxy<ScrawlActivity> {

    @Override
    public void startSyncRequestPermissionsMethod(ScrawlActivity projectTarget) {
        // Only write storage is requested here; the read request is started from granted() or
        // denied() once this one has been answered.
        Permissions4M.requestPermission(
                    projectTarget,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ScrawlActivity.WRITE_EXTERNAL_STORAGE_CODE);
    }

    @Override
    public void granted(ScrawlActivity projectTarget, int code) {
        switch (code) {
        case ScrawlActivity.WRITE_EXTERNAL_STORAGE_CODE:
            projectTarget.syncGranted(ScrawlActivity.WRITE_EXTERNAL_STORAGE_CODE);
            // The read request is chained here, after the activity has been told about the write
            // grant.
            Permissions4M.requestPermission(
                projectTarget, Manifest.permission.READ_EXTERNAL_STORAGE,
                ScrawlActivity.READ_EXTERNAL_STORAGE_CODE);
            break;
        case ScrawlActivity.READ_EXTERNAL_STORAGE_CODE:
            projectTarget.syncGranted(ScrawlActivity.READ_EXTERNAL_STORAGE_CODE);
            break;
        default:
            break;
        }
    }

    @Override
    public void denied(ScrawlActivity projectTarget, int code) {
        switch (code) {
        case ScrawlActivity.WRITE_EXTERNAL_STORAGE_CODE:
            projectTarget.syncDenied(ScrawlActivity.WRITE_EXTERNAL_STORAGE_CODE);
            // A denied write permission still leads on to the read request, so the user is always
            // asked twice.
            Permissions4M.requestPermission(
                projectTarget, Manifest.permission.READ_EXTERNAL_STORAGE,
                ScrawlActivity.READ_EXTERNAL_STORAGE_CODE);
            break;
        case ScrawlActivity.READ_EXTERNAL_STORAGE_CODE:
            projectTarget.syncDenied(ScrawlActivity.READ_EXTERNAL_STORAGE_CODE);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean customRationale(ScrawlActivity projectTarget, int code) {
        // Returns false for both storage codes and for any other code.
        return false;
    }

    @Override
    public void rationale(ScrawlActivity projectTarget, int code) {
        switch (code) {
        case ScrawlActivity.WRITE_EXTERNAL_STORAGE_CODE:
            projectTarget.syncRationale(ScrawlActivity.WRITE_EXTERNAL_STORAGE_CODE);
            break;
        case ScrawlActivity.READ_EXTERNAL_STORAGE_CODE:
            projectTarget.syncRationale(ScrawlActivity.READ_EXTERNAL_STORAGE_CODE);
            break;
        default:
            break;
        }
    }

    @Override
    public void intent(ScrawlActivity projectTarget, int code,
                       android.content.Intent intent) {
        // Both storage codes fall through to one handler, which gets the code and the intent
        // supplied by the library.
        switch (code) {
        case ScrawlActivity.WRITE_EXTERNAL_STORAGE_CODE:
        case ScrawlActivity.READ_EXTERNAL_STORAGE_CODE:
            projectTarget.storageAndCallRationale(code, intent);
            break;
        default:
            break;
        }
    }
}
