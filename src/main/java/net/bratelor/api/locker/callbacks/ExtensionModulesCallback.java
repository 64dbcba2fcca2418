package net.bratelor.api.locker.callbacks;

import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.models.Module;
import net.bratelor.api.locker.wrappers.ExtensionModulesWrapper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Supports extension modules callback
 */
public class ExtensionModulesCallback extends GenericApiCallback<List<Module>>
{
    @Override
    public void onResponse(Call<List<Module>> call, Response<List<Module>> response) {
        final ExtensionModulesWrapper extensionModulesWrapper = new ExtensionModulesWrapper();
        // results takes the body as it comes, null included; the wrapper is posted either way.
        extensionModulesWrapper.results = response.body();
        BusProvider.getMainBus().post(extensionModulesWrapper);
    }
}
