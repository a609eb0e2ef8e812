/*
 * Drives a fixed sequence of runtime permission requests for LoginActivity through Permissions4M.
 * startSyncRequestPermissionsMethod asks for the camera first. Each granted or denied callback
 * reports the outcome to the activity and then requests the next permission, in the order camera,
 * fine location, write storage, read storage, phone state. A denial does not stop the sequence,
 * and the phone state result ends it. The rationale and intent callbacks only pass the request
 * code on to the activity.
 */
package com.seldetia.application.function.login;

import static com.seldetia.application.function.login.LoginActivity.ACCESS_FINE_LOCATION_CODE;
import static com.seldetia.application.function.login.LoginActivity.CAMERA_CODE;
import static com.seldetia.application.function.login.LoginActivity.READ_EXTERNAL_STORAGE_CODE;
import static com.seldetia.application.function.login.LoginActivity.READ_PHONE_STATE_CODE;
import static com.seldetia.application.function.login.LoginActivity.WRITE_EXTERNAL_STORAGE_CODE;

import android.Manifest;
import android.content.Intent;

import com.joker.api.Permissions4M;
import com.joker.api.wrapper.AnnotationWrapper;

public class LoginActivity$$PermissionsProxy implements AnnotationWrapper.PermissionsProxy<LoginActivity> {
  @Override
  public void intent(LoginActivity activity, int requestCode, Intent intent) {
      // Only the storage, location and camera codes are forwarded to storageAndCallRationale along
      // with the intent. READ_PHONE_STATE_CODE and unknown codes fall to the default and do
      // nothing.
      switch (requestCode) {
          case WRITE_EXTERNAL_STORAGE_CODE:
          case READ_EXTERNAL_STORAGE_CODE:
          case ACCESS_FINE_LOCATION_CODE:
          case CAMERA_CODE:
              activity.storageAndCallRationale(requestCode, intent);
              break;
          default:
              break;
      }
   }

  @Override
  public boolean customRationale(LoginActivity activity, int requestCode) {
            // Returns false for every request code and ignores the activity.
            return false;
   }

  @Override
  public void startSyncRequestPermissionsMethod(LoginActivity activity) {
      // The camera is the entry point of the sequence. Calling this again restarts the whole
      // sequence from the camera.
      Permissions4M.requestPermission(activity, Manifest.permission.CAMERA, CAMERA_CODE);
   }

  @Override
  public void granted(LoginActivity activity, int requestCode) {
      // Each branch records the grant with syncGranted before starting the next request. For
      // example, a CAMERA_CODE grant calls syncGranted(CAMERA_CODE) and then asks for
      // ACCESS_FINE_LOCATION. Reordering these cases changes which permission follows which.
      switch (requestCode) {
          case WRITE_EXTERNAL_STORAGE_CODE:
              activity.syncGranted(WRITE_EXTERNAL_STORAGE_CODE);
              Permissions4M.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE_CODE);
              break;
          case READ_EXTERNAL_STORAGE_CODE:
              activity.syncGranted(READ_EXTERNAL_STORAGE_CODE);
              Permissions4M.requestPermission(activity, Manifest.permission.READ_PHONE_STATE, READ_PHONE_STATE_CODE);
              break;
          case ACCESS_FINE_LOCATION_CODE:
              activity.syncGranted(ACCESS_FINE_LOCATION_CODE);
              Permissions4M.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_CODE);
              break;
          case CAMERA_CODE:
              activity.syncGranted(CAMERA_CODE);
              Permissions4M.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, ACCESS_FINE_LOCATION_CODE);
              break;
          case READ_PHONE_STATE_CODE:
              // Last step of the sequence: no further permission is requested after phone state.
              activity.syncGranted(READ_PHONE_STATE_CODE);
              break;
          default:
              break;
      }
   }

  @Override
  public void denied(LoginActivity activity, int requestCode) {
      // Mirrors granted exactly, so a denial still moves on to the same next permission. For
      // example, denying WRITE_EXTERNAL_STORAGE_CODE still requests READ_EXTERNAL_STORAGE. Keep
      // both switches in step when changing the order.
      switch (requestCode) {
          case WRITE_EXTERNAL_STORAGE_CODE:
              activity.syncDenied(WRITE_EXTERNAL_STORAGE_CODE);
              Permissions4M.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE_CODE);
              break;
          case READ_EXTERNAL_STORAGE_CODE:
              activity.syncDenied(READ_EXTERNAL_STORAGE_CODE);
              Permissions4M.requestPermission(activity, Manifest.permission.READ_PHONE_STATE, READ_PHONE_STATE_CODE);
              break;
          case ACCESS_FINE_LOCATION_CODE:
              activity.syncDenied(ACCESS_FINE_LOCATION_CODE);
              Permissions4M.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_CODE);
              break;
          case CAMERA_CODE:
              activity.syncDenied(CAMERA_CODE);
              Permissions4M.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, ACCESS_FINE_LOCATION_CODE);
              break;
          case READ_PHONE_STATE_CODE:
              activity.syncDenied(READ_PHONE_STATE_CODE);
              break;
          default:
              break;
      }
   }

  @Override
  public void rationale(LoginActivity activity, int requestCode) {
      // Forwards each of the five codes unchanged to syncRationale. This switch does not request
      // any further permission, so unknown codes are ignored.
      switch (requestCode) {
          case WRITE_EXTERNAL_STORAGE_CODE:
              activity.syncRationale(WRITE_EXTERNAL_STORAGE_CODE);
              break;
          case READ_EXTERNAL_STORAGE_CODE:
              activity.syncRationale(READ_EXTERNAL_STORAGE_CODE);
              break;
          case ACCESS_FINE_LOCATION_CODE:
              activity.syncRationale(ACCESS_FINE_LOCATION_CODE);
              break;
          case CAMERA_CODE:
              activity.syncRationale(CAMERA_CODE);
              break;
          case READ_PHONE_STATE_CODE:
              activity.syncRationale(READ_PHONE_STATE_CODE);
              break;
          default:
              break;
      }
   }
}
