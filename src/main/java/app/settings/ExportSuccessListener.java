package app.settings;

import android.net.Uri;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public final class ExportSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
  public final StorageReference source;
  public final SettingsViewModel viewModel;

  @Override
  public final void onSuccess(UploadTask.TaskSnapshot result) {
    StorageReference source = this.source;
    SettingsViewModel viewModel = this.viewModel;
    // Request the download URL of the uploaded file
    Task<Uri> task = source.getDownloadUrl();
    BackupSuccessListener successListener = new BackupSuccessListener(viewModel);
    // Both listeners attach to the URL task, not the upload. A lookup failure therefore only logs
    // and clears progressVisible, saving nothing.
    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
    task.addOnFailureListener(new ErrorLogFailureListener(viewModel));
  }

  public ExportSuccessListener(StorageReference source, SettingsViewModel viewModel) {
    this.source = source;
    this.viewModel = viewModel;
  }
}
