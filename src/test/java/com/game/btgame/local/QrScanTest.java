package com.game.btgame.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.activity.MyWebViewActivity;
import com.game.btgame.activity.ZxingCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** A QR code seen in the camera preview that holds a link opens it in MyWebViewActivity. */
public class QrScanTest extends AppTestBase {

	/** An NV21 preview frame showing the QR code of the text (white around it). */
	private static byte[] frame(String text, int width, int height) throws Exception {
		int side = Math.min(width, height) - 40;
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] data = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(data, (byte) 0xFF);
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (qr.get(x, y)) {
					data[(top + y) * width + left + x] = 0;
				}
			}
		}
		return data;
	}

	@Test
	public void decodedLinkOpensInWebView() throws Exception {
		final ZxingCaptureActivity activity = launch(ZxingCaptureActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ZxingCaptureActivity.class));
		// Android creates the preview surface
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.zxing_capture_preview);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		assertNotNull(camera);
		ShadowCamera shadowCamera = shadowOf(camera);
		assertTrue(shadowCamera.isPreviewing());

		// the device's camera delivers 640x480 frames
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(640, 480);
		camera.setParameters(parameters);
		shadowCamera.invokePreviewCallback(frame("http://www.gamehub.example/qr", 640, 480));
		assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.gamehub.example/qr", next.getExtras().getString("url"));
		assertTrue(activity.isFinishing());
	}
}
