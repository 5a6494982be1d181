// Stand-in for the personal ad SDK's AppDataListener: the answers to ADS_SplashActivity.fetchAppData.
package ads.sdk.base;

import org.json.JSONObject;

public interface AppDataListener {
    void onSuccess();

    void onReload();

    void onUpdate(String url);

    void onRedirect(String url);

    void onExtraData(JSONObject data);
}
