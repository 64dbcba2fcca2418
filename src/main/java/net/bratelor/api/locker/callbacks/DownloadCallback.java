package net.bratelor.api.locker.callbacks;

import java.io.OutputStream;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.events.DownloadProgressEvent;
import net.bratelor.api.utils.helpers.ApiHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for consuming a simple download operation
 */
public class DownloadCallback extends GenericApiCallback<ResponseBody>
{
    private final String path;
    private final OutputStream output;

    public DownloadCallback(String path, OutputStream output) {
        super();

        this.path = path;
        this.output = output;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Failure events carry progress -1 and no path.
        BusProvider.getMainBus().post(new DownloadProgressEvent(-1, null));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful()) {
            // A non-null output stream wins over path, yet path is still reported in the event.
            boolean downloaded = output!=null ?
                ApiHelper.writeBodyToStream(response.body(), output) :
                ApiHelper.writeBodyToFile(response.body(), path);
            // Progress is -1 on any failure and 100 only when the write succeeded.
            int progress = -1;
            if(downloaded) {
                progress = 100;
            }

            BusProvider.getMainBus().post(new DownloadProgressEvent(progress, path));
        }
        else {
            BusProvider.getMainBus().post(new DownloadProgressEvent(-1, null));
        }
    }
}
