// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): asks runtime permissions through a headless child fragment, answers as an Observable.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Asks the permissions not yet granted, then emits one Permission: granted only when all are. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            String name = TextUtils.join(", ", permissions);
            if (missing.isEmpty()) return Observable.just(new Permission(name, true, false));
            RequestFragment request = requestFragment();
            // A second request before the answer replaces this subject, so the first subscriber
            // never gets a result; the library keeps a subject per permission name.
            request.subject = PublishSubject.create();
            request.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            return request.subject.map(grants -> {
                boolean rationale = false;
                for (String p : missing) rationale |= fragment.shouldShowRequestPermissionRationale(p);
                return new Permission(name, grants, rationale);
            });
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = fragment.getChildFragmentManager();
        RequestFragment f = (RequestFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RequestFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    /** Headless fragment that receives the permission answer. */
    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) return;
            boolean all = grantResults.length == permissions.length && permissions.length > 0;
            for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
            PublishSubject<Boolean> s = subject;
            subject = null;
            s.onNext(all);
            s.onComplete();
        }
    }
}
