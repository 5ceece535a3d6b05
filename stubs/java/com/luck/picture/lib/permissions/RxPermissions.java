package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Stands in for PictureSelector's {@code com.luck.picture.lib.permissions.RxPermissions}, which
 * the served PictureSelector artifacts do not contain.
 *
 * <p>{@link #request(String...)} emits one Boolean: true only when every permission is granted.
 * If they all are already, it answers at once. Otherwise it asks the user through the system
 * dialog and answers when the dialog returns; the result comes back to a small headless fragment
 * that the request adds to the activity. From an activity that cannot host fragments it asks
 * and answers false at once, so the caller sends the user to the settings.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                if (allGranted(permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else if (activity instanceof FragmentActivity) {
                    RequestFragment fragment = new RequestFragment();
                    fragment.emitter = emitter;
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                            .add(fragment, TAG)
                            .commitNow();
                    fragment.launcher.launch(permissions);
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the system dialog's answer, passes it on as one Boolean and removes itself. A copy
     * recreated after a configuration change has no one to answer and only removes itself when
     * the answer comes.
     */
    public static class RequestFragment extends Fragment {

        private ObservableEmitter<Boolean> emitter;
        private ActivityResultLauncher<String[]> launcher;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            // An interrupted request comes back empty and counts as refused.
                            boolean granted = !result.isEmpty() && !result.containsValue(false);
                            if (emitter != null) {
                                emitter.onNext(granted);
                                emitter.onComplete();
                            }
                            getParentFragmentManager().beginTransaction()
                                    .remove(RequestFragment.this)
                                    .commitAllowingStateLoss();
                        }
                    });
        }
    }
}
