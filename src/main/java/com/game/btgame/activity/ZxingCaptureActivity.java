/*
 * Scans QR codes from the camera preview. The camera is opened in onResume and released in
 * onPause, while the preview starts from whichever of onResume and surfaceCreated comes second,
 * tracked by hasSurface. Every preview frame reaches onPreviewFrame, which passes at most one
 * frame at a time to a background thread. The first decoded text sets done and is handled on the
 * UI thread, opening http or https links in MyWebViewActivity and otherwise showing the text.
 */
package com.game.btgame.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: 从相机预览帧里识别二维码, 链接用 MyWebViewActivity 打开
 */
public class ZxingCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private SurfaceView surfaceView;
	private TextView resultTv;
	private Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume starts the preview only while it
	 * is set.
	 */
	private boolean hasSurface;
	private MultiFormatReader reader;
	/** 正在识别一帧(只在后台识别一帧) */
	private volatile boolean decoding;
	/** 已识别出结果 */
	private volatile boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxing_capture);
		surfaceView = (SurfaceView) findViewById(R.id.zxing_capture_preview);
		resultTv = (TextView) findViewById(R.id.zxing_capture_result_tv);
		findViewById(R.id.zxing_capture_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only QR codes are tried, and their bytes are read as UTF-8.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader = new MultiFormatReader();
		reader.setHints(hints);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() may throw or return null; both cases end with a toast and no preview.
			camera = Camera.open();
		} catch (Exception e) {
			camera = null;
		}
		if (camera == null) {
			ToastUtil.showToast(this, "无法打开相机,请检查相机权限");
			return;
		}
		if (hasSurface) {
			startPreview(surfaceView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before the preview stops and the camera is released; camera
			// is then null, so startPreview does nothing until the next onResume.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			// Turns only the on-screen preview for portrait; the frame bytes given to
			// onPreviewFrame keep the sensor orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewCallback(this);
			camera.startPreview();
			Camera.Parameters parameters = camera.getParameters();
			// Continuous focus is set only when the camera lists it, after the preview has already
			// started.
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Stops a repeated surfaceCreated from starting the preview twice.
		if (!hasSurface) {
			hasSurface = true;
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Frames are skipped once a result exists or while an earlier frame is still decoding, so
		// at most one decode thread runs.
		if (done || decoding || data == null || camera == null) {
			return;
		}
		// The preview size is read here and passed in, so the thread works only on the byte array.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		decoding = true;
		new Thread() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				// Cleared as soon as this frame is finished, letting the next frame start
				// decoding.
				decoding = false;
				if (text != null && !done) {
					done = true;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handleResult(text);
						}
					});
				}
			}
		}.start();
	}

	/** 识别一帧 NV21 预览数据(只用亮度部分), 没有二维码时返回 null */
	private String decode(byte[] data, int width, int height) {
		try {
			// Uses the whole frame with no crop and no mirroring.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// A frame without a QR code makes decodeWithState throw, which the catch turns into
			// null.
			return result.getText();
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on success and failure alike, clearing the state decodeWithState keeps between
			// calls.
			reader.reset();
		}
	}

	private void handleResult(String text) {
		// The scheme check ignores case and surrounding spaces; the URL passed on is trimmed but
		// keeps its case.
		String lower = text.trim().toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			Bundle bundle = new Bundle();
			bundle.putString("url", text.trim());
			IntentUtils.goTo(this, MyWebViewActivity.class, bundle);
			// The scanner closes after a link; for plain text it stays open, but done stays true,
			// so no further frames are decoded.
			finish();
		} else {
			// 不是链接: 显示内容
			resultTv.setText(text);
			resultTv.setVisibility(View.VISIBLE);
		}
	}
}
