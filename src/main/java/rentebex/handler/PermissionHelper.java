/*
 * Steps through mModels with mIndex as the cursor. applyPermissions resets the cursor. applyNext
 * skips granted entries and shows the explanation for the first one not granted. The host Activity
 * must forward onRequestPermissionsResult so the cursor moves on.
 */
package rentebex.handler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import rentebex.dialog.Alert;
import rentebex.listeners.AlertCallListener;

/**
 * Asks for the permissions not yet granted, one after another: an explanation dialog for each,
 * then the system request. The listener fires once every request has been answered, granted or
 * not.
 */
public class PermissionHelper {

    public interface OnApplyPermissionListener {
        void onAfterApplyAllPermission();
    }

    private Activity mActivity;
    private ArrayList<PermissionModel> mModels;
    private OnApplyPermissionListener mListener;
    /**
     * Index of the permission being asked; equals mModels.size() once all are done.
     */
    private int mIndex;

    public PermissionHelper(Activity activity, ArrayList<PermissionModel> models) {
        mActivity = activity;
        mModels = models;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
        mListener = listener;
    }

    private boolean isGranted(PermissionModel model) {
        return mActivity.checkSelfPermission(model.permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isAllRequestedPermissionGranted() {
        for (PermissionModel model : mModels) {
            if (!isGranted(model)) return false;
        }
        return true;
    }

    public void applyPermissions() {
        mIndex = 0;
        applyNext();
    }

    /**
     * Already granted entries are skipped without a dialog; e.g. with three models where the first
     * is granted, mIndex stops at 1.
     */
    private void applyNext() {
        while (mIndex < mModels.size() && isGranted(mModels.get(mIndex))) mIndex++;
        if (mIndex == mModels.size()) {
            if (mListener != null) mListener.onAfterApplyAllPermission();
            return;
        }
        final PermissionModel model = mModels.get(mIndex);
        // Only OK makes the system request; onCannel requests nothing and so does not advance the
        // sequence.
        Alert.show(model.name + "权限申请", model.explain, "确定", null, new AlertCallListener() {
            @Override
            public Boolean onOk(Alert alert) {
                mActivity.requestPermissions(new String[]{model.permission}, model.requestCode);
                return true;
            }

            @Override
            public Boolean onCannel(Alert alert) {
                return true;
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a result whose requestCode matches the current model advances; other codes, or a
        // result after the end, are ignored. grantResults is not read, so a denied permission
        // moves on too.
        if (mIndex < mModels.size() && mModels.get(mIndex).requestCode == requestCode) {
            mIndex++;
            applyNext();
        }
    }

    /**
     * No settings page is opened by this helper, so no result is waited for here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
