package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/**
 * Stand-in for the app store's install-referrer service: installs a store package in Robolectric's
 * package manager and binds the Install Referrer API's service interface to an answer that holds
 * the given referrer. Without it the API answers FEATURE_NOT_SUPPORTED.
 */
public class InstallReferrerStore
{
    private static final String STORE = "com.android.vending";
    private static final String SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";

    public static void Install(Application application, String referrer)
    {
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        store.versionCode = 80837300;
        store.setLongVersionCode(80837300);
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = STORE;
        ServiceInfo service = new ServiceInfo();
        service.packageName = STORE;
        service.name = SERVICE;
        service.applicationInfo = store.applicationInfo;
        store.services = new ServiceInfo[]{service};
        shadowOf(application.getPackageManager()).installPackage(store);

        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(STORE, SERVICE),
                new IGetInstallReferrerService.Stub()
                {
                    @Override
                    public Bundle c(Bundle request)
                    {
                        Bundle answer = new Bundle();
                        answer.putString("install_referrer", referrer);
                        return answer;
                    }
                });
    }
}
