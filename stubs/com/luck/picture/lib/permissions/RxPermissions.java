// Stand-in for the RxPermissions bundled with PictureSelector 2.x (com.luck.picture.lib):
// emits whether the permissions are granted, asking the user through a headless fragment if not.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        if (granted(activity, permissions)) {
            return Observable.just(true);
        }
        // The stub asks at once, while request runs; RxPermissions asks only when the returned
        // Observable is subscribed.
        PermissionFragment fragment = new PermissionFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(permissions, 42);
        return fragment.subject;
    }

    static boolean granted(Activity activity, String[] permissions) {
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives the answer to the request and removes itself. */
    public static class PermissionFragment extends Fragment {
        final PublishSubject<Boolean> subject = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            boolean ok = results.length > 0;
            for (int r : results) {
                ok &= r == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(ok);
            subject.onComplete();
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
