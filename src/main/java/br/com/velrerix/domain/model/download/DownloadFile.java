package br.com.velrerix.domain.model.download;

import java.io.Serializable;

import br.com.velrerix.presentation.utils.management.download_file.DownloadFileManagement;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A file of a download, at {@link #getUri()}, with its state on this device. The update-button
 * callback is called whenever that state changes, so the screen showing it can update its button.
 */
public class DownloadFile implements Serializable {
    private final String uri;
    private DownloadStatus downloadStatus = DownloadStatus.AVAILABLE_TO_DOWNLOAD;
    private transient Function0<Unit> updateButtonText = () -> Unit.INSTANCE;

    public DownloadFile(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public Function0<Unit> getUpdateButtonText() {
        return updateButtonText;
    }

    public void setUpdateButtonText(Function0<Unit> callback) {
        updateButtonText = callback;
    }

    public void setDownloadingStatusToDownloading() {
        downloadStatus = DownloadStatus.DOWNLOADING;
        notifyChanged();
    }

    /** Reads the state from the device: already saved, being saved, or still to download. */
    public void updateDownloadStatus(DownloadFileManagement downloadFileManagement) {
        downloadStatus = downloadFileManagement.statusOf(this);
        notifyChanged();
    }

    private void notifyChanged() {
        if (updateButtonText != null) updateButtonText.invoke();
    }
}
