// Stand-in for ModuleInstall of play-services-base, which is on the class path but needs Google
// Play services on the device to answer; without them its tasks fail and the code scanner is never
// reached. This class shadows the jar's one (the app's classes come first). Its client reports
// every optional module as available and already installed. The other moduleinstall classes are
// the real ones.
package com.google.android.gms.common.moduleinstall;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ModuleInstall {

    private ModuleInstall() {
    }

    public static ModuleInstallClient getClient(Activity activity) {
        return new Client();
    }

    public static ModuleInstallClient getClient(Context context) {
        return new Client();
    }

    private static final class Client implements ModuleInstallClient {
        @Override
        public Task<ModuleAvailabilityResponse> areModulesAvailable(OptionalModuleApi... apis) {
            return Tasks.forResult(new ModuleAvailabilityResponse(true, 0));
        }

        @Override
        public Task<Void> deferredInstall(OptionalModuleApi... apis) {
            return Tasks.forResult(null);
        }

        @Override
        public Task<ModuleInstallIntentResponse> getInstallModulesIntent(OptionalModuleApi... apis) {
            return Tasks.forResult(new ModuleInstallIntentResponse(null));
        }

        /** Already installed: as with the real client, the status listener is not called. */
        @Override
        public Task<ModuleInstallResponse> installModules(ModuleInstallRequest request) {
            return Tasks.forResult(new ModuleInstallResponse(0, true));
        }

        @Override
        public Task<Void> releaseModules(OptionalModuleApi... apis) {
            return Tasks.forResult(null);
        }

        @Override
        public Task<Boolean> unregisterListener(InstallStatusListener listener) {
            return Tasks.forResult(true);
        }

        @Override
        public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
            return null;
        }
    }
}
