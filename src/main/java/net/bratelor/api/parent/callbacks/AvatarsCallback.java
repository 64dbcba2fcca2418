/*
 * Wraps a successful avatar list response in an AvatarsWrapper and posts it on the main bus;
 * failures post an api exception through the inherited onFailure.
 */
package net.bratelor.api.parent.callbacks;

import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.models.Avatar;
import net.bratelor.api.parent.wrappers.AvatarsWrapper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback to broadcast the avatar list
 */
public class AvatarsCallback extends GenericApiCallback<List<Avatar>>
{
    @Override
    public void onResponse(Call call, Response response)
    {
        // A null body is still posted, as a wrapper whose results are null.
        AvatarsWrapper wrapper = new AvatarsWrapper();
        wrapper.results = (List<Avatar>)response.body();

        // broadcast the success response
        BusProvider.getMainBus().post(wrapper);
    }
}
