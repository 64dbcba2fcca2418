/*
 * Writes a downloaded body to an output stream or a file and posts a DownloadProgressEvent on the
 * main bus: progress 100 when writing succeeds, and -1 when the call fails, the status is not
 * successful, or writing fails.
 */
package net.bratelor.api.parent.callbacks;

import java.io.OutputStream;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.DownloadProgressEvent;
import net.bratelor.api.utils.helpers.ApiHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadCallback extends GenericApiCallback<ResponseBody>
{
    // paremeters
    private final String destinationPath;
    /**
     * If non-null, the stream is used instead of destinationPath, which is then only echoed back
     * in the event.
     */
    private final OutputStream outputStream;

    /**
     * Constructor
     * @param destinationPath path destination file
     * @param stream stream to write
     */
    public DownloadCallback(String destinationPath, OutputStream stream)
    {
        this.destinationPath = destinationPath;
        this.outputStream = stream;
    }

    /**
     * Overrides the inherited onFailure so that a failed call posts a -1 event with a null path
     * instead of an api exception.
     */
    @Override
    public void onFailure(Call call, Throwable e)
    {
        // dispatch event
        BusProvider.getMainBus().post(new DownloadProgressEvent(-1, null));
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        // check the response
        if(response.isSuccessful())
        {
            boolean status = outputStream != null ?
                    ApiHelper.writeBodyToStream((ResponseBody) response.body(), outputStream) :
                    ApiHelper.writeBodyToFile((ResponseBody) response.body(), destinationPath);

            BusProvider.getMainBus().post(new DownloadProgressEvent(status ? 100: -1, destinationPath));
        }
        else
        {
            // dispatch event
            BusProvider.getMainBus().post(new DownloadProgressEvent(-1, null));
        }
    }
}
