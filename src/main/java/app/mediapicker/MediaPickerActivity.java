package app.mediapicker;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pelnelio.mediapicker.listener.OnFolderClickListener;
import com.pelnelio.mediapicker.listener.OnImageSelectListener;
import com.pelnelio.swg.R;

import java.util.ArrayList;

import config.CaptureConfig;
import mediacapture.CameraMediaCapture;
import mediacapture.CaptureCallback;
import model.MediaItem;

/**
 * The picker MediaPicker opens: the device's folders (FolderGridFragment), then a folder's pictures (MediaGridFragment),
 * under the first and second labels and the hint; a tap picks or unpicks a picture, up to the limit, and Done hands the
 * picked ones back as the result's clip data (MediaPicker.getMedia). With the camera allowed, CameraMediaCapture's
 * capture opens first; its scanned picture comes back at once, a cancelled one leaves the folders.
 */
public final class MediaPickerActivity extends AppCompatActivity implements OnFolderClickListener, OnImageSelectListener, CaptureCallback {
    private CameraMediaCapture capture = new CameraMediaCapture();
    private final CaptureConfig config = CaptureConfig.defaultConfig();
    private MediaPickerViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_picker);
        viewModel = new ViewModelProvider(this, new PickerViewModelFactory(getApplication())).get(MediaPickerViewModel.class);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        ((TextView) findViewById(R.id.tvHint)).setText(getIntent().getStringExtra("hint"));
        getSupportFragmentManager().addOnBackStackChangedListener(() -> ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra(
                getSupportFragmentManager().getBackStackEntryCount() == 0 ? Intent.EXTRA_TITLE : "secondLabel")));
        findViewById(R.id.btnDone).setOnClickListener(v -> onSuccess(viewModel.getMediaItems().getValue()));
        if (savedInstanceState != null) {
            capture = (CameraMediaCapture) savedInstanceState.getSerializable("capture");
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, FolderGridFragment.newInstance()).commit();
        Intent camera = getIntent().getBooleanExtra("camera", false) ? capture.createIntent(this, config) : null;
        if (camera != null) startActivityForResult(camera, 1);
    }

    @Override
    public void onFolderClick(MediaItem folder) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, MediaGridFragment.newInstanceWithBucket(folder.getBucketId())).addToBackStack(null).commit();
    }

    @Override
    public void onImageSelect(MediaItem item) {
        ArrayList<MediaItem> picked = viewModel.getMediaItems().getValue();
        if (!picked.remove(item) && picked.size() < getIntent().getIntExtra("limit", 1)) picked.add(item);
    }

    /** Keeps the capture while the camera app is in front, for a picker re-created meanwhile (the phone turned). */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("capture", capture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) capture.scanAndDeliver(this, false, this, config);
    }

    /** Hands the picked or captured items back, each item's uri in the clip data. */
    @Override
    public void onSuccess(ArrayList<MediaItem> result) {
        Intent data = new Intent();
        for (MediaItem item : result) {
            if (data.getClipData() == null) data.setClipData(ClipData.newRawUri(item.getName(), item.getUri()));
            else data.getClipData().addItem(new ClipData.Item(item.getUri()));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** A capture that could not be read: the folders stay. */
    @Override
    public void onError() {
    }
}
