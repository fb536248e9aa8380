/*
 * Runnable that fetches the ad service's base URL and turns ads on only when the reply equals
 * "ON", ignoring case, and off otherwise. When a url was given, the service is ready and the tick
 * counter is a multiple of 12, it also requests that url and then sends app, platform and network
 * ids to the ads URL.
 */
package unnamed;

import java.util.Hashtable;

final class AdsPingTask implements Runnable
{
	private final AdService ads;
	private final String url;
	AdsPingTask(AdService adService, String url)
	{
		this.ads = adService;
        this.url = url;
	}

	
	public final void run()
	{
		try
		{
			// Cleared first, so a null or failed request leaves response null, and ads are then
			// disabled.
			ads.response = null;
			byte[] data = AdService.request(ads,AdService.getBaseUrl(ads), null);
			if (data != null) {
				ads.response = new String(data);
			}

			if(ads.response!=null && ads.response.equalsIgnoreCase("ON"))
			{
				AdService.setEnabled(ads, true);
			}
			else
			{
				AdService.setEnabled(ads, false);
			}
			
			
			if (url != null && AdService.isReady(ads) && (AdService.tick() % 12 == 0)) {
				AdService.request(ads,url, null);
				Hashtable params = new Hashtable();
				params.put("SMAppID", "" + AdService.getAppId(ads));
				params.put("PlatformID", "3");
				params.put("AdsNetworkID", ads.networkId);
				AdService.request(ads,AdService.getAdsUrl(ads), params);
			}

		}catch(Exception e)
		{
			System.out.println(" Exception  in handleInnerActiveSuv = "+e);
		}
	}
	
}
