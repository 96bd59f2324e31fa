/*
 * Checks that choosing a retake on the page edit screen asks for the camera permission and, once
 * it is granted, opens the camera with the "isth" extra set to true. The test delivers the
 * permission answer by calling onRequestPermissionsResult directly. It first grants the
 * permissions in the shadow application, so later permission checks also find them held.
 */
package com.velvenia.aiscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Retaking a page with the camera, when the camera permission is granted only then. */
@RunWith(RobolectricTestRunner.class)
public class PdfDetailEditActivityTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void cameraOpenedAfterTheGrantReplacesThePage() {
        PdfDetailEditActivity edit = screens.start(PdfDetailEditActivity.class, null);
        edit.findViewById(R.id.ll_pdf_detail_edit_sc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pdf_edit_camera).performClick();
        // The exact permissions that were asked are reused for the grant and the answer, so the
        // check still holds if more than the camera is requested.
        String[] asked = shadowOf(edit).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        edit.onRequestPermissionsResult(0, asked, granted);

        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // false is the default passed here, so a missing extra fails the check.
        assertTrue(camera.getBooleanExtra("isth", false));
    }
}
